/*
 * Hosts a web-based opt-in page in a WebView and ties its answers to the app's permission and
 * consent handling. onCreate picks the page URL from the client config and registers a
 * PermissionWebBridge as the script object Android. It shows a spinner until the page reports 100%
 * progress, or a retry view if loading fails. Public methods let outside code read screen data,
 * throttle the back key, record consent and close the flow. Permission results are stored as
 * digits in shared preferences and echoed to the page through permissionCallback. In EEA mode
 * onBackPressed and onPause both reset settings, and the backPressed flag keeps the two from both
 * running.
 */
package com.calldorado.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.SettingsSync;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.Setting;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;

import java.util.Locale;

public class DynamicOptIn extends Activity {
    private static final String logTag = DynamicOptIn.class.getSimpleName();
    /**
     * Package-private so DialogResponseRunnable can run script in the page; assigned in onCreate.
     */
    WebView webView;
    private ClientConfig clientConfig;
    private LinearLayout loadingLayout;
    private LinearLayout tryAgainLayout;
    private TextView progressText;
    /**
     * Guards the one-time work at 100% progress; a load error also sets it so a later 100% does
     * not hide the retry view, and onTryAgain clears it.
     */
    private boolean pageLoaded = false;
    /**
     * Set by onBackPressed before the activity finishes so that onPause skips its own EEA reset.
     */
    private boolean backPressed = false;
    /**
     * With lastBackTime, the span after which back is accepted again; 0 means back is never
     * blocked.
     */
    private int backBlockMillis = 0;
    private long lastBackTime = 0;
    /**
     * Full URL loaded in onCreate, kept so onTryAgain reloads the same page.
     */
    private String cdoUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();

        // Opt-in and web timings are logged as milliseconds since the start timing held in
        // ClientConfig.
        clientConfig.setOptinTiming(System.currentTimeMillis());
        Logger2.logDebug("timing", "optin create activity " + (clientConfig.getOptinTiming() - clientConfig.getStartTiming()));

        Logger2.logDebug(logTag, "Started from " + getIntent().getStringExtra("from"));

        // EEA users get the EEA variant of the opt-in page
        if (CalldoradoApplication.getInstance(this).isEeaMode()) {
            clientConfig.setOdUrl(clientConfig.getOdUrl().replace("index.html", "index_eea.html"));
        }
        // Locale.toString keeps the country, e.g. lang=en_US.
        String queryParams = "?lang=" + Locale.getDefault().toString();
        cdoUrl = clientConfig.getOdUrl() + queryParams;
        // The configured URL may hold two pages split by a semicolon: the first is used by default
        // and the second when permissions still need requesting. Example: 'a.html;b.html' gives
        // 'a.html?lang=en_US', or 'b.html?lang=en_US' when shouldRequestPermissions is true.
        if (clientConfig.getOdUrl().contains(";")) {
            cdoUrl = clientConfig.getOdUrl().split(";")[0] + queryParams;
            if (clientConfig.getOdUrl().split(";").length > 1) {
                if (CalldoradoPermissionHandler.shouldRequestPermissions(this)) {
                    cdoUrl = clientConfig.getOdUrl().split(";")[1] + queryParams;
                }
            }
        }
        Logger2.logDebug(logTag, "cdoUrl = " + cdoUrl);
        FrameLayout layout = (FrameLayout) View.inflate(this, R.layout.activity_dynamic_optin, null);
        loadingLayout = (LinearLayout) layout.findViewById(R.id.activity_dynamic_optin_loading_ll);
        tryAgainLayout = (LinearLayout) layout.findViewById(R.id.activity_dynamic_optin_tryagain_ll);
        progressText = (TextView) layout.findViewById(R.id.spinner_progress_tv);

        try {
            webView = (WebView) layout.findViewById(R.id.activity_dynamic_optin_wv);

            webView.loadUrl(cdoUrl);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCacheEnabled(true);

            webView.getSettings().setJavaScriptEnabled(true);

            // Page scripts reach PermissionWebBridge through the global object Android, which
            // works only with JavaScript enabled above.
            webView.addJavascriptInterface(new PermissionWebBridge(this), "Android");

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress can reach 100 more than once; pageLoaded makes the hiding, ready
                    // flag, stats event and timing happen once per load.
                    if (progress == 100 && !pageLoaded) {
                        tryAgainLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        pageLoaded = true;
                        clientConfig.setOptinReady(true);
                        StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_shown", null);

                        clientConfig.setWebTiming(System.currentTimeMillis());
                        Logger2.logDebug("timing", "web page loaded " + (clientConfig.getWebTiming() - clientConfig.getStartTiming()));

                    }

                    // Updates the spinner label on every progress step, e.g. '45%'.
                    progressText.setText(progress + "%");
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                // Shows the error code and text, then swaps the spinner for the retry view.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(DynamicOptIn.this, "Webview errorcode=" + errorCode + ", error message=" + description, Toast.LENGTH_LONG).show();
                    pageLoaded = true;
                    loadingLayout.setVisibility(View.GONE);
                    tryAgainLayout.setVisibility(View.VISIBLE);
                }
            });

            // The spinner stays visible until onProgressChanged or onReceivedError hides it.
            loadingLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        // Skipped when leaving via back, since onBackPressed has already reset settings in EEA
        // mode.
        if (!backPressed) {
            if (CalldoradoApplication.getInstance(this).isEeaMode()) {
                if (!clientConfig.isEeaTermsAccepted() && clientConfig.isNewUser()) {
                    Activity context = CalldoradoPermissionHandler.getActivityContext();
                    // Undoes settings for a new EEA user who left without accepting terms; a
                    // stored SettingsActivity context is refreshed only when no permissions remain
                    // to be requested.
                    DeviceUtils.resetSettings(this, false);
                    if (!CalldoradoPermissionHandler.shouldRequestPermissions(this) && context instanceof SettingsActivity) {
                        ((SettingsActivity) context).refreshSettings();
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Clears the ready flag that onProgressChanged set when the page loaded.
        clientConfig.setOptinReady(false);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is ignored until backBlockMillis have passed since lastBackTime
            if (System.currentTimeMillis() - lastBackTime < backBlockMillis) {
                // Example: with backBlockMillis 3000 and lastBackTime t, a press at t+1000 is
                // ignored and one at t+3000 goes through.
                Logger2.logDebug(logTag, "Back blocked!");
                return;
            }
            // Must be set before super.onBackPressed finishes the activity, since onPause reads
            // it.
            backPressed = true;

            if (CalldoradoApplication.getInstance(this).isEeaMode()) {
                // In EEA mode back sends an empty result to the permission callback and resets
                // settings for every user, not only new ones.
                CalldoradoPermissionHandler.sendCallback(new String[]{}, new int[]{});
                Activity context = CalldoradoPermissionHandler.getActivityContext();
                DeviceUtils.resetSettings(this, false);
                if (!CalldoradoPermissionHandler.shouldRequestPermissions(this) && context instanceof SettingsActivity) {
                    ((SettingsActivity) context).refreshSettings();
                }
            } else {
                // Outside EEA mode a SettingsActivity context is closed; otherwise permissions
                // from getDevPermissions are still requested, and an empty result is sent only
                // when there are none.
                if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
                    ((SettingsActivity) CalldoradoPermissionHandler.getActivityContext()).finish();
                } else {
                    if (CalldoradoPermissionHandler.getDevPermissions(this) != null && !CalldoradoPermissionHandler.getDevPermissions(this).isEmpty()) {
                        CalldoradoPermissionHandler.handlePermissions(this, false);
                    } else {
                        CalldoradoPermissionHandler.sendCallback(new String[]{}, new int[]{});
                    }
                }

                StatsReceiver.broadcastStats(this, "optin_web_click_back", null);
            }
        } catch (Exception e) {
            // A failure on any path still sends an empty result, so the callback gets an answer.
            CalldoradoPermissionHandler.sendCallback(new String[]{}, new int[]{});
        }
        // Runs on every path that was not blocked, finishing the activity.
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; other codes are ignored.
        switch (requestCode) {
            case 0:
                if (grantResults != null && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        // Results other than granted or denied are not saved.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            savePermissionStatus(permissions[i], 0);
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // A denial with no rationale to show is stored as 2 rather than 1.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                savePermissionStatus(permissions[i], 1);
                            } else {
                                savePermissionStatus(permissions[i], 2);
                            }
                        }
                    }
                }
                break;

        }
    }

    // The saved status string holds one digit per permission: 0 granted, 1 denied, 2 denied without rationale
    private void savePermissionStatus(String permission, int status) {
        // The default '000' gives three permission slots until something is stored.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String prefKey = "permissionDeniedDoNotAskAgainStatus";
        String savedStatus = preferences.getString(prefKey, "000");

        int permIndex = CalldoradoPermissionHandler.getPermissionIndex(permission);
        // An unknown permission (index -1) or an index past the string's end leaves the string
        // unchanged and sends no page callback. Example: saved '000', index 1, status 2 gives '0'
        // + '2' + '0' = '020'.
        if (permIndex != -1 && permIndex < savedStatus.length()) {
            String newPermState = savedStatus.substring(0, permIndex) + status;
            // For the last index there is no tail to append.
            if (permIndex < savedStatus.length() - 1) {
                newPermState += savedStatus.substring(permIndex + 1);
            }

            sendPermissionCallback(permission, status);
            // commit writes synchronously, so the value is stored before this method returns.
            preferences.edit().putString(prefKey, newPermState).commit();
        }

        // Read call log permission status
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && permission.equals(android.Manifest.permission.READ_CALL_LOG)) {
            // On API 28 and later the call-log result is also stored under its own key, whether or
            // not it has an index slot.
            preferences.edit().putString("newCallLogPermissionStatus", String.valueOf(status)).commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendPermissionCallback(String permission, int status) {
        // Passes both values to the page as quoted strings, e.g.
        // permissionCallback('android.permission.CAMERA', '0').
        webView.evaluateJavascript("permissionCallback('" + permission + "', '" + status + "')", null);
    }

    public final String buildQueryParams() {
        // Keeps only the language part, e.g. 'en_US' becomes lang=en.
        String params = "lang=" + Locale.getDefault().toString().split("_")[0];
        params += "&sdkInt=" + Build.VERSION.SDK_INT;
        params += "&targetSdk=" + DeviceUtils.getTargetSdkVersion(this);
        params += "&cdoVersion=" + CalldoradoApplication.getVersionName();
        params += "&newUser=" + CalldoradoApplication.getInstance(this).getClientConfig().isNewUser();
        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Height excludes the status bar, taken as the top of the visible window frame.
            // Example: a 1920 px screen with frame top 72 gives height=1848.
            float heightPixels = outMetrics.heightPixels;

            float height = heightPixels;
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;

            height -= statusBarHeight;
            params += "&width=" + (int) outMetrics.widthPixels + "&height=" + (int) height;

        } catch (Exception e) {
            // If measuring fails, the string is returned without width and height.
            e.printStackTrace();
        }
        return params;
    }

    public final void setLastBackTime(long time) {
        lastBackTime = time;
    }

    public final void setBackBlockMillis(int millis) {
        backBlockMillis = millis;
    }

    public final void finishAndHandlePermissions() {
        // The activity finishes first; the rest of the method routes the follow-up permission flow
        // through the stored activity context.
        finish();
        if (CalldoradoPermissionHandler.shouldRequestPermissions(this)) {
            Activity context = CalldoradoPermissionHandler.getActivityContext();
            ClientConfig cc = CalldoradoApplication.getInstance(context).getClientConfig();
            boolean cl = true;
            boolean pss = true;
            boolean cs = true;
            boolean ca = true;
            boolean rcl = true;
            boolean feedback = true;
            boolean ia = true;
            boolean calllog_scroll = true;
            boolean location = true;
            // Setting flags start true and are cleared by missing permissions: without
            // READ_PHONE_STATE four are cleared; with it, missing coarse location clears location
            // and missing WRITE_CONTACTS clears four others.
            if (PermissionUtil.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                if (!PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    location = false;
                }
                if (!PermissionUtil.hasPermission(context, android.Manifest.permission.WRITE_CONTACTS)) {
                    cl = false;
                    cs = false;
                    rcl = false;
                    ia = false;
                }
            } else {
                pss = false;
                ca = false;
                feedback = false;
                calllog_scroll = false;
            }
            cc.setSettings(new Setting(true, cl, pss, cs, ca, rcl, feedback, ia, calllog_scroll, location, true));

            // Counts handled opt-ins and syncs the new settings.
            cc.setOptinHandledCount(cc.getOptinHandledCount() + 1);
            new SettingsSync().triggerSend(context, logTag);

            Logger2.logDebug(logTag, "TRIGGER FROM WEB OPTIN after handling permissions");
            try {
                if (context instanceof SettingsActivity) {
                    ((SettingsActivity) context).refreshSettings();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a stored context there is nothing to route to.
        if (CalldoradoPermissionHandler.getActivityContext() == null) {
            return;
        }
        if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
            SettingsActivity settingsActivity = (SettingsActivity) CalldoradoPermissionHandler.getActivityContext();
            if (CalldoradoPermissionHandler.shouldRequestPermissions(this)) {
                // If the opt-in is unavailable or READ_PHONE_STATE is missing, the
                // SettingsActivity stays open and nothing is requested.
                if (isOptInAvailable() && PermissionUtil.hasPermission(this, android.Manifest.permission.READ_PHONE_STATE)) {
                    if (!PermissionUtil.hasAllPermissions(this)) {
                        CalldoradoPermissionHandler.handlePermissions(settingsActivity, true);
                    } else {
                        settingsActivity.finish();
                    }
                }
            } else {
                settingsActivity.finish();
            }
        } else {
            // For other contexts, missing permissions are requested from this activity; otherwise
            // handlePermissions runs on the stored context with false.
            if (!PermissionUtil.hasAllPermissions(this)) {
                CalldoradoPermissionHandler.handlePermissions(this, true);
            } else {
                CalldoradoPermissionHandler.handlePermissions(CalldoradoPermissionHandler.getActivityContext(), false);
            }
        }
    }

    public final void logEeaState(boolean accepted) {
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        // The three log lines report the state after the consent answer is applied.
        DeviceUtils.applyConsent(this, accepted);
        Logger2.logDebug(logTag, "isCountryInEEA " + DeviceUtils.isCountryInEea(this));
        Logger2.logDebug(logTag, "isEEAModeEnabled " + CalldoradoApplication.getInstance(this).isEeaMode());
        Logger2.logDebug(logTag, "isEEATermsAccepted " + config.isEeaTermsAccepted());
    }

    public final boolean isOptInAvailable() {
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        // Both modes need web opt-in enabled and not blocked; EEA mode also needs accepted terms.
        if (CalldoradoApplication.getInstance(this).isEeaMode()) {
            if (config.isWebOptinEnabled()) {
                if (!config.isOptinBlocked()) {
                    if (config.isEeaTermsAccepted()) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            if (config.isWebOptinEnabled()) {
                if (!config.isOptinBlocked()) {
                    return true;
                }
            }
            return false;
        }

    }

    public void onTryAgain(View v) {
        // Without a network, tapping retry only shows a short toast and keeps the retry view.
        if (DeviceUtils.isNetworkConnected(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            tryAgainLayout.setVisibility(View.GONE);
            // Cleared so that the next 100% progress hides the spinner and counts as a fresh load.
            pageLoaded = false;

            webView.loadUrl(cdoUrl);
        } else {
            Toast.makeText(this, "No network available", Toast.LENGTH_SHORT).show();
        }
    }
}
