package com.calldorado.manual_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.CallerIdActivity;

import example.HostRunner;
import example.PhoneContacts;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calldorado.search from a host activity: a contact answers at once, a server answer is handed in
 * as the COMM_END broadcast (the search request's key stays hidden), and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualSearchTest {

    private static final String CONTACT_NUMBER = "+4522334455";
    private static final String CONTACT_NAME = "Alice Jensen";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final CDOSearchProcessListener listener = new CDOSearchProcessListener() {
        @Override
        public void onSearchSent() {
            heard.add("sent");
        }

        @Override
        public void onSearchSuccess() {
            heard.add("success");
        }

        @Override
        public void onSearchFailed(String message) {
            heard.add(message);
        }
    };
    private Activity host;
    private ClientConfig config;

    @Before
    public void setUp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{CalldoradoApplication.class, ManualSearchManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The phone's contacts: one person
        PhoneContacts.contacts.clear();
        PhoneContacts.contacts.add(new String[]{CONTACT_NUMBER, CONTACT_NAME});
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        config = CalldoradoApplication.getInstance(app).getClientConfig();
    }

    @Test
    public void aNumberInThePhonesContactsOpensTheResultWithItsName() {
        handshake();

        Calldorado.search(host, new CDOPhoneNumber(CONTACT_NUMBER));

        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        assertTrue(showsText(openResult(), CONTACT_NAME));
    }

    @Test
    public void aNumberASearchReplyNamesOpensTheResultWithThatName() {
        handshake();
        String number = "+4587654321";

        // The search request's key stays hidden: the search stops where it encrypts the number.
        try {
            Calldorado.search(host, new CDOPhoneNumber(number), listener);
        } catch (RuntimeException hiddenKey) {
        }
        assertTrue(heard.isEmpty());
        // From behind it: the listener and number, then the search flag the request carries
        ManualSearchManager.getInstance(host).setListener(listener);
        ManualSearchManager.getInstance(host).setPhoneNumber(number);
        config.setManualSearch(true);
        reply("{\"search\":{\"ret\":0,\"items\":[{\"name\":\"Nordic Pizza\",\"phones\":[{\"number\":\"" + number + "\"}]}]}}");

        assertEquals(Arrays.asList("success"), heard);
        assertTrue(showsText(openResult(), "Nordic Pizza"));
    }

    @Test
    public void aSearchReplyForANumberInThePhonesContactsOpensTheResultMarkedAsAContact() {
        handshake();
        ManualSearchManager.getInstance(host).setListener(listener);
        config.setManualSearch(true);
        reply("{\"search\":{\"ret\":0,\"items\":[{\"name\":\"Nordic Pizza\",\"phones\":[{\"number\":\"" + CONTACT_NUMBER + "\"}]}]}}");

        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("isInContacts", false));
    }

    @Test
    public void anEmptyOrMalformedNumberIsRefusedWithTheListenersError() {
        handshake();

        Calldorado.search(host, new CDOPhoneNumber(""), listener);
        Calldorado.search(host, new CDOPhoneNumber("45 22 ab"), listener);
        Calldorado.search(host, new CDOPhoneNumber(null), listener);

        assertEquals(Arrays.asList(ErrorCodes.ERROR_PHONENUMBER_INCORRECT_LENGTH,
                ErrorCodes.ERROR_PHONENUMBER_CONTAINS_ILLEGAL_CHARS, ErrorCodes.ERROR_PHONENUMBER_NULL), heard);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSearchBeforeTheHandshakeOrTooSoonAfterTheLastIsRefused() {
        Calldorado.search(host, new CDOPhoneNumber(CONTACT_NUMBER), listener);
        assertTrue(heard.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        handshake();
        // Each search counts once against the four a minute, so the fifth is refused
        for (int i = 0; i < 5; i++) {
            Calldorado.search(host, new CDOPhoneNumber(CONTACT_NUMBER), listener);
        }
        assertEquals(Arrays.asList("sent", "success", "sent", "success", "sent", "success", "sent", "success",
                ErrorCodes.ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED), heard);
    }

    /**
     * The config server's answer, which carries the client id.
     */
    private void handshake() {
        reply("{\"config\":{\"ret\":\"0\",\"data\":\"clid=7e1d\"}}");
        assertTrue(config.isCfgSrvHandshakeEX());
    }

    private void reply(String replyText) {
        Intent commEnd = new Intent("com.calldorado.android.intent.COMM_END");
        commEnd.putExtra("replyList", replyText);
        commEnd.putExtra("senderClidInit", config.getCfgValue());
        app.sendBroadcast(commEnd);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View openResult() {
        Intent result = shadowOf(app).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(CallerIdActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(CallerIdActivity.class, result).setup().get()
                .getWindow().getDecorView();
    }

    private static boolean showsText(View view, String text) {
        return HostRunner.find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }
}
