package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.ad.interstitial.InterstitialHolderActivity;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;

import example.Host;
import example.HostRunner;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The waterfall the server's config reply gives: a zone's profiles are tried in order, a provider
 * with no fill hands on to the next, and the first fill is what the screens get. The ad networks
 * are the stand-ins in stubs/, which fill any request with an ad unit id and none without.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    private static final String CONTACT = "+4522334455";

    private final Host host = new Host();

    @Before
    public void started() {
        host.start();
    }

    private void reply(String zone, String[]... profiles) throws JSONException {
        host.send(HostRunner.commEnd(host, "config", "{\"config\":{\"ret\":\"0\",\"data\":\"clid=client-7\"},"
                + "\"ad-profile\":" + HostRunner.adProfile(zone, profiles) + "}"));
    }

    @Test
    public void aCallsZoneFallsThroughANoFillToTheAdTheAfterCallScreenShows() throws JSONException {
        reply("completed_in_phonebook_business_bottom",
                new String[]{"dfp-unset", "dfp", "adsize=BANNER"},
                new String[]{"mopub", "mopub", "adunitid=b195f8dd8ded45fe847ad89ed1d016da"},
                new String[]{"smaato", "smaato", "adspaceid=130626424;applicationid=1100042525"});
        host.addContact(CONTACT, "Alice Jensen");
        host.phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT);
        host.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, CONTACT);
        host.phoneState(TelephonyManager.EXTRA_STATE_IDLE, CONTACT);

        Intent afterCall = host.screens.get(host.screens.size() - 1);
        assertEquals(CallerIdActivity.class.getName(), afterCall.getComponent().getClassName());
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, afterCall).setup().get();
        // The ad comes once the user has closed the first after-call screen's welcome
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup cards = screen.findViewById(R.id.callerid_cards);
        assertTrue(HostRunner.texts(cards.getChildAt(0), new ArrayList<String>()).contains("Ad"));
        assertEquals("mopub", CallerIdActivity.adManager.getAdLoader().getProviderName());
        BannerStore store = CalldoradoApplication.getInstance(host.app).getBannerStore();
        AdProfileList profiles = store.getZoneList().findByName("completed_in_phonebook_business_bottom").getAdProfileList();
        assertEquals("Failed=No fill", profiles.get(0).getRequestStatus());
        assertFalse(profiles.get(2).isDidSendRequest());
        assertEquals("bp-1", store.getBpid());
    }

    @Test
    public void theSettingsInterstitialFromAFacebookProfileShowsAndItsOverlayGoesWhenClosed() throws Exception {
        reply("settings_enter_interstitial",
                new String[]{"dfp-unset", "dfp", "adsize=BANNER"},
                new String[]{"facebook", "facebook", "adunitid=1234567890_987654321"});
        Calldorado.createCalldoradoSettingsActivity(host.main);
        host.settle();
        Intent opened = host.screens.get(host.screens.size() - 1);
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        String pleaseWait = StringsRegistry.getStringsForLocale(host.app).pleaseWait;
        assertTrue(HostRunner.texts(settings.getWindow().getDecorView(), new ArrayList<String>()).contains(pleaseWait));
        // The network answers at once: the screen shows no ad before its minimum wait is over
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertSame(before, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(HostRunner.texts(settings.getWindow().getDecorView(), new ArrayList<String>()).contains(pleaseWait));
    }

    @Test
    public void aMopubProfileWithAnAdSizeKeepsItsOwnAdUnitId() throws JSONException {
        reply("completed_in_phonebook_business_bottom",
                new String[]{"mopub", "mopub", "adunitid=b195f8dd8ded45fe847ad89ed1d016da;adsize=MEDIUM_RECTANGLE"});
        AdProfile profile = CalldoradoApplication.getInstance(host.app).getBannerStore().getZoneList()
                .findByName("completed_in_phonebook_business_bottom").getAdProfileList().get(0);
        assertEquals("b195f8dd8ded45fe847ad89ed1d016da", profile.getAdUnitId());
        assertEquals("MEDIUM_RECTANGLE", profile.getAdSize());
    }

    @Test
    public void theInterstitialHolderClosesWithTheAdItShows() throws Exception {
        reply("settings_exit_interstitial", new String[]{"facebook", "facebook", "adunitid=1234567890_987654321"});
        Calldorado.createCalldoradoSettingsActivity(host.main);
        host.settle();
        Robolectric.buildActivity(SettingsActivity.class, host.screens.get(host.screens.size() - 1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialHolderActivity holder = Robolectric.buildActivity(InterstitialHolderActivity.class,
                new Intent(host.app, InterstitialHolderActivity.class).putExtra("INTERSTITIAL_ZONE", "settings_exit_interstitial"))
                .setup().get();
        assertFalse(holder.isFinishing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(holder.isFinishing());
    }
}
