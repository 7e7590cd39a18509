package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CardViews.CardNews;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.NewsFeedServer;

/**
 * The example host's runner (see the README): starts the host app and prints what the SDK did.
 * Chosen with -Dexample=MODE:
 * <ul>
 * <li>start (the default): the host starts the SDK;</li>
 * <li>reply: then the config reply in the file -Dreply names (example/config-reply.json by
 * default) comes back in the COMM_END broadcast, as the communication service hands it on;</li>
 * <li>call: after the config reply, the number -Dnumber calls: it rings, is answered and hung up.
 * With -Dcontact=NAME the number is in the phone's contacts under that name; with -Dsearch=FILE
 * the search reply in that file comes back while it rings. It prints the caller window while the
 * phone rings and the after-call screen.</li>
 * </ul>
 * With -Dfeed=FILE (reply or call) a config reply then names the news feed that the stand-in
 * serves from that RSS file, and the after-call screen shows its news card.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRunner {

    @Test
    public void run() throws Exception {
        String mode = System.getProperty("example", "start");
        Host host = new Host();
        host.start();
        if (mode.equals("reply") || mode.equals("call")) {
            String file = System.getProperty("reply", "src/test/resources/example/config-reply.json");
            host.send(commEnd(host, "config", read(file)));
            if (System.getProperty("feed") != null) {
                // The server names the news feed (the stand-in serving that RSS file) in a config reply
                NewsFeedServer feed = new NewsFeedServer(read(System.getProperty("feed")));
                host.send(commEnd(host, "config", "{\"config\": {\"ret\": \"0\", \"data\": \"news=" + feed.getUrl() + "\"}}"));
            }
        }
        if (mode.equals("call")) {
            call(host);
            return;
        }
        print(host.did);
        ClientConfig config = host.config();
        System.out.println("stored: client id " + config.getGuid()
                + ", handshake " + config.isCfgSrvHandshakeEX()
                + ", server addresses " + (config.getServerAddress() != null ? config.getServerAddress().getAddresses() : null)
                + ", tutela " + config.isTutelaEnabled()
                + ", p3 " + config.isP3Enabled()
                + ", marsmedia " + config.isMarsMediaEnabled());
    }

    private static void call(Host host) throws IOException, InterruptedException {
        String number = System.getProperty("number", "+4522334455");
        String contact = System.getProperty("contact");
        if (contact != null) {
            host.addContact(number, contact);
        }
        host.did.clear();
        host.phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        String search = System.getProperty("search");
        if (search != null) {
            host.send(commEnd(host, "search", read(search)));
        }
        print(host.did);
        for (View window : host.windows()) {
            System.out.println("window shown while ringing: " + texts(window, new ArrayList<String>())
                    + ", quick actions " + quickActions(window, new ArrayList<String>()));
        }
        host.did.clear();
        host.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        host.phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
        print(host.did);
        System.out.println("windows left: " + host.windows().size());
        for (Intent screen : host.screens) {
            if (screen.getComponent() != null && screen.getComponent().getClassName().equals(CallerIdActivity.class.getName())) {
                Bundle extras = screen.getExtras();
                System.out.println("after-call screen: screen_type " + extras.getInt("screen_type")
                        + ", phone " + extras.getString("phone") + ", search " + extras.getString("search"));
                CallerIdActivity shown = Robolectric.buildActivity(CallerIdActivity.class, screen).setup().get();
                if (System.getProperty("feed") != null) {
                    await(shown.getWindow().getDecorView(), view -> view instanceof CardNews);
                }
                System.out.println("after-call screen shows: " + texts(shown.getWindow().getDecorView(), new ArrayList<String>()));
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    // The user closes it; the screen then takes the waterfall's ad
                    System.out.println("dialog shown over it, closed: " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
                    ShadowDialog.getLatestDialog().dismiss();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                ViewGroup cards = shown.findViewById(com.calldorado.android.R.id.callerid_cards);
                List<String> cardNames = new ArrayList<>();
                for (int i = 0; i < cards.getChildCount(); i++) {
                    cardNames.add(cards.getChildAt(i).getClass().getSimpleName()
                            + (texts(cards.getChildAt(i), new ArrayList<String>()).equals(List.of("Ad")) ? " (ad)" : ""));
                }
                System.out.println("after-call screen cards: " + cardNames);
            }
        }
    }

    /**
     * The first view under root, root included, that is wanted; null when there is none.
     */
    public static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first view under root that is wanted, once the main thread has run what the screen's
     * own threads hand it (10 seconds at most); null when none comes.
     */
    public static View await(View root, Predicate<View> wanted) throws InterruptedException {
        for (int i = 0; i < 200 && find(root, wanted) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return find(root, wanted);
    }

    /**
     * The texts a screen shows.
     */
    public static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // An icon font's glyphs (private use characters) are no text
        if (view instanceof TextView && !((TextView) view).getText().toString().matches("[\\uE000-\\uF8FF]*")) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /**
     * The quick actions a caller window offers, by QuickActionView's menu types.
     */
    private static List<String> quickActions(View view, List<String> actions) {
        String[] names = {"call", "sms", "save", "edit", "block", "sms (preset or typed)", "silence",
                "reminder", "end call", "record", "custom"};
        if (view.getTag() instanceof Integer && view.getParent() instanceof QuickActionView) {
            actions.add(names[(Integer) view.getTag()]);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                quickActions(((ViewGroup) view).getChildAt(i), actions);
            }
        }
        return actions;
    }

    private static void print(List<String> lines) {
        for (String line : lines) {
            System.out.println(line);
        }
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    /**
     * A config reply's ad-profile element: its id (bpid) and the zone's waterfall, the profiles
     * ({name, provider, config} each) in the order they are tried.
     */
    public static String adProfile(String zone, String[]... profiles) throws JSONException {
        JSONArray names = new JSONArray();
        JSONArray all = new JSONArray();
        for (String[] profile : profiles) {
            names.put(profile[0]);
            all.put(new JSONObject().put("name", profile[0]).put("sdk-provider", profile[1]).put("config", profile[2]));
        }
        return new JSONObject().put("bpid", "bp-1").put("profiles", all)
                .put("zones", new JSONArray().put(new JSONObject().put("name", zone).put("profiles", names))).toString();
    }

    /**
     * The COMM_END broadcast that CalldoradoCommunicationService sends after a reply to a request.
     */
    public static Intent commEnd(Host host, String command, String reply) {
        Bundle request = new Bundle();
        request.putString("command", command);
        return new Intent("com.calldorado.android.intent.COMM_END")
                .setPackage(host.app.getPackageName())
                .putExtra("replyList", reply)
                .putExtra("requestBundle", request)
                .putExtra("senderClidInit", host.config().getCfgValue());
    }
}
