package com.calldorado;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CarouselView;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.android.ui.views.reengagement.ReEngagementView;
import com.calldorado.data.UserDemographics;

import example.HostRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the host app sets through Calldorado for the after-call screen: its re-engagement field,
 * its colours, icon and view, and its ad targeting. Server replies are handed in as the COMM_END
 * broadcast (the requests' key stays hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class HostLookTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{CalldoradoApplication.class, DaoManager.class, XMLAttributes.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The server's list names the field "promo"; the host fills it in from yesterday to tomorrow. */
    private long promoFieldUntilTomorrow() throws Exception {
        reply("{\"banner\":{\"ret\":0,\"reid\":\"9\",\"banner\":[{\"id\":\"r1\",\"name\":\"promo\","
                + "\"type\":\"dynamic-text\",\"text\":\"Server text\",\"url\":\"server://\"}]}}");
        long now = System.currentTimeMillis();
        Calldorado.setupDynamicReEngagementField(app, new Calldorado.ReEngagementField("promo",
                "host://deal", "Twice the points today", png(), now - DAY, now + DAY));
        shadowOf(Looper.getMainLooper()).idle();
        return now;
    }

    /** The host app's launcher screen, which the field's button opens. */
    private void hostAppLaunchable() {
        ComponentName hostActivity = new ComponentName(app, "example.HostActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(hostActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(hostActivity, launcher);
    }

    @Test
    public void theHostsReEngagementFieldShowsOnTheAfterCallScreenUntilItsEndDate() throws Exception {
        long now = promoFieldUntilTomorrow();

        ReEngagementView field = find(afterCall(), ReEngagementView.class, null);
        assertNotNull(find(field, TextView.class, "Twice the points today"));
        assertTrue(drawables(field).contains(-1));
        // Its button opens the host app at the field's deep link
        hostAppLaunchable();
        find(field, Button.class, null).performClick();
        assertEquals("host://deal", shadowOf(app).getNextStartedActivity().getDataString());

        Calldorado.setupDynamicReEngagementField(app, new Calldorado.ReEngagementField("promo",
                "host://deal", "Twice the points yesterday", png(), now - 2 * DAY, now - DAY));
        shadowOf(Looper.getMainLooper()).idle();
        View screen = afterCall();
        assertFalse(showsText(screen, "Twice the points"));
        assertFalse(showsText(screen, "Server text"));
    }

    @Test
    public void theReEngagementFieldsTextHasRoomAndItsButtonWorksOnAnAfterCallScreenWithNoSearch() throws Exception {
        promoFieldUntilTomorrow();
        hostAppLaunchable();

        ReEngagementView field = find(Robolectric.buildActivity(CallerIdActivity.class, new Intent(app, CallerIdActivity.class)
                .putExtra("phone", "+4512345678")).setup().get().getWindow().getDecorView(), ReEngagementView.class, null);
        assertTrue(find(field, TextView.class, "Twice the points today").getWidth() > 0);
        find(field, Button.class, null).performClick();
        assertEquals("host://deal", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHostsColoursIconAndViewAndTheServersColoursShowOnTheAfterCallScreen() throws Exception {
        Calldorado.setCalldoradoAftercallColors(app, Color.YELLOW, Color.RED, Color.BLUE);
        CalldoradoCustomView hostView = new CalldoradoCustomView(app);
        Calldorado.setAftercallCustomView(hostView);
        Intent icon = new Intent("com.calldorado.android.intent.SET_CUSTOM_ICON");
        icon.putExtra("icon", "crown");
        app.sendBroadcast(icon);
        String colours = "<colors xmlns:c=\"http://schemas.calldorado.com/colors/\" "
                + "c:top_bar_settings_icon_color=\"#00AA00\"/>";
        reply("{\"xml\":{\"ret\":0,\"xlid\":\"5\",\"data\":\"" + URLEncoder.encode(colours, "UTF-8") + "\"}}");

        View screen = afterCall();
        HeaderView header = find(screen, HeaderView.class, null);
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, ((GradientDrawable) header.getBackground()).getColors());
        assertEquals(Color.YELLOW, find(header, TextView.class, "").getCurrentTextColor());
        assertEquals(Color.parseColor("#00AA00"), find(header, SvgFontView.class, null).getCurrentTextColor());
        assertTrue(drawables(header).contains(R.drawable.crown));
        assertTrue(hostView.getRootView() == screen.getRootView());
    }

    @Test
    public void theServersCarouselActionsAreFoundByTypeAndTheRowRebuildsForASavedContact() throws Exception {
        reply("{\"config\":{\"ret\":\"0\",\"data\":\"carousel=phone,settings,block\"}}");

        CarouselView carousel = find(afterCall(), CarouselView.class, null);
        assertEquals(1, carousel.getCarouselPosition(CarouselView.CarouselItemType.Settings));
        assertEquals(2, carousel.getCarouselPosition(CarouselView.CarouselItemType.Block));
        carousel.changeContactToEdit();
        assertEquals(1, carousel.getChildCount());
    }

    @Test
    public void theHostsTargetingReachesTheProfileTheAdRequestsRead() throws Exception {
        // The server ranks the host's own profile first; the next start of the app keeps that
        reply("{\"config\":{\"ret\":\"0\",\"data\":\"targeting-priority=developer,p3\"}}");
        setUp();
        HashMap<Calldorado.TargetingOption, String> options = new HashMap<>();
        options.put(Calldorado.TargetingOption.Gender, "female");
        options.put(Calldorado.TargetingOption.BirthDate, "1990-05-17");
        options.put(Calldorado.TargetingOption.Interests, "golf,sailing");

        Calldorado.setTargetingOptions(app, options);

        UserDemographics forAds = CalldoradoApplication.getInstance(app).getTargetingManager().getUserDemographics("allInOne");
        assertEquals("female", forAds.gender);
        assertEquals("1990-05-17", forAds.birthDate);
        assertEquals("golf,sailing", forAds.interests);
    }

    private void reply(String replyText) {
        Intent commEnd = new Intent("com.calldorado.android.intent.COMM_END");
        commEnd.putExtra("replyList", replyText);
        commEnd.putExtra("senderClidInit", CalldoradoApplication.getInstance(app).getClientConfig().getCfgValue());
        app.sendBroadcast(commEnd);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View afterCall() {
        Intent intent = new Intent(app, CallerIdActivity.class);
        intent.putExtra("phone", "+4512345678");
        intent.putExtra("search", "{\"ret\":0,\"items\":[{\"phones\":[{\"number\":\"+4512345678\"}]}]}");
        return Robolectric.buildActivity(CallerIdActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    private static byte[] png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /**
     * The first view of the type (with the text, when given; "" for any non-empty text).
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        return type.cast(HostRunner.find(view, v -> type.isInstance(v) && (text == null
                || ((TextView) v).getText().toString().contains(text)
                && (!text.isEmpty() || ((TextView) v).getText().length() > 0))));
    }

    /**
     * The resource ids the view's images were made from, -1 for a bitmap.
     */
    private static List<Integer> drawables(View view) {
        List<Integer> ids = new ArrayList<>();
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ids.add(((ImageView) view).getDrawable() instanceof BitmapDrawable
                    && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == -1
                    ? -1 : shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids.addAll(drawables(((ViewGroup) view).getChildAt(i)));
            }
        }
        return ids;
    }

    private static boolean showsText(View view, String text) {
        return find(view, TextView.class, text) != null;
    }
}
