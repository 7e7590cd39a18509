package com.calldorado.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calldorado.android.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtils2Test {

    @Test
    public void withheldNumbersAreHiddenAndOrdinaryOnesAreNot() {
        assertTrue(PhoneUtils2.isHiddenNumber(null));
        assertTrue(PhoneUtils2.isHiddenNumber(" "));
        assertTrue(PhoneUtils2.isHiddenNumber("-2"));
        assertTrue(PhoneUtils2.isHiddenNumber("Private"));
        assertFalse(PhoneUtils2.isHiddenNumber("+45 12 34 56 78"));
    }

    // The emergency list is the one of the country whose network the phone is on.
    @Test
    public void emergencyNumbersFollowTheNetworkCountry() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);

        shadowOf(tm).setNetworkOperator("23801"); // Denmark
        assertTrue(PhoneUtils2.isEmergencyNumber(app.getEmergencyNumbers(context), "114"));
        assertTrue(PhoneUtils2.isEmergencyNumber(app.getEmergencyNumbers(context), PhoneUtils2.cleanNumber(" 1-1-2 ")));
        assertFalse(PhoneUtils2.isEmergencyNumber(app.getEmergencyNumbers(context), "+4512345678"));

        shadowOf(tm).setNetworkOperator("310260"); // United States
        assertFalse(PhoneUtils2.isEmergencyNumber(app.getEmergencyNumbers(context), "114"));
        assertTrue(PhoneUtils2.isEmergencyNumber(app.getEmergencyNumbers(context), "911"));
    }
}
