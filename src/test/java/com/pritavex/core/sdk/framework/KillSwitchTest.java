package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KillSwitchTest {

    private TestPhone phone;

    @After
    public void stopSdk() throws Exception {
        phone.stop();
    }

    @Test
    public void threeErrorsInADayStopTheSdkForTheRestOfThatDay() throws Exception {
        phone = new TestPhone();
        phone.keyCheckedBefore();
        phone.start();
        for (int i = 0; i < 3; i++) {
            SdkLogger2.logWithThrowable("KillSwitchTest", "Error " + i, new IllegalStateException());
        }
        phone.waitFor(() -> !SdkState.isInitialized());
        assertTrue(SdkPreferences.isKillSwitchActivated(phone.app));

        // Started again the same day, it stays off
        AutomatedCollection.startFromCreate(TestPhone.KEY, phone.app);
        phone.idle();
        assertFalse(SdkState.isInitialized());

        // A day after the first of those errors it runs again
        SdkPreferences.setErrorPeriodStartTime(phone.app, System.currentTimeMillis() - 86400000L);
        phone.start();
        assertFalse(SdkPreferences.isKillSwitchActivated(phone.app));
    }
}
