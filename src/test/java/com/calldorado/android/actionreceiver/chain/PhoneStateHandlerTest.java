package com.calldorado.android.actionreceiver.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.search_dialog.BadgeView;
import com.calldorado.android.search_dialog.FloatingBadge;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CardViews.CardNews;
import com.calldorado.data.Setting;

import example.Host;
import example.HostRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import standin.NewsFeedServer;

/**
 * A call rings, is answered and ends, as the example host plays it: the caller window while it
 * rings, then the after-call screen and the rules that keep it away. The search request stops at
 * its hidden key, so the server's answer is handed in as the COMM_END broadcast while it rings.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateHandlerTest {

    private static final String CONTACT = "+4522334455";
    private static final String STRANGER = "+4587654321";
    private static final String NAMED = "{\"search\":{\"ret\":0,\"items\":[{\"name\":\"Nordic Pizza\"}]}}";

    private final Host host = new Host();

    @Before
    public void startedAndSetUp() {
        host.start();
        host.send(HostRunner.commEnd(host, "config", "{\"config\":{\"ret\":\"0\",\"data\":\"clid=client-7\"}}"));
        host.addContact(CONTACT, "Alice Jensen");
    }

    private void call(String number, String searchReply) {
        host.phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        if (searchReply != null) {
            host.send(HostRunner.commEnd(host, "search", searchReply));
        }
        host.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        host.phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
    }

    /**
     * The after-call screens started since the last look.
     */
    private List<Intent> afterCallScreens() {
        List<Intent> found = new ArrayList<>();
        for (Intent screen : host.screens) {
            if (screen.getComponent() != null && screen.getComponent().getClassName().equals(CallerIdActivity.class.getName())) {
                found.add(screen);
            }
        }
        host.screens.clear();
        return found;
    }

    private List<String> shown(Intent screen) {
        Activity activity = Robolectric.buildActivity(CallerIdActivity.class, screen).setup().get();
        return HostRunner.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    @Test
    public void aContactShowsItsNameInTheCallerWindowWhileRingingThenOnTheAfterCallScreen() {
        host.phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT);
        assertEquals(1, host.windows().size());
        assertTrue(HostRunner.texts(host.windows().get(0), new ArrayList<String>()).contains("Alice Jensen"));
        host.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, CONTACT);
        host.phoneState(TelephonyManager.EXTRA_STATE_IDLE, CONTACT);

        assertEquals(0, host.windows().size());
        List<Intent> screens = afterCallScreens();
        assertEquals(1, screens.size());
        assertEquals(2, screens.get(0).getIntExtra("screen_type", 0));
        assertEquals(CONTACT, screens.get(0).getStringExtra("phone"));
        assertTrue(shown(screens.get(0)).contains("Alice Jensen"));

        // The host's own button brings the last call's screen back the same way
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Calldorado.showLastCallScreen(Robolectric.buildActivity(Activity.class).setup().get());
        host.settle();
        screens = afterCallScreens();
        assertEquals(1, screens.size());
        assertTrue(shown(screens.get(0)).contains("Alice Jensen"));
    }

    @Test
    public void theCallerWindowOpensAtTheTopRightTwentyDpIn() {
        host.phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT);

        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) host.windows().get(0).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, placed.gravity);
        assertEquals((int) (20 * host.app.getResources().getDisplayMetrics().density), placed.x);
    }

    @Test
    public void aNumberTheSearchReplyNamesShowsThatNameAfterTheCall() {
        call(STRANGER, NAMED);

        List<Intent> screens = afterCallScreens();
        assertEquals(1, screens.size());
        assertEquals(STRANGER, screens.get(0).getStringExtra("phone"));
        assertTrue(shown(screens.get(0)).contains("Nordic Pizza"));
    }

    @Test
    public void aReplyWithoutARatingStillNamesTheCaller() {
        call(STRANGER, "{\"search\":{\"ret\":0,\"items\":[{\"name\":\"Nordic Pizza\",\"rating\":null}]}}");

        assertTrue(shown(afterCallScreens().get(0)).contains("Nordic Pizza"));
    }

    @Test
    public void aReplyOfNoResultShowsTheUnknownCallerScreen() {
        call(STRANGER, "{\"search\":{\"ret\":100}}");

        List<Intent> screens = afterCallScreens();
        assertEquals(host.did.toString(), 1, screens.size());
        assertEquals(6, screens.get(0).getIntExtra("screen_type", 0));
        assertTrue(shown(screens.get(0)).contains(StringsRegistry.getStringsForLocale(host.app).unknownCaller));
    }

    @Test
    public void theAfterCallScreensBlockActionBlocksTheNumberOnceConfirmed() {
        host.send(HostRunner.commEnd(host, "config", "{\"config\":{\"ret\":\"0\",\"data\":\"carousel=phone,block\"}}"));
        call(STRANGER, NAMED);
        Activity screen = Robolectric.buildActivity(CallerIdActivity.class, afterCallScreens().get(0)).setup().get();

        // The carousel's block item (its icon glyph), then the block button of the question it asks
        find(screen.getWindow().getDecorView(), "\uE936").performClick();
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                StringsRegistry.getStringsForLocale(host.app).block).performClick();

        assertTrue(CalldoradoApplication.getInstance(host.app).getNumberMapCache().getNumberMap().containsKey(STRANGER));
    }

    private static View find(View view, String text) {
        return HostRunner.find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    @Test
    public void aBlockedHiddenCallKeepsAwayNoScreenButItsOwn() {
        Calldorado.activateCallBlocking(host.app, true, null);
        Calldorado.setBlockPrivateNumbers(host.app, true);
        // The search the call's end sends stops at the hidden key: the server's no-result is handed in
        call("", "{\"search\":{\"ret\":100}}");
        assertTrue(afterCallScreens().isEmpty());

        call(CONTACT, null);
        assertEquals(1, afterCallScreens().size());
    }

    @Test
    public void withTheAfterCallSettingsOffNoScreenOpens() {
        // Only the caller window stays on
        host.config().setSettings(new Setting(true, true, false, false, false, false, false, false, false, false, false));

        host.phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT);
        assertEquals(1, host.windows().size());
        host.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, CONTACT);
        host.phoneState(TelephonyManager.EXTRA_STATE_IDLE, CONTACT);

        assertTrue(afterCallScreens().isEmpty());
    }

    @Test
    public void noScreenForAnEmergencyNumberANumberOnTheNoShowListOrAContactWithContactsOff() {
        // A phone on a Danish network, where 112 is the emergency number
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("23801");
        call("112", NAMED);
        assertTrue(afterCallScreens().isEmpty());

        host.send(HostRunner.commEnd(host, "config", "{\"noshowlist\":{\"noshowlist\":[\"" + STRANGER + "\"]}}"));
        call(STRANGER, "{\"search\":{\"ret\":100}}");
        assertTrue(afterCallScreens().isEmpty());

        host.config().setSettings(new Setting(true, true, true, true, true, true, true, false, true, false, false));
        call(CONTACT, null);
        assertTrue(afterCallScreens().isEmpty());
        // The same call from a number that is no contact still shows
        call(STRANGER, NAMED);
        assertEquals(1, afterCallScreens().size());
    }

    @Test
    public void theFeedTheReplyNamesShowsItsNextItemAfterEachCallAndTheHomeKeyTakesTheNewsBadgeAway() throws Exception {
        NewsFeedServer feed = new NewsFeedServer("<rss version=\"2.0\"><channel><title>Town news</title>"
                + "<item><title>Harbour bridge opens</title><link>http://127.0.0.1/1</link></item>"
                + "<item><title>Market moves to the square</title><link>http://127.0.0.1/2</link></item></channel></rss>");
        host.send(HostRunner.commEnd(host, "config", "{\"config\":{\"ret\":\"0\",\"data\":\"news=" + feed.getUrl() + "\"}}"));

        call(CONTACT, null);
        View card = newsCard(afterCallScreens().get(0));
        assertTrue(HostRunner.texts(card, new ArrayList<String>()).contains("Harbour bridge opens"));
        call(CONTACT, null);
        card = newsCard(afterCallScreens().get(0));
        assertTrue(HostRunner.texts(card, new ArrayList<String>()).contains("Market moves to the square"));
        feed.stop();

        // The item opens, and the badge that leads back to the screen floats over the browser
        ShadowSettings.setCanDrawOverlays(true);
        ((ViewGroup) card).getChildAt(0).performClick();
        assertNotNull(FloatingBadge.badgeView);
        host.send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(FloatingBadge.badgeView);
    }

    @Test
    public void anOrdinaryTapOnTheBadgeOpensTheCallerScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Browser browser = Robolectric.buildActivity(Browser.class).setup().get();
        FloatingBadge.show(browser);
        View badge = FloatingBadge.badgeView.findViewById(BadgeView.ID_BADGE);
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A press of 120 ms, as a finger taps
        Thread.sleep(120);
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(CallerIdActivity.class.getName(), browser.opened.getComponent().getClassName());
        assertNull(FloatingBadge.badgeView);
    }

    /** The screen the badge floats over (as the news card's browser); it keeps what it is asked to open. */
    public static class Browser extends Activity {
        Intent opened;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            opened = intent;
            return true;
        }
    }

    private static View newsCard(Intent screen) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(CallerIdActivity.class, screen).setup().get();
        return HostRunner.await(activity.getWindow().getDecorView(), view -> view instanceof CardNews);
    }
}
