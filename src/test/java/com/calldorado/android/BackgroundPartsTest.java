package com.calldorado.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.calldorado.IRemoteService;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import example.Host;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SDK's background parts, each from its broadcast or start to what it stores or sends: the
 * install referrer, the premium check, the keep-alive services and the device id shared with the
 * other host apps.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {

    private static final String ACTION = "com.calldorado.android.intent.";

    private final Host host = new Host();

    private String lastRequest() {
        String found = null;
        for (String line : host.did) {
            if (line.startsWith("request built: ")) {
                found = line;
            }
        }
        return found;
    }

    private void configReply(String elements) {
        Bundle request = new Bundle();
        request.putString("command", "config");
        host.send(new Intent(ACTION + "COMM_END").setPackage(host.app.getPackageName())
                .putExtra("replyList", "{\"config\":{\"ret\":\"0\",\"data\":\"clid=client-7\"}" + elements + "}")
                .putExtra("requestBundle", request).putExtra("senderClidInit", host.config().getCfgValue()));
    }

    /**
     * Play's answer to a bind: the binder of the store's service, as Android hands it in.
     */
    private void playStore(String action, String service, IBinder binder) throws Exception {
        Intent bind = new Intent(action).setPackage("com.android.vending");
        ComponentName component = new ComponentName("com.android.vending", service);
        if (service.contains("referrer")) {
            bind.setPackage(null).setComponent(component);
            PackageInfo store = new PackageInfo();
            store.packageName = component.getPackageName();
            store.setLongVersionCode(80837300);
            shadowOf(host.app.getPackageManager()).installPackage(store);
            shadowOf(host.app.getPackageManager()).addServiceIfNotPresent(component);
            shadowOf(host.app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(action));
        }
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(bind, component, binder);
    }

    @Test
    public void theReferrerOfTheInstallBroadcastGoesOutWithTheConfigRequest() {
        host.send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        host.start();

        assertEquals("utm_source=ads", host.config().getGooglePlayReferral());
        assertTrue(lastRequest(), lastRequest().contains("\"google_referral\":\"utm_source=ads\""));
    }

    @Test
    public void theStartAsksPlayForTheReferrerAndReadsTheHostsAccountId() throws Exception {
        final Bundle referrer = new Bundle();
        referrer.putString("install_referrer", "utm_source=store");
        playStore("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService",
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        return referrer;
                    }
                });
        host.start();

        assertEquals("utm_source=store", host.config().getGooglePlayReferral());
        assertTrue(lastRequest(), lastRequest().contains("\"acid\":\"example-account\""));
        assertTrue(lastRequest(), lastRequest().contains("\"google_referral\":\"utm_source=store\""));
    }

    /**
     * The server's billing info (suid and SKUs) comes with the config reply; the next power
     * connected start asks Play billing for the purchases.
     */
    private String premiumCheck() {
        host.start();
        configReply(",\"billing\":{\"suid\":\"4\",\"sku\":[\"no_ads\"]}");
        host.did.clear();
        host.send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(host.did.toString(), host.did.contains("service run: GoogleSyncService"));
        return lastRequest();
    }

    @Test
    public void unpaidTheAdsStayOn() {
        String request = premiumCheck();

        assertTrue(host.config().isShowAds());
        assertTrue(request, request.contains("\"premium\":false"));
    }

    @Test
    public void paidTheAdsGoOffAndTheServerIsTold() throws Exception {
        Binder paid = new Binder();
        paid.attachInterface(new core.BillingService() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
                Bundle purchases = new Bundle();
                purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList("no_ads")));
                return purchases;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        }, core.BillingService.DESCRIPTOR);
        playStore("com.android.vending.billing.InAppBillingService.BIND", "Billing", paid);
        String request = premiumCheck();

        assertFalse(host.config().isShowAds());
        assertTrue(request, request.contains("\"premium\":true"));
    }

    @Test
    public void theJobRegistersTheReceiversWhileItRuns() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=job");
        int declared = shadowOf(host.app).getReceiversForIntent(referrer).size();
        ServiceController<CalldoradoJobSchedulerService> job =
                Robolectric.buildService(CalldoradoJobSchedulerService.class).create();
        assertEquals(declared + 1, shadowOf(host.app).getReceiversForIntent(referrer).size());

        job.destroy();
        assertEquals(declared, shadowOf(host.app).getReceiversForIntent(referrer).size());
    }

    @Test
    public void theStartBindsTheClientServiceThatAnswersTheOtherApps() throws Exception {
        ReflectionHelpers.setStaticField(CalldoradoPermissionHandler.class, "remoteService", null);
        host.start();

        IRemoteService remote = ReflectionHelpers.getStaticField(CalldoradoPermissionHandler.class, "remoteService");
        assertEquals("Hellow from yaw=" + host.app.getPackageName(), remote.getData());
    }

    @Test
    public void anotherHostAppsDeviceIdIsTakenAndTheConfigRequestSent() {
        host.send(new Intent(ACTION + "CDOID").putExtra("PACKAGES_EXTRA_4", "device-9")
                .putExtra("PACKAGES_EXTRA_5", "InstallReferrerHandler").putExtra("PACKAGES_EXTRA_6", "com.other.host"));

        assertEquals("device-9", host.config().getDeviceId());
        assertNotNull(host.did.toString(), lastRequest());
    }

    @Test
    public void anotherHostAppsDeviceIdWithoutItsCallerIsTakenToo() {
        host.send(new Intent(ACTION + "CDOID").putExtra("PACKAGES_EXTRA_4", "device-9")
                .putExtra("PACKAGES_EXTRA_6", "com.other.host"));

        assertEquals(host.did.toString(), "device-9", host.config().getDeviceId());
    }

    @Test
    public void withoutTheHostsStartTheOtherAppsAreAskedAndThatStopsAtTheHiddenTable() {
        host.send(new Intent(Intent.ACTION_POWER_CONNECTED));

        assertEquals("example-account", host.config().getAccountId());
        assertTrue(host.did.toString(), host.did.get(1).startsWith("stopped: a broadcast receiver threw java.lang.ArrayIndexOutOfBounds"));
        assertNull(lastRequest());
    }
}
