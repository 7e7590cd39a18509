package com.calldorado.android.ui.debugDialogItems.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calldorado.android.R;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdZoneRequest;
import com.calldorado.android.ad.BannerStore;
import com.calldorado.data.AdProfileList;

import app.callerid.AdResultListener;

import example.Host;
import example.HostRunner;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterfall editor: a tester reorders a zone's providers or sets one to no fill; leaving the
 * screen stores the zone, and the next ad load tries the providers as edited.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallActivityTest {

    private static final String ZONE = "completed_in_phonebook_business_bottom";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<WaterfallActivity> editor;
    private RecyclerView list;

    /** dfp has no ad unit (no fill); mopub and smaato fill, so mopub serves until edited. */
    @Before
    public void openTheEditorOnAZone() throws JSONException {
        Host host = new Host();
        host.send(HostRunner.commEnd(host, "config", "{\"ad-profile\":" + HostRunner.adProfile(ZONE,
                new String[]{"dfp", "dfp", "adsize=BANNER"},
                new String[]{"mopub", "mopub", "adunitid=b195f8dd"},
                new String[]{"smaato", "smaato", "adspaceid=130626424;applicationid=1100042525"}) + "}"));

        editor = Robolectric.buildActivity(WaterfallActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        list = editor.get().findViewById(R.id.content_waterfall_rc_view);
    }

    @Test
    public void aProviderDraggedUpIsStoredAndServesTheNextAdLoad() {
        View smaatoRow = list.getChildAt(2);
        View handle = smaatoRow.findViewById(R.id.handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = smaatoRow.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 4; step++) {
            touch(MotionEvent.ACTION_MOVE, x, y - smaatoRow.getHeight() * 0.3f * step);
        }
        touch(MotionEvent.ACTION_UP, x, y - smaatoRow.getHeight() * 1.2f);
        editor.pause();

        AdProfileList stored = storedProfiles();
        assertEquals("smaato", stored.get(1).getProvider());
        assertEquals("mopub", stored.get(2).getProvider());
        assertEquals("smaato", nextAd().getAdLoader().getProviderName());
    }

    @Test
    public void aProviderSetToNoFillIsStoredAndPassedOverByTheNextAdLoad() {
        list.getChildAt(1).findViewById(R.id.item_waterfall_nf_cb).performClick();
        editor.pause();

        assertFalse(storedProfiles().get(1).isSetToFill());
        assertEquals("smaato", nextAd().getAdLoader().getProviderName());
    }

    /** The zone as stored, read back as a new start of the SDK reads it. */
    private AdProfileList storedProfiles() {
        return new BannerStore(context).getZoneList().findByName(ZONE).getAdProfileList();
    }

    /** The next load, as AdLoadingService starts it for a call. */
    private AdResultSet nextAd() {
        final List<AdResultSet> served = new ArrayList<>();
        new AdZoneRequest(context, new AdResultListener() {
            @Override
            public void onAdResult(AdResultSet result) {
                served.add(result);
            }
        }, 2, AdResultSet.LoadReason.CALL);
        shadowOf(Looper.getMainLooper()).idle();
        return served.get(0);
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
