package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdZoneRequest;
import com.calldorado.android.ui.debugDialogItems.DebugMain;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.util.SdkInitHelper;

import app.callerid.AdResultListener;

import example.Host;
import example.HostRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The tester's tools, opened in tester mode by tapping a screen header's icon twice: the settings
 * screen's opens the debug screen, whose tabs lead to the waterfall editor and switch the server
 * the SDK talks to; the after-call screen's opens the debug dialog, which follows the waterfall.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String productionServer = CalldoradoApplication.trafficBaseUrl;

    private final Host host = new Host();

    @Before
    public void aHostInTesterMode() {
        // The host's theme, which the settings screen needs (an AppCompat one).
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.theme = android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
        host.config().setQwcbEnabled(true);
    }

    @After
    public void backOnTheProductionServer() {
        CalldoradoApplication.trafficBaseUrl = productionServer;
    }

    @Test
    public void theSettingsHeaderOpensFourTabsAndTheAdsTabOpensTheWaterfallEditor() {
        DebugMain debug = openDebugScreen();
        ActionBar tabs = debug.getActionBar();
        assertEquals(4, tabs.getTabCount());
        assertEquals("Server", tabs.getTabAt(1).getText());

        find(debug.getWindow().getDecorView(), Button.class, "Set custom waterfall").performClick();
        assertEquals(WaterfallActivity.class.getName(),
                shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerSwitchSendsTheNextRequestToTheStagingServer() {
        String before = SdkInitHelper.createRequestBundle(context, "config").getString("host");
        DebugMain debug = openDebugScreen();
        debug.getActionBar().getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();

        // The switch asks for the day's password, the date as ddMMEyy.
        find(debug.getWindow().getDecorView(), CheckBox.class, "Switch to staging").performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(prompt.getWindow().getDecorView(), EditText.class, "").setText(new SimpleDateFormat("ddMMEyy").format(new Date()));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String host = SdkInitHelper.createRequestBundle(context, "config").getString("host");
        assertNotEquals(before, host);
        assertTrue(host, host.contains("staging"));
        assertEquals(host, CalldoradoApplication.getInstance(context).getClientConfig().getStatsUrl());
    }

    @Test
    public void theAfterCallHeaderOpensTheDialogThatFollowsTheWaterfall() throws Exception {
        // dfp has no ad unit (no fill); smaato fills, and only its profiles report their status.
        host.send(HostRunner.commEnd(host, "config", "{\"ad-profile\":" + HostRunner.adProfile("completed_in_phonebook_business_bottom",
                new String[]{"dfp", "dfp", "adsize=BANNER"},
                new String[]{"smaato", "smaato", "adspaceid=130626424;applicationid=1100042525"}) + "}"));
        CallerIdActivity afterCall = Robolectric.buildActivity(CallerIdActivity.class,
                new Intent(context, CallerIdActivity.class).putExtra("phone", "+4512345678").putExtra("completedCall", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapHeaderIconTwice(afterCall.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DebugDialog);
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = find(dialog.getWindow().getDecorView(), TextView.class, "dfp waiting...\nsmaato null\n");

        new AdZoneRequest(context, new AdResultListener() {
            @Override
            public void onAdResult(AdResultSet result) {
            }
        }, 2, AdResultSet.LoadReason.CALL);
        shadowOf(Looper.getMainLooper()).idle();
        // The provider's answer reaches the open dialog through its receiver.
        assertEquals("dfp waiting...\nsmaato Success\n", status.getText().toString());
    }

    @Test
    public void theDialogsTimeoutReachesTheAdServiceAndLeavesNoBindingBehind() throws Exception {
        CallerIdActivity afterCall = afterCallWithDebugDialog();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        int bindings = shadowOf(afterCall.getApplication()).getBoundServiceConnections().size();

        find(dialog, EditText.class, "").setText("5");
        find(dialog, Button.class, "Ok").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Debug time updated = 5", ShadowToast.getTextOfLatestToast());
        assertEquals(bindings, shadowOf(afterCall.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void theDebugDialogsBackgroundIsTheFillInsideABorder() throws Exception {
        afterCallWithDebugDialog();
        LayerDrawable background = (LayerDrawable) ShadowDialog.getLatestDialog().getWindow().getDecorView().getBackground();
        XMLAttributes colours = XMLAttributes.getInstance(context);
        assertEquals(colours.getBorderColor(), ((GradientDrawable) background.getDrawable(0)).getColor().getDefaultColor());
        assertEquals(colours.getFillColor(), ((GradientDrawable) background.getDrawable(1)).getColor().getDefaultColor());
    }

    /** An after-call screen with a banner zone, and its debug dialog opened from the header icon. */
    private CallerIdActivity afterCallWithDebugDialog() throws Exception {
        host.send(HostRunner.commEnd(host, "config", "{\"ad-profile\":" + HostRunner.adProfile("completed_in_phonebook_business_bottom",
                new String[]{"dfp", "dfp", "adsize=BANNER"}) + "}"));
        CallerIdActivity afterCall = Robolectric.buildActivity(CallerIdActivity.class,
                new Intent(context, CallerIdActivity.class).putExtra("phone", "+4512345678").putExtra("completedCall", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapHeaderIconTwice(afterCall.getWindow().getDecorView());
        return afterCall;
    }

    private DebugMain openDebugScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tapHeaderIconTwice(settings.getWindow().getDecorView());
        Intent started = shadowOf(settings).getNextStartedActivity();
        DebugMain debug = Robolectric.buildActivity(DebugMain.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return debug;
    }

    private static void tapHeaderIconTwice(View screen) {
        View icon = find(screen, HeaderView.class, null).getChildAt(0);
        icon.performClick();
        icon.performClick();
    }

    /** The first view of the type (and, unless null, with the text) in the tree. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        return type.cast(HostRunner.find(view, v -> type.isInstance(v)
                && (text == null || text.equals(((TextView) v).getText().toString()))));
    }
}
