/*
 * Handles the BANNERSTATE broadcast as one link in a chain of intent handlers, passing any other
 * action to the next handler. On a fresh start it reads the requested banner state, resolves a
 * name from the application context by reflection, and applies the state to the client config only
 * when both that name and the sending package pass NumberValidator.isCia. The class and method
 * used for the reflective call are built by decodeString from the keyBytes table, which the static
 * block fills before any method can run.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import app.callerid.NumberValidator;

import com.calldorado.android.Logger2;

public class BannerStateIntentHandler extends IntentHandler {


	private static final String TAG;

	/**
	 * Byte table read by decodeString; both lookups below take entry 38 as the table offset and as
	 * the seed for the first byte.
	 */
	private static byte[] keyBytes;
	/**
	 * Only the low two bits are used, to pick the length of the class name string.
	 */
	private static int keySeed;

	static {
		// decodeString reads keyBytes, so the tables must be filled before anything else in the
		// class runs.
		initTables();

		TAG = BannerStateIntentHandler.class.getSimpleName();
	}
	public BannerStateIntentHandler(Context context) {
		super(context);
	}
	
	/**
	 * Any throwable from the reflective lookups, checked ones included, leaves this method as it
	 * is through sneakyThrow, since handle declares no exceptions.
	 */
	@Override
	public final void handle(Intent intent) {
		try {
			if (intent.getAction().equals("com.calldorado.android.intent.BANNERSTATE") ) {

				// Only process if this is a fresh start
				if (!isFreshStart) {
					// Outside a fresh start the intent is passed on untouched, even though its
					// action matches.
					if (nextHandler != null) {
						nextHandler.handle(intent);
					}
					return;
				}
				Logger2.logDebug(TAG, " processing intent ...");
				// Save current intent
				this.intent = intent;

				// A missing extra counts as true, so ads are shown by default.
				boolean bannerState = this.intent.getBooleanExtra("bannerState", true);

				// Class and method are looked up by obfuscated names
				Context applicationContext = context.getApplicationContext();
				String resolvedName;
				try {
					byte tableByte = keyBytes[38];
					Class<?> targetClass = Class.forName(decodeString((byte) (keySeed & 3), tableByte, tableByte));
					byte methodSeed = keyBytes[38];
					byte nextSeed = (byte) (methodSeed + 1);
					resolvedName = (String) targetClass.getMethod(decodeString(methodSeed, nextSeed, nextSeed), (Class<?>[]) null)
							.invoke(applicationContext, (Object[]) null);
				} catch (Throwable e) {
					// Reflection wraps a failure inside the invoked method, so its cause is
					// rethrown when there is one, and the reflective error itself otherwise.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				Logger2.logDebug(TAG, "Current packagename = "+resolvedName+
    " : Sending packagename = "+this.intent.getPackage());

				// The same lookup runs a second time; this result, not the logged one, is what the
				// check below uses.
				Context applicationContext1 = context.getApplicationContext();
				String checkedName;
				try {
					byte tableByte = keyBytes[38];
					Class<?> targetClass = Class.forName(decodeString((byte) (keySeed & 3), tableByte, tableByte));
					byte methodSeed = keyBytes[38];
					byte nextSeed = (byte) (methodSeed + 1);
					checkedName = (String) targetClass.getMethod(decodeString(methodSeed, nextSeed, nextSeed), (Class<?>[]) null)
							.invoke(applicationContext1, (Object[]) null);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}

				// Ads are switched only when both the resolved name and the intent's target
				// package pass isCia; otherwise the intent is consumed with no effect and is not
				// forwarded.
				if(NumberValidator.isCia(checkedName)){
					if(NumberValidator.isCia(this.intent.getPackage())){
						Logger2.logDebug(TAG, "from an cia application and in the CIA/KA App");
						app.getClientConfig().setShowAds(bannerState);
					}
				}
			} else if (nextHandler != null) {
				nextHandler.handle(intent);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Decodes an obfuscated string from the table
	static private String decodeString(byte x, short y,
										  byte z) {
		// The output length comes from x, the table read position from y and the first byte from
		// z.
		int index = 22 * y + 4;
		int value = 6 * z + 97;
		int pos = 0;
		byte[] table = keyBytes;
		int len = 9 * x + 14;
		byte[] out = new byte[len];
		int previous = 0;
		int delta = 0;
		boolean emit;
		if (table == null) {
			previous = value;
			delta = index;
			emit = false;
		} else {
			emit = true;
		}
		// Alternates two steps: emit the current value, then compute the next one as the previous
		// value plus the next table byte minus 8, advancing the index; it returns once len bytes
		// have been written.
		while (true) {
			if (emit) {
				out[pos] = (byte) value;
				if (++pos == len) {
					// This String constructor uses each byte as the low eight bits of a char whose
					// high bits are zero.
					return new String(out, 0);
				}
				previous = value;
				delta = table[index];
				emit = false;
				continue;
			}
			value = previous + delta - 8;
			index++;
			emit = true;
		}
	}

	private static void initTables() {
		keyBytes = new byte[]{80, 100, -121, -79, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		keySeed = 0xA5;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Returning RuntimeException lets callers write throw sneakyThrow(t), so the compiler sees
		// the path end; the cast to T is erased, so the original throwable escapes unchanged.
		throw (T) thrown;
	}
}
