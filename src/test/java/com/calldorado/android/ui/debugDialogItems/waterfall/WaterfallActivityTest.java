package com.calldorado.android.ui.debugDialogItems.waterfall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdZoneRequest;
import com.calldorado.android.ad.BannerStore;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdZoneList;

import app.callerid.AdResultListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterfall editor: a tester drags a provider up the zone's list by its handle; leaving the
 * screen stores the order, and the next ad load tries the providers in it.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallActivityTest {

    private static final String ZONE = "completed_in_phonebook_business_bottom";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aProviderDraggedUpIsStoredAndServesTheNextAdLoad() throws Exception {
        // dfp has no ad unit (no fill), mopub and smaato fill: mopub serves until reordered.
        JSONArray all = new JSONArray()
                .put(new JSONObject().put("name", "dfp").put("sdk-provider", "dfp").put("config", "adsize=BANNER"))
                .put(new JSONObject().put("name", "mopub").put("sdk-provider", "mopub").put("config", "adunitid=b195f8dd"))
                .put(new JSONObject().put("name", "smaato").put("sdk-provider", "smaato").put("config", "adspaceid=130626424;applicationid=1100042525"));
        JSONObject zones = new JSONObject().put("profiles", all).put("zones", new JSONArray().put(new JSONObject()
                .put("name", ZONE).put("profiles", new JSONArray().put("dfp").put("mopub").put("smaato"))));
        CalldoradoApplication.getInstance(context).getBannerStore().saveZoneList(AdZoneList.fromJson(zones));

        ActivityController<WaterfallActivity> editor = Robolectric.buildActivity(WaterfallActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.get().findViewById(R.id.content_waterfall_rc_view);
        View smaatoRow = list.getChildAt(2);
        View handle = smaatoRow.findViewById(R.id.handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = smaatoRow.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y - smaatoRow.getHeight() * 0.3f * step);
        }
        touch(list, MotionEvent.ACTION_UP, x, y - smaatoRow.getHeight() * 1.2f);
        shadowOf(Looper.getMainLooper()).idle();
        editor.pause();

        AdProfileList stored = new BannerStore(context).getZoneList().findByName(ZONE).getAdProfileList();
        assertEquals("smaato", stored.get(1).getProvider());
        assertEquals("mopub", stored.get(2).getProvider());

        // The next load, as AdLoadingService starts it for a call.
        final List<AdResultSet> served = new ArrayList<>();
        new AdZoneRequest(context, new AdResultListener() {
            @Override
            public void onAdResult(AdResultSet result) {
                served.add(result);
            }
        }, 2, AdResultSet.LoadReason.CALL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("smaato", served.get(0).getAdLoader().getProviderName());
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
