/*
 * Shows a dialog that gathers diagnostic text about ads, aftercall settings, target SDK and client
 * configuration, encrypts it and lets the user send it by email. onCreate builds the report into
 * debugInfo, draws a fresh 16-byte random key, and turns the report into encryptedStats with
 * encrypt. It then builds the layout: a title, a scrolling description, an email link and a cancel
 * link. encrypt relies on decodeString for two cipher arguments, and decodeString rebuilds strings
 * from the shared static encodedChars table. The email click listener reads encryptedStats only
 * when clicked, so it sends whatever onCreate stored last.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.AesCipher;
import app.callerid.EncryptionCipherProvider;
import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.debugDialogItems.debugFragments.DebugInfoFragment;
import com.calldorado.data.Setting;
import com.calldorado.util.ByteCodec;
import com.calldorado.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

final public class SupportInfoDialog extends Dialog {


	/**
	 * Plain report text; onCreate appends to it with +=, so it keeps growing if onCreate runs more
	 * than once on the same instance.
	 */
	private String debugInfo = "";

	/**
	 * Refilled with random bytes on each onCreate; it is passed to the cipher and also prefixed to
	 * the encrypted output.
	 */
	private byte[] randomKey;

	Context context;

	/**
	 * Written by onCreate and read by the email link's listener when it is clicked.
	 */
	String encryptedStats = "";

	final CalldoradoApplication application = CalldoradoApplication.getInstance(context);

	final ClientConfig clientConfig = application.getClientConfig();

	public static final String TAG =  DebugInfoFragment.class.getSimpleName();

	/**
	 * Character table that decodeString copies slices from; every spec offset plus length must
	 * fall inside it.
	 */
	private static char[] encodedChars = new char[]{};

	public SupportInfoDialog(@NonNull Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SecureRandom supplies unpredictable key bytes, and a new key per onCreate means each
		// report is encrypted under its own key.
		Random random = new SecureRandom();
		randomKey = new byte[16];
		random.nextBytes(randomKey);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Despite its name, this is the root vertical LinearLayout; only the middle description
		// section scrolls.
		LinearLayout mainScroll = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainScroll.setOrientation(LinearLayout.VERTICAL);

		mainScroll.setBackgroundColor(Color.WHITE);
		mainScroll.setLayoutParams(layoutParams1);

		{ // TITLE
			LinearLayout.LayoutParams paramsForHandle = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsForHandle.setMargins(15, 25, 15, 15);
			TextView handleView = new TextView(context);
			handleView.setLayoutParams(paramsForHandle);
			handleView.setPadding(15, 5, 15, 5);

			handleView.setText((StringsRegistry.getStringsForLocale(context)).reportIssueTitle);
			handleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
			handleView.setTypeface(handleView.getTypeface(), Typeface.BOLD);
			handleView.setTextColor(XMLAttributes.getInstance(context)
					.getTextColor());

			handleView.setBackgroundColor(Color.WHITE);

			mainScroll.addView(handleView);
		}

		// Report sections are appended in a fixed order: ad info, ad provider list, aftercall
		// settings, target SDK, then the client config dump.
		debugInfo += "Displayed ad info: \n";
		// CallerIdActivity.adManager is a static field that can be null, in which case fixed
		// fallback text goes into the report instead.
		if (CallerIdActivity.adManager != null) {
			debugInfo += CallerIdActivity.adManager.toDetailedString(context);
		} else {
			debugInfo += "Ad not loaded";
		}

		// Commas become line breaks so each provider sits on its own line in the report.
		String versions = "com.google.android.gms:play-services-ads:15.0.0,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0"
				.replace(",", "\n");
		debugInfo += "\n\nAD providers:\n" + versions;

		Setting settings = clientConfig.getSettings();
		debugInfo += "\n\nUser aftercall settings: \n\n" +
				"isWic = " + settings.isWic() + "" + settings.isWicInContacts() +
				"\nnoAnswer = " + settings.isNoAnswer() + "" +
				"\nnoAnswer_in_contacts = " + settings.isNoAnswerInContacts() +
				"\nisMissed_call = " + settings.isMissedCall() +
				"\nisMissed_call_in_contacts = " + settings.isMissedCallInContacts() +
				"\nisCompleted_call = " + settings.isCompletedCall() +
				"\nisCompleted_call_in_contacts = " + settings.isCompletedCallInContacts() +
				"\nisShow_unknown_caller = " + settings.isUnknownCaller() +
				"\nisLocation_enabled = " + settings.isLocationEnabled() ;

		debugInfo += "\nTarget SDK = " + DeviceUtils.getTargetSdkVersion(context);
		debugInfo += "\n\nClient Config: \n\n" + clientConfig.toString();

		ScrollView scrollView = new ScrollView(context);
		// The scroll area takes a fixed share of the screen, and the casts drop fractions: on a
		// 1080x1920 px display it is 864 px wide (0.8) and 1056 px tall (0.55).
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
				(int) (context.getResources().getDisplayMetrics().heightPixels * 0.55));
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.setLayoutParams(layoutParams2);

		/*
		 * Whole string with all the user debug info is encrypted
		 */
		encryptedStats = encrypt(debugInfo);

		Logger2.logDebug(TAG, "Encrypted stats = " + encryptedStats);

		{ //DESCRIPTION

			LinearLayout.LayoutParams paramsForHandle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsForHandle.setMargins(15, 0, 15, 0);
			TextView handleView = new TextView(context);
			handleView.setLayoutParams(paramsForHandle);
			handleView.setBackgroundColor(Color.WHITE);
			handleView.setTextSize(18);
			handleView.setPadding(15, 5, 15, 5);

			handleView.setText((StringsRegistry.getStringsForLocale(context)).reportIssueMessage);
			handleView.setTextColor(Color.BLACK);
			handleView.setAlpha(0.7f);

			linearLayout.addView(handleView);
		}

		scrollView.setLayoutParams(layoutParams);


		scrollView.addView(linearLayout);

		mainScroll.addView(scrollView);

		{ //SEND SUPPORT FILE
			LinearLayout.LayoutParams paramsForHandle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsForHandle.setMargins(0, 0, 30, 15);
			paramsForHandle.gravity = Gravity.RIGHT;

			TextView handleView = new TextView(context);
			handleView.setLayoutParams(paramsForHandle);
			handleView.setTextSize(16);
			handleView.setTypeface(handleView.getTypeface(), Typeface.BOLD);
			handleView.setText((StringsRegistry.getStringsForLocale(context)).emailIssue);
			handleView.setPadding(0, 0, 15, 20);
			handleView.setTextColor(XMLAttributes.getInstance(context).getLinkColor());

			// Builds an ACTION_SEND intent with the encrypted stats in the body and wraps it in a
			// chooser. The dialog is dismissed whether or not a mail app was found.
			handleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setData(Uri.parse("mailto:"));
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, "Support");
					i.putExtra(Intent.EXTRA_TEXT, "Describe the issue: \n\n --------------------------------\n " +
							"Support file: \n\n" + encryptedStats);
					// If no activity can take the intent, ActivityNotFoundException is caught and
					// a short toast shown instead of crashing.
					try {
						context.startActivity(Intent.createChooser(i, "Send mail..."));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
					}
					dismiss();

				}
			});
			mainScroll.addView(handleView);
		}


		{ //CLOSE
			LinearLayout.LayoutParams paramsForHandle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsForHandle.setMargins(0, 15, 30, 20);
			paramsForHandle.gravity = Gravity.RIGHT;

			TextView handleView = new TextView(context);
			handleView.setLayoutParams(paramsForHandle);
			handleView.setTextSize(16);
			handleView.setText((StringsRegistry.getStringsForLocale(context)).cancelAction);
			handleView.setPadding(0, 0, 15, 0);
			handleView.setTextColor(XMLAttributes.getInstance(context).getLinkColor());

			// Cancel only dismisses; no report is sent.
			handleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

				}
			});
			mainScroll.addView(handleView);
		}

		setContentView(mainScroll);


	}

	/**
	 * Returns the ByteCodec-encoded key, then "&DATA=", then the ByteCodec-encoded ciphertext, so
	 * key and ciphertext travel in one string that splits at "&DATA=". The report is encrypted as
	 * UTF-8 bytes; if that encoding is rejected, the method returns a fixed error text instead of
	 * throwing.
	 */
	private String encrypt(String debugInfo) {

		AesCipher pbkdf2;
		pbkdf2 = EncryptionCipherProvider.obtain(decodeString(new int[]{}, null).intern(), decodeString(new int[]{}, "").intern().getBytes(), randomKey);
		EncryptionCipherProvider.release(pbkdf2);
		byte[] ciphertext;
		try {
			ciphertext = pbkdf2.doFinal(debugInfo.getBytes("UTF-8"));

			String DATA = "";
			DATA += ByteCodec.encode(randomKey);

			DATA += "&DATA=" + ByteCodec.encode(ciphertext);
			return DATA;
		} catch (UnsupportedEncodingException e) {
			return "Encryption of DATA failed";
		}


	}

	/**
	 * Decodes a string stored in encodedChars. spec holds offset, length, shift and rotation;
	 * mask, if given, marks the characters that carry an extra bit.
	 */
	private static String decodeString(int[] spec, String mask) {
		// The steps run in a fixed order (slice, optional unmask, rotate, reverse, shift), and
		// changing that order yields a different string.
		try {
			byte[] maskBytes = null;
			if (mask != null) {
				// ISO-8859-1 maps each char to exactly one byte, so maskBytes lines up index for
				// index with the chars; the mask must be at least length long.
				maskBytes = mask.getBytes("ISO-8859-1");
			}
			int offset = spec[0];
			int length = spec[1];
			int shift = spec[2];
			int rotation = spec[3];

			char[] chars = new char[length];
			System.arraycopy(encodedChars, offset, chars, 0, length);

			if (maskBytes != null) {
				char[] unmasked = new char[length];
				char previous = '\0';
				// Each output char depends on the previous output: out = 2*in + bit - previous.
				// For inputs 3 and 5 with bits 1 and 0, the first is 6+1-0 = 7 and the second is
				// 10-7 = 3.
				for (int i = 0; i < length; i++) {
					if (maskBytes[i] == 1) {
						unmasked[i] = (char) ((chars[i] << 1) + 1 - previous);
					} else {
						unmasked[i] = (char) ((chars[i] << 1) - previous);
					}
					previous = unmasked[i];
				}
				chars = unmasked;
			}

			// Rotates left by rotation places: for length 5 and rotation 2, abcde becomes cdeab. A
			// rotation larger than length makes arraycopy throw.
			if (rotation > 0) {
				char[] copy = new char[length];
				System.arraycopy(chars, 0, copy, 0, length);
				System.arraycopy(copy, 0, chars, length - rotation, rotation);
				System.arraycopy(copy, rotation, chars, 0, length - rotation);
			}

			// Reverses the sequence, so cdeab becomes baedc.
			char[] reversed = new char[length];
			for (int i = 0; i < length; i++) {
				reversed[i] = chars[length - i - 1];
			}

			// Subtracts shift from every char; a shift of 0 or less leaves them unchanged.
			if (shift > 0) {
				for (int i = 0; i < length; i++) {
					reversed[i] -= shift;
				}
			}
			return new String(reversed);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown without being
		// declared. The method never returns; callers write throw before the call only to satisfy
		// the compiler.
		throw (T) thrown;
	}

}
