package com.obletia.system;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obletia.log.ELog;
import com.obletia.log.consts.ServiceEL;

import java.util.HashMap;
import java.util.Locale;

/**
 * The device's details that go with each log.
 */
public class PhoneInformation {

    /** When set, a failure is not reported through ELog (the logger itself is asking) */
    public boolean overrideLog = false;

    private Context ctx;

    public PhoneInformation(Context ctx) {
        this.ctx = ctx;
    }

    @SuppressWarnings("unchecked")
    public void getInf(HashMap hashMap) {
        try {
            hashMap.put("package", ctx.getPackageName());
            hashMap.put("model", Build.MODEL);
            hashMap.put("brand", Build.BRAND);
            hashMap.put("os_version", Build.VERSION.RELEASE);
            hashMap.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
            hashMap.put("language", Locale.getDefault().getLanguage());

            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                hashMap.put("operator", tm.getNetworkOperatorName());
                hashMap.put("country", tm.getNetworkCountryIso());
            }

        } catch (Exception e) {
            if (!overrideLog) {
                ELog.e(ctx, PhoneInformation.class, ServiceEL.GET_INFO, e);
            }
        }
    }

    /**
     * The platform's HTTP user agent; "" when it has none.
     */
    public String getUA() {
        String ua = System.getProperty("http.agent");
        return (ua != null) ? ua : "";
    }
}
