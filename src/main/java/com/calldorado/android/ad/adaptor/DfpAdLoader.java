/*
 * Base for DFP banner loaders that runs ad requests, view reads and teardown under one private
 * lock, leaving the actual request and teardown to subclasses through requestAd2 and destroyAd.
 * The container set by setContainer is what getView returns, and the listener uses that view to
 * decide whether a load counts as a success. A static helper sends each ad event as a broadcast
 * intent limited to a package found by reflection. The reflected class and method names are built
 * from a static byte table that is filled when the class loads.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.calldorado.data.AdProfile;

public abstract class DfpAdLoader extends AdLoader2 {
    static final String TAG = DfpAdLoader.class.getSimpleName();

    private final String errorInternal = "ERROR_CODE_INTERNAL_ERROR";
    private final String errorInvalidRequest = "ERROR_CODE_INVALID_REQUEST";
    private final String errorNetwork = "ERROR_CODE_NETWORK_ERROR";
    private final String errorNoFill = "ERROR_CODE_NO_FILL";
    private final String errorUnknown = "DFP Error";

    /**
     * DfpAdListener sets this after the first reported failure, so later failures skip the
     * callback.
     */
    protected boolean adFailed = false;
    /**
     * Guards requestAd2, destroyAd and reads of container through load, getView and destroy, so
     * these never overlap on one loader. setContainer does not take this lock.
     */
    private final Object lock = new Object();

    private ViewGroup container;

    static byte[] stringTable;
    private static int tableKey;

    static {
        // The table must be filled before any sendAdEvent or decrypt call, and the static
        // initializer ensures that.
        initTable();
    }

    public DfpAdLoader(Context context, AdProfile adUnit) {
        super(context, adUnit);
        providerName = "dfp";
    }

    public abstract void requestAd2(Context context);

    public abstract void destroyAd();

    public final void setContainer(ViewGroup adContainer) {
        this.container = adContainer;
    }


    @Override
    public final void load(Context context) {
        synchronized (lock) {
            requestAd2(context);
        }
    }


    @Override
    public final ViewGroup getView() {
        synchronized (lock) {
            return container;
        }
    }

    @Override
    public final void destroy() {
        synchronized (lock) {
            destroyAd();
        }
    }

    // Broadcasts the ad event as an explicit intent; the target is resolved reflectively.
    static void sendAdEvent(DfpAdLoader adLoader, String adEvent) {
        try {
            Intent intent = new Intent();
            Context context = adLoader.context;
            String targetPackage;
            try {
                // Two names are built from table bytes: a class name, and the name of a
                // no-argument method invoked on the context. That method's String result becomes
                // the package the intent is restricted to.
                byte first = (byte) (stringTable[5] - 1);
                Class<?> targetClass = Class.forName(decrypt(first, first, (byte) stringTable[38]));
                byte second = stringTable[38];
                targetPackage = (String) targetClass.getMethod(decrypt(second, second, (byte) (second + 1)), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.setPackage(targetPackage);
            intent.setAction("com.sdk.event.ad");
            intent.putExtra("adEvent", adEvent);
            adLoader.context.sendBroadcast(intent);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, escape without a throws clause, so a
            // failure surfaces unchanged in the listener callback that called this.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the byte table.
    static String decrypt(byte start, byte lengthKey, int offsetKey) {
        // The three arguments give the start index into the table, the output length and the first
        // output byte. Each later byte is the previous output byte minus the next table byte minus
        // 8. For example, a lengthKey of 0 yields 14 bytes.
        int index = 22 * offsetKey + 4;
        int length = 9 * lengthKey + 14;
        byte[] table = stringTable;
        int value = 103 - 6 * start;
        int position = 0;
        byte[] out = new byte[length];
        int base = 0;
        int delta = 0;
        boolean write;
        if (table == null) {
            base = index;
            delta = length;
            write = false;
        } else {
            write = true;
        }
        while (true) {
            if (write) {
                out[position++] = (byte) value;
                if (position == length) {
                    // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte
                    // into one character whose high byte is zero.
                    return new String(out, 0);
                }
                base = value;
                delta = table[index];
                write = false;
                continue;
            }
            value = base - delta - 8;
            index++;
            write = true;
        }
    }

    private static void initTable() {
        stringTable = new byte[]{35, 93, 94, -47, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        tableKey = 170;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
