package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.interstitial.InterstitialCallback;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdZoneList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The waterfall: a zone's profiles are tried in order, a provider with no fill hands on to the
 * next, and the first fill is what the screens get. The ad networks are the stand-ins in stubs/,
 * which fill any request with an ad unit id and none without.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Stores one zone of the given profiles ({name, provider, config} each), as the server's config does. */
    private AdProfileList saveZone(String zone, String[]... profiles) throws JSONException {
        JSONArray names = new JSONArray();
        JSONArray all = new JSONArray();
        for (String[] p : profiles) {
            names.put(p[0]);
            all.put(new JSONObject().put("name", p[0]).put("sdk-provider", p[1]).put("config", p[2]));
        }
        JSONObject config = new JSONObject()
                .put("zones", new JSONArray().put(new JSONObject().put("name", zone).put("profiles", names)))
                .put("profiles", all);
        BannerStore store = CalldoradoApplication.getInstance(context).getBannerStore();
        store.saveZoneList(AdZoneList.fromJson(config));
        return store.getZoneList().findByName(zone).getAdProfileList();
    }

    @Test
    public void aCallsZoneFallsThroughANoFillToTheNextProvidersAd() throws JSONException {
        AdProfileList profiles = saveZone("completed_in_phonebook_business_bottom",
                new String[]{"dfp-unset", "dfp", "adsize=BANNER"},
                new String[]{"mopub", "mopub", "adunitid=b195f8dd8ded45fe847ad89ed1d016da"},
                new String[]{"smaato", "smaato", "adspaceid=130626424;applicationid=1100042525"});

        // A ringing call starts the load, as the phone state handler does.
        ServiceController<AdLoadingService> service = Robolectric.buildService(AdLoadingService.class,
                new Intent(context, AdLoadingService.class).setAction("START_CALL_INTENT"));
        service.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        final List<AdResultSet> served = new ArrayList<>();
        service.get().setObserver(new Observer() {
            @Override
            public void update(Observable o, Object result) {
                served.add((AdResultSet) result);
            }
        });

        assertEquals(1, served.size());
        AdResultSet result = served.get(0);
        assertTrue(result.isFillResultSuccess());
        assertEquals("mopub", result.getAdLoader().getProviderName());
        assertEquals("Ad", ((TextView) result.getAdLoader().getView().getChildAt(0)).getText().toString());
        assertEquals("Failed=No fill", profiles.get(0).getRequestStatus());
        assertFalse(profiles.get(2).isDidSendRequest());
    }

    @Test
    public void settingsInterstitialSkipsAProfileWithoutAdUnitAndStaysLoaded() throws JSONException {
        saveZone("settings_enter_interstitial",
                new String[]{"dfp-unset", "dfp", "adsize=BANNER"},
                new String[]{"facebook", "facebook", "adunitid=1234567890_987654321"});
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager manager = InterstitialManager.getInstance(settings);
        manager.setContext(settings);

        final List<String> outcome = new ArrayList<>();
        manager.loadInterstitial("settings_enter_interstitial", new InterstitialCallback() {
            @Override
            public void onLoaded() {
                outcome.add("loaded");
            }

            @Override
            public void onExhausted() {
                outcome.add("exhausted");
            }
        });
        // Past the loader's retry polling, which gives up on a load that never reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        assertEquals(Arrays.asList("loaded"), outcome);
        assertTrue(manager.getLoaders().findByZoneId("settings_enter_interstitial").show());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
