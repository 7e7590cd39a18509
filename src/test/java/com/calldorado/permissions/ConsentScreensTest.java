package com.calldorado.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A new user's start of the SDK from a host activity, through the consent and permission screens,
 * to the host's callback. Robolectric is the phone: it starts the screens the SDK asks for and
 * answers the permission requests as Android does, once the test has granted or denied them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentScreensTest {
    private static final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;
    private Activity host;
    private final List<String> hostAnswers = new ArrayList<>();
    private ShadowActivity.PermissionsRequest asked;

    private final Calldorado.CalldoradoFullCallback hostCallback = new Calldorado.CalldoradoFullCallback() {
        @Override
        public void onInitDone(boolean optInAccepted, String[] permissions, int[] results) {
            hostAnswers.add(optInAccepted + " " + Arrays.toString(permissions) + " " + Arrays.toString(results));
        }
    };

    private final Calldorado.CalldoradoPermissionCallback hostPermissionCallback = new Calldorado.CalldoradoPermissionCallback() {
        @Override
        public void onInitDone(String[] permissions, int[] results) {
            hostAnswers.add(Arrays.toString(permissions) + " " + Arrays.toString(results));
        }
    };

    @Before
    public void newInstall() throws Exception {
        // Each test is a new process: the SDK's process-wide state starts empty.
        setStatic(CalldoradoApplication.class, "instance", null);
        for (String field : new String[]{"activity", "fullCallback", "permissionCallback", "baseCallback",
                "optinCallback"}) {
            setStatic(CalldoradoPermissionHandler.class, field, null);
        }
        for (String field : new String[]{"skipPermissionHandling", "permissionsOnlyRequest", "standAloneOptin"}) {
            setStatic(CalldoradoPermissionHandler.class, field, false);
        }
        app = RuntimeEnvironment.getApplication();
        // Drawing over other apps is granted on a settings page of its own; here it is allowed.
        ShadowSettings.setCanDrawOverlays(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private <T extends Activity> ActivityController<T> startedScreen(Class<T> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /**
     * Android's answer to the screen's request, after the user granted (or denied) each one.
     */
    private static void answer(Activity screen, ShadowActivity.PermissionsRequest asked) {
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = screen.checkSelfPermission(asked.requestedPermissions[i]);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * Starts the SDK on a phone that has none of its permissions; the user answers the permission
     * screen it shows.
     */
    private PermissionCheckActivity startAndAnswer(boolean grant) {
        Calldorado.startCalldorado(host, null, null, hostCallback);
        PermissionCheckActivity screen = startedScreen(PermissionCheckActivity.class).get();
        asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(PHONE_PERMISSIONS)));
        if (grant) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(asked.requestedPermissions);
        }
        answer(screen, asked);
        return screen;
    }

    private String storedAnswers() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("permissionDeniedDoNotAskAgainStatus", null);
    }

    @Test
    public void grantingThePhonePermissionsGoesOnWithTheStart() {
        PermissionCheckActivity screen = startAndAnswer(true);

        assertEquals("[true " + Arrays.toString(asked.requestedPermissions) + " [0, 0, 0, 0]]", hostAnswers.toString());
        assertEquals("000", storedAnswers());
        assertTrue(CalldoradoApplication.getInstance(app).getClientConfig().getSettings().isMissedCall());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void denyingThemTurnsTheAfterCallScreensOff() {
        startAndAnswer(false);

        // Denied with no rationale left to show: "don't ask again" (2) for each.
        assertEquals("[true " + Arrays.toString(asked.requestedPermissions) + " [2, 2, 2, 2]]", hostAnswers.toString());
        assertEquals("222", storedAnswers());
        assertTrue(!CalldoradoApplication.getInstance(app).getClientConfig().getSettings().isMissedCall());
    }

    @Test
    public void acceptingTheOptInPageStoresTheConsentTheHostReadsBack() {
        // A phone in Denmark: the SDK runs in EEA mode and shows its opt-in page once it has started.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("dk");
        String page = getClass().getResource("/optin/optin.html").toString();
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setOdUrl(page);
        assertTrue(Calldorado.isEEAMode(app));

        Calldorado.startCalldorado(host, null, null, hostCallback);
        ActivityController<EEALoadingActivity> loading = startedScreen(EEALoadingActivity.class);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The server's config reply has come: the loading screen hands on to the opt-in page.
        config.setSdkIsInitalized();
        loading.pause().resume();
        ActivityController<DynamicOptIn> optIn = startedScreen(DynamicOptIn.class);
        WebView web = optIn.get().webView;
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page));

        // What the page's accept button does.
        PermissionWebBridge bridge = (PermissionWebBridge) shadowOf(web).getJavascriptInterface("Android");
        bridge.acceptConditions(new String[]{"eula", "privacy"}, new boolean[]{true, true});
        bridge.acceptCalldorado(true);
        bridge.closeWebOptin();

        Map<Calldorado.Condition, Boolean> accepted = Calldorado.getAcceptedConditions(host);
        assertEquals(Boolean.TRUE, accepted.get(Calldorado.Condition.EULA));
        assertEquals(Boolean.TRUE, accepted.get(Calldorado.Condition.PRIVACY_POLICY));
        assertTrue(hostAnswers.get(0).startsWith("true"));
    }

    @Test
    public void theAfterCallScreenOpensTheOptInOnlyWhileItIsInFront() throws Exception {
        // A user in Denmark who has not accepted the opt-in yet
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("dk");
        CalldoradoApplication.getInstance(app).getClientConfig().setOptInAccepted(false);
        ActivityController<CallerIdActivity> afterCall = Robolectric.buildActivity(CallerIdActivity.class,
                new Intent(app, CallerIdActivity.class).putExtra("phone", "+4512345678")).setup();

        // Shown again, the screen waits a second before the opt-in; the user leaves within it.
        afterCall.pause().resume().pause();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        afterCall.resume();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        startedScreen(EEALoadingActivity.class);
    }

    @Test
    public void anOptInPageThatFailsToLoadOffersToTryAgain() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("dk");
        String page = getClass().getResource("/optin/optin.html").toString();
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setOdUrl(page);
        Calldorado.startCalldorado(host, null, null, hostCallback);
        ActivityController<EEALoadingActivity> loading = startedScreen(EEALoadingActivity.class);
        config.setSdkIsInitalized();
        loading.pause().resume();
        DynamicOptIn optIn = startedScreen(DynamicOptIn.class).get();

        // The phone is offline: the page does not load.
        shadowOf(optIn.webView).getWebViewClient().onReceivedError(optIn.webView, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", page);

        assertEquals(View.VISIBLE, optIn.findViewById(R.id.activity_dynamic_optin_tryagain_ll).getVisibility());
    }

    @Test
    public void theHostsOwnPermissionsAreAskedOnTheFirstStart() {
        Calldorado.startCalldorado(host, false, new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)), null,
                Calldorado.OptInPresentationType.ServerControlled);

        asked = shadowOf(startedScreen(PermissionCheckActivity.class).get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void theHostAsksForAPermissionOfItsOwn() {
        final List<String> answers = new ArrayList<>();
        Calldorado.requestPermission(host, Manifest.permission.CAMERA, new Calldorado.CalldoradoPermissionCallback() {
            @Override
            public void onInitDone(String[] permissions, int[] results) {
                answers.add(Arrays.toString(permissions) + " " + Arrays.toString(results));
            }
        });
        ActivityController<PermissionCheckActivity> screen = startedScreen(PermissionCheckActivity.class);
        asked = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.CAMERA + "]", Arrays.toString(asked.requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(screen.get(), asked);

        assertEquals("[[" + Manifest.permission.CAMERA + "] [0]]", answers.toString());
        assertTrue(Calldorado.hasPermission(host, Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_GRANTED, host.checkSelfPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void theHostsPermissionIsNotTakenForThePhonePermissionDeniedForGood() {
        // The user answered "don't ask again" to the phone permission; the host's own was never asked.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("permissionDeniedDoNotAskAgainStatus", "200").commit();
        Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)),
                hostPermissionCallback);

        asked = shadowOf(startedScreen(PermissionCheckActivity.class).get()).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.CAMERA + "]", Arrays.toString(asked.requestedPermissions));
    }

    @Test
    public void theHostsPermissionsDeniedAfterADeclinedOptInLeaveThePhoneOnesAskable() {
        // A user outside the EEA, installed from the store's own listing, who declined the opt-in.
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setOptInAccepted(false);
        config.setGooglePlayReferral("utm_medium=organic");
        Calldorado.startCalldorado(host, false, new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)), null,
                Calldorado.OptInPresentationType.ServerControlled);
        PermissionCheckActivity screen = startedScreen(PermissionCheckActivity.class).get();
        asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).denyPermissions(asked.requestedPermissions);
        answer(screen, asked);

        assertEquals("000", storedAnswers());
    }

    @Test
    public void anEmptyListOfTheHostsPermissionsIsAnsweredEmpty() {
        Calldorado.requestPermissions(host, new ArrayList<String>(), hostPermissionCallback);

        assertEquals("[[] []]", hostAnswers.toString());
    }

    @Test
    public void aPermissionGrantedWhileTheScreenShowsIsTheOneReported() {
        Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)), hostPermissionCallback);
        PermissionCheckActivity screen = startedScreen(PermissionCheckActivity.class).get();

        // The user grants the second one in the phone's settings, then leaves the screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onBackPressed();

        assertEquals("[[" + Manifest.permission.RECORD_AUDIO + "] [0]]", hostAnswers.toString());
    }
}
