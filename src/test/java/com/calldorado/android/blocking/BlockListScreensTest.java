package com.calldorado.android.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.views.SvgFontView;

import example.HostRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFilter;
import org.robolectric.shadows.ShadowToast;

/**
 * The block-list screens as a new user meets them on a phone whose network is Danish (+45): the
 * settings screen's blocking row, the block screen's switches and menu, the dialogs, the contacts
 * and call-log pickers, and "my list". Robolectric starts nothing by itself: each screen the SDK
 * asks for is built from the intent it sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlockListScreensTest.TypedTextFilter.class)
public class BlockListScreensTest {
    private static final String REFUSED = "Failed to add number to blocked numbers";

    private Application app;
    private ClientConfig config;
    private StringsRegistry.BaseStrings text;
    private TelephonyManager phone;

    @Before
    public void newInstall() throws Exception {
        // Each test is a new process: the SDK's application and the block list start anew.
        setStatic(CalldoradoApplication.class, "instance", null);
        setStatic(BlockDbHelper.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkCountryIso("dk");
        config = CalldoradoApplication.getInstance(app).getClientConfig();
        text = StringsRegistry.getStringsForLocale(app);
    }

    @Test
    public void theSettingsRowOpensTheBlockScreenWhoseChoicesAreKept() {
        config.setServerBlockControl(2);
        // The host's theme is an AppCompat one, as the screen needs.
        ActivityController<SettingsActivity> host = Robolectric.buildActivity(SettingsActivity.class);
        host.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        Activity settings = host.setup().get();
        settings.findViewById(8106).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlockActivity.class.getName(), opened.getComponent().getClassName());

        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, opened).setup().get();
        row(block, text.hiddenNumbers).performClick();
        row(block, text.internationalNumbers).performClick();
        row(block, text.internationalNumbers).performClick();
        row(block, text.howToBlock).performClick();
        assertTrue(config.isWillBlockHidden());
        assertFalse(config.isWillBlockInternationals());
        assertEquals("Mute", config.getHowToBlock());

        // Opened again, the screen shows what was chosen.
        BlockActivity again = Robolectric.buildActivity(BlockActivity.class).setup().get();
        assertTrue(((CheckBox) find(row(again, text.hiddenNumbers), CheckBox.class, null)).isChecked());
        assertFalse(((CheckBox) find(row(again, text.internationalNumbers), CheckBox.class, null)).isChecked());
        assertNotNull(find(row(again, text.howToBlock), TextView.class, "Mute call"));
    }

    @Test
    public void numbersBlockedFourWaysShowInMyListWhereTheyAreFoundAndUnblocked() throws Exception {
        ActivityController<BlockActivity> screen = Robolectric.buildActivity(BlockActivity.class).setup();
        BlockActivity block = screen.get();

        Dialog manual = menu(block, 3);
        type(manual, "12345678");
        press(manual, text.save);

        // The prefix dialog with another country from the picker.
        Dialog prefix = menu(block, 2);
        press(prefix, "+45");
        Dialog picker = ShadowDialog.getLatestDialog();
        type(picker, "46");
        settle();
        RecyclerView countries = (RecyclerView) find(content(picker), RecyclerView.class, null);
        assertEquals(1, countries.getChildCount());
        assertNotNull(find(countries, TextView.class, "Sweden (+46)"));
        countries.getChildAt(0).performClick();
        type(prefix, "70");
        press(prefix, text.save);

        menu(block, 0);
        Activity contacts = open(block, Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
                new Object[]{"Anna Berg", "+45 20 12 34 56"});
        ListView contactList = list(contacts);
        find(contactList.getChildAt(0), CheckBox.class, null).performClick();

        menu(block, 1);
        Activity callLog = open(block, CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID,
                CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE},
                new Object[]{1, "Bo", 0L, "30405060", CallLog.Calls.INCOMING_TYPE});
        find(list(callLog).getChildAt(0), CheckBox.class, null).performClick();

        screen.pause().resume();
        row(block, text.myList + "(4)").performClick();
        Activity myList = Robolectric.buildActivity(BlockedNumberListActivity.class,
                shadowOf(block).getNextStartedActivity()).setup().get();
        ListView shown = list(myList);
        assertEquals(Arrays.asList("+45 12345678", text.manual, "+46 70", text.prefix, "Anna Berg", "+45 20123456",
                text.contact, "Bo", "+45 30405060", text.callLog), texts(shown));

        EditText search = (EditText) find(content(myList), EditText.class, null);
        search.setText("ann");
        assertEquals(Arrays.asList("Anna Berg", "+45 20123456", text.contact), texts(shown));
        search.setText("");
        settle();
        assertEquals(4, shown.getAdapter().getCount());

        find(shown.getChildAt(1), SvgFontView.class, null).performClick();
        settle();
        assertEquals(3, shown.getAdapter().getCount());
        List<String> left = new ArrayList<>();
        for (BlockObject entry : new BlockDbHandler(app).getBlockedNumbers2()) {
            left.add(entry.getPrefix() + " " + entry.getPhoneNumber());
        }
        assertEquals(Arrays.asList("45 12345678", "45 20123456", "45 30405060"), left);
    }

    @Test
    public void anEntryTheDialogsCannotStoreIsRefused() {
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        // Digits only: the dialog closes after the refusal.
        Dialog manual = menu(block, 3);
        type(manual, "+4512345678");
        press(manual, text.save);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertFalse(manual.isShowing());

        // Without a network country the locale's (US, +1) is used: both dialogs save and close.
        shadowOf(phone).setNetworkCountryIso("");
        for (int item : new int[]{3, 2}) {
            ShadowToast.reset();
            Dialog dialog = menu(block, item);
            type(dialog, "555" + item);
            press(dialog, text.save);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
        List<String> stored = new ArrayList<>();
        for (BlockObject entry : new BlockDbHandler(app).getBlockedNumbers2()) {
            stored.add(entry.getPrefix() + " " + entry.getPhoneNumber());
        }
        assertEquals(Arrays.asList("1 5553", "1 5552"), stored);
    }

    @Test
    public void aPrefixWithNoDigitsIsRefused() {
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        Dialog prefix = menu(block, 2);
        press(prefix, text.save);

        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertTrue(new BlockDbHandler(app).getBlockedNumbers2().isEmpty());
    }

    /** Taps "block new number" and the menu entry; returns the dialog it opened, if any. */
    private Dialog menu(BlockActivity block, int item) {
        row(block, text.addManually).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Builds the screen the block screen started, over a content provider holding one row. */
    private Activity open(Activity from, android.net.Uri uri, String[] columns, Object[] values) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Arrays.asList(columns));
        rows.setResults(new Object[][]{values});
        shadowOf(controller.get().getContentResolver()).setCursor(uri, rows);
        final Activity activity = controller.setup().get();
        waitUntil(() -> list(activity) != null && list(activity).getChildCount() == 1);
        return activity;
    }

    private static void type(Dialog dialog, String value) {
        ((EditText) find(content(dialog), EditText.class, null)).setText(value);
    }

    /** Buttons are a text in a clickable layout. */
    private static void press(Dialog dialog, String label) {
        ((View) find(content(dialog), TextView.class, label).getParent()).performClick();
        settle();
    }

    /** A row of the block screen: the one holding the title (section headers hold some titles too). */
    private static View row(Activity activity, String title) {
        return HostRunner.find(content(activity), view -> view.hasOnClickListeners()
                && find(view, TextView.class, title) != null);
    }

    private static ListView list(Activity activity) {
        return (ListView) find(content(activity), ListView.class, null);
    }

    private static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View content(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The texts that the list's rows show, in order (rows beyond the screen's height too). */
    private static List<String> texts(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), shown);
        }
        return shown;
    }

    private static void collect(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        } else if (view instanceof TextView && !(view instanceof SvgFontView) && !(view instanceof CheckBox)
                && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        }
    }

    /** The first view of the type (with that text, if given) under root. */
    private static View find(View root, Class<?> type, String label) {
        return HostRunner.find(root, view -> type.isInstance(view)
                && (label == null || label.equals(((TextView) view).getText().toString())));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contacts load on a thread of their own; the list comes back to the main thread. */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            settle();
        }
        assertTrue(done.call());
    }

    /**
     * Android's Filter hands performFiltering a String copy of the typed text; Robolectric's
     * shadow hands on the field's Editable itself. This one copies it as Android does.
     */
    @Implements(Filter.class)
    public static class TypedTextFilter extends ShadowFilter {
        @Override
        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            super.filter(constraint == null ? null : constraint.toString(), listener);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
