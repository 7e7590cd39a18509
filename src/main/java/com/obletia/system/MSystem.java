package com.obletia.system;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

/**
 * Adds the device's details and user agent to a batch of logs, as SdkLogger does for single logs.
 */
public class MSystem {

    private Context ctx;

    public MSystem(Context ctx) {
        this.ctx = ctx;
    }

    @SuppressWarnings("unchecked")
    public Map getSystem(HashMap hashMap) {
        PhoneInformation phoneInformation = new PhoneInformation(ctx);
        phoneInformation.getInf(hashMap);
        String ua = phoneInformation.getUA();
        if (!ua.equals("")) {
            hashMap.put("ua", ua);
        }
        return hashMap;
    }
}
