/*
 * Shows a full-screen waiting screen, built entirely in code, while the SDK initializes, and then
 * hands the user on to the DynamicOptIn activity. onCreate builds the view tree, or skips straight
 * to the opt-in when the SDK is already initialized. onResume starts one Timer carrying two tasks:
 * a background poller that reads the shared ClientConfig flags, and a UI task that advances a
 * percentage and switches between the spinner and the retry views according to connectivity.
 * onPause cancels that timer, so each resume starts polling and progress from zero. The retry
 * button and checkForFailure call Calldorado.startCalldorado again when the device is online and
 * the SDK is still not initialized.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.ClickableTextBuilder;
import com.calldorado.util.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EEALoadingActivity extends Activity {

    public static final String logTag = EEALoadingActivity.class.getSimpleName();
    ClientConfig clientConfig;
    /**
     * Created in onResume and cancelled and nulled in onPause, so at most one timer from this
     * activity runs while it is in the foreground.
     */
    Timer timer;
    /**
     * Percentage shown in percentText; reset to 0 on every resume and clamped so it never displays
     * 100.
     */
    int progressCounter = 0;
    TextView percentText;
    private TextView messageText;
    private TextView errorText;
    /**
     * The spinner container and the retry container are shown alternately by setRetryVisible.
     */
    private RelativeLayout spinnerContainer;
    private RelativeLayout retryContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
        // Clears the ready flag before polling starts, so the poller cannot finish on a flag left
        // over from an earlier run.
        clientConfig.setOptinReady(false);
        Logger2.logDebug(logTag, "Started from " + getIntent().getStringExtra("from"));
        Logger2.logDebug(logTag, "onCreate()");
        // When initialization has already happened, no UI is built; the return also keeps
        // setContentView from running for an activity that is already finishing.
        if (clientConfig.isSdkInitialized()) {
            startDynamicOptIn("onCreate()");
            return;
        }

        // Any exception while building the screen, for example from the icon bitmap, lands in the
        // catch at the end and finishes the activity.
        try {
            // Sizes are converted from dp once; the root layout uses twice the large padding on
            // top and bottom.
            int largePadding = DeviceUtils.dpToPx(32, this);
            int margins = DeviceUtils.dpToPx(48, this);
            int circleSize = DeviceUtils.dpToPx(72, this);

            ScrollView mainScrollView = new ScrollView(this);
            mainScrollView.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            );
            mainScrollView.setBackgroundColor(Color.WHITE);

            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mainLayout.setPadding(largePadding, 2 * largePadding, largePadding, 2 * largePadding);
            mainScrollView.addView(mainLayout,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            setContentView(mainScrollView);

            ImageView circleIcon;

            byte[] iconBytes = XMLAttributes.getInstance(this).getIconBytes();
            // decodeByteArray returns null for bytes it cannot decode, and the scaling call below
            // then throws into the catch.
            Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);

            Bitmap rescaledBitmap = Bitmap.createScaledBitmap(bitmap, circleSize, circleSize, true);
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(circleSize, circleSize);
            logoParams.gravity = Gravity.CENTER_HORIZONTAL;

            circleIcon = new ImageView(this);
            circleIcon.setImageBitmap(rescaledBitmap);
            circleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            mainLayout.addView(circleIcon, logoParams);


            // Divider twice the icon's width and 2 pixels tall, placed one large padding below the
            // icon.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(2 * circleSize, 2);
            lineParams.gravity = Gravity.CENTER_HORIZONTAL;
            lineParams.topMargin = largePadding;

            View line = new View(this);
            line.setBackgroundColor(Color.GRAY);

            mainLayout.addView(line, lineParams);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = margins;

            TextView BIG_BOLD_MESSAGE = new TextView(this);
            BIG_BOLD_MESSAGE.setTextSize(16);
            BIG_BOLD_MESSAGE.setTextColor(Color.BLACK);
            BIG_BOLD_MESSAGE.setGravity(Gravity.CENTER_HORIZONTAL);
            BIG_BOLD_MESSAGE.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            // New users and returning users get different title text; the same split chooses the
            // body and link strings below and the status line further down.
            if (clientConfig.isNewUser()) {
                BIG_BOLD_MESSAGE.setText(StringsRegistry.getStringsForLocale(this).thankYouForDownloading);
            } else {
                BIG_BOLD_MESSAGE.setText(StringsRegistry.getStringsForLocale(this).euRegulationsUpdate);
            }
            mainLayout.addView(BIG_BOLD_MESSAGE, titleParams);

            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txtParams.topMargin = largePadding;

            ClickableTextBuilder clickableTextBuilder = new ClickableTextBuilder(this);

            TextView NORMAL_MESSAGE = new TextView(this);
            NORMAL_MESSAGE.setTextSize(18);
            NORMAL_MESSAGE.setTextColor(Color.BLACK);
            NORMAL_MESSAGE.setGravity(Gravity.CENTER_HORIZONTAL);
            NORMAL_MESSAGE.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            String normalMessage;
            String alternativeMessage;
            if (clientConfig.isNewUser()) {
                normalMessage = StringsRegistry.getStringsForLocale(this).acceptTermsIntro;
                alternativeMessage = StringsRegistry.getStringsForLocale(this).linkNewUser;
            } else {
                normalMessage = StringsRegistry.getStringsForLocale(this).reviewAndAcceptPrompt;
                alternativeMessage = StringsRegistry.getStringsForLocale(this).linkExistingUser;
            }
            // Builds the body from the intro string and the link string with underlining; the
            // SPANNABLE buffer type keeps those spans on the TextView.
            CharSequence spannableString =
                    clickableTextBuilder.buildClickableText(
                            null,
                            normalMessage,
                            alternativeMessage,
                            ClickableTextBuilder.UnderlineMode.UNDERLINE);
            NORMAL_MESSAGE.setText(spannableString, TextView.BufferType.SPANNABLE);
            mainLayout.addView(NORMAL_MESSAGE, txtParams);

            spinnerContainer = new RelativeLayout(this);
            RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
            spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            LinearLayout spinnerView = (LinearLayout) View.inflate(this, R.layout.spinner, null);
            // Dark themes replace the first inflated spinner with the white variant, and the first
            // one is discarded.
            if (!CalldoradoApplication.getInstance(this).isLightTheme()) {
                spinnerView = (LinearLayout) View.inflate(this, R.layout.spinner_white, null);
            }
            spinnerContainer.addView(spinnerView, spinnerParams);

            percentText = new TextView(this);
            percentText.setText(progressCounter + "%");
            percentText.setTextSize(12);
            percentText.setTextColor(Color.BLACK);
            percentText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            RelativeLayout.LayoutParams percentTextParms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            percentTextParms.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Measuring with unspecified specs gives the text's natural height before layout, so
            // it can be centred on the spinner: at a density of 2, margins is 96 px, and a 30 px
            // tall text gets a top margin of 48 - 15 = 33 px.
            percentText.measure(0, 0);
            percentTextParms.topMargin = margins / 2 - (percentText.getMeasuredHeight() / 2);
            spinnerContainer.addView(percentText, percentTextParms);

            LinearLayout.LayoutParams spinnerParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            spinnerParams2.gravity = Gravity.CENTER_HORIZONTAL;
            spinnerParams2.topMargin = margins;
            // The screen starts in the progress state; the retry container is added hidden below.
            spinnerContainer.setVisibility(View.VISIBLE);
            mainLayout.addView(spinnerContainer, spinnerParams2);

            LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            msgParams.topMargin = largePadding / 2;
            messageText = new TextView(this);
            messageText.setTextSize(14);
            messageText.setTextColor(Color.BLACK);
            messageText.setGravity(Gravity.CENTER_HORIZONTAL);
            messageText.setTypeface(Typeface.create("sans-serif-light", Typeface.ITALIC));
            if (clientConfig.isNewUser()) {
                messageText.setText(StringsRegistry.getStringsForLocale(this).preparingApp);
            } else {
                messageText.setText(StringsRegistry.getStringsForLocale(this).preparingConditions);
            }
            messageText.setVisibility(View.VISIBLE);
            mainLayout.addView(messageText, msgParams);


            Button tryAgainBtn = new Button(this);
            tryAgainBtn.setBackgroundColor(Color.LTGRAY);
            tryAgainBtn.setTextColor(Color.BLACK);
            tryAgainBtn.setPadding(largePadding / 2, largePadding / 4, largePadding / 2, largePadding / 4);
            tryAgainBtn.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tryAgainBtn.setText(StringsRegistry.getStringsForLocale(this).tryAgain);
            // The retry action needs both a network connection and a non-null activity context
            // from CalldoradoPermissionHandler; if either is missing it only logs. If the SDK is
            // initialized it moves to the opt-in, otherwise it starts the SDK again and switches
            // back to the spinner view.
            tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (DeviceUtils.isNetworkConnected(EEALoadingActivity.this)
                            && CalldoradoPermissionHandler.getActivityContext() != null) {
                        if (clientConfig.isSdkInitialized()) {
                            Logger2.logDebug(logTag, "Starting dynamic opt-in from try again");
                            startDynamicOptIn("try again button");
                        } else {
                            Logger2.logDebug(logTag, "Finishing from try again");
                            Calldorado.startCalldorado(CalldoradoPermissionHandler.getActivityContext(), null);
                            setRetryVisible(true);
                        }
                    } else {
                        Logger2.logDebug(logTag, "No network available");
                    }
                }
            });

            errorText = new TextView(this);
            errorText.setTextSize(14);
            errorText.setTextColor(Color.RED);
            errorText.setGravity(Gravity.CENTER_HORIZONTAL);
            errorText.setTypeface(Typeface.create("sans-serif-light", Typeface.ITALIC));
            errorText.setText("Error connecting, please check your internet connection and try again.");
            errorText.setVisibility(View.GONE);
            retryContainer = new RelativeLayout(this);
            // The button reuses the percentage text's centred parameters, and the container reuses
            // the spinner's parameters, so editing either LayoutParams object changes both views.
            retryContainer.addView(tryAgainBtn, percentTextParms);
            retryContainer.setVisibility(View.GONE);
            mainLayout.addView(retryContainer, spinnerParams2);
            mainLayout.addView(errorText, msgParams);

            LinearLayout.LayoutParams msgParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            msgParams2.topMargin = margins;
            TextView footerTxt = new TextView(this);
            footerTxt.setTextSize(14);
            footerTxt.setTextColor(Color.BLACK);
            footerTxt.setGravity(Gravity.CENTER_HORIZONTAL);
            footerTxt.setTypeface(Typeface.create("sans-serif-light", Typeface.ITALIC));
            footerTxt.setText(StringsRegistry.getStringsForLocale(this).noDataCollectionNotice);
            mainLayout.addView(footerTxt, msgParams2);

            // Dark theme: the icon and divider are removed, the texts are made invisible but keep
            // their space, the visible texts turn white on a translucent black background, and the
            // status line is always the preparingApp text.
            if (!CalldoradoApplication.getInstance(this).isLightTheme()) {
                circleIcon.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                BIG_BOLD_MESSAGE.setVisibility(View.INVISIBLE);
                NORMAL_MESSAGE.setVisibility(View.INVISIBLE);
                footerTxt.setVisibility(View.INVISIBLE);
                percentText.setTextColor(Color.WHITE);
                messageText.setTextColor(Color.WHITE);
                errorText.setTextColor(Color.WHITE);
                messageText.setText(StringsRegistry.getStringsForLocale(this).preparingApp);
                mainScrollView.setBackgroundColor(Color.parseColor("#88000000"));
            }

            // When there is no connection at start, the error and retry views are shown at once
            // instead of the spinner.
            if (!DeviceUtils.isNetworkConnected(this)) {
                setRetryVisible(false);
            }
        } catch (Exception e) {
            Logger2.logDebug(logTag, "Finishing from onCreate catch");
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Starts DynamicOptIn with a "from" extra and finishes this activity, so going back does not
     * return to the loading screen; the parameter is used only for logging.
     */
    private void startDynamicOptIn(String from) {
        Logger2.logDebug(logTag, "Starting dynamic opt-in from " + from);
        Intent i = new Intent(this, DynamicOptIn.class);
        i.putExtra("from", "startingDynamicOptIn() in " + EEALoadingActivity.class.getSimpleName());
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logDebug(logTag, "onResume()");
        // Checked again on every resume because initialization may have finished while the
        // activity was paused.
        if (clientConfig.isSdkInitialized()) {
            startDynamicOptIn("onResume()");
            return;
        }

        clientConfig.setOptinReady(false);
        final EEALoadingActivity activity = this;

        // A new Timer is needed on every resume: onPause cancels the old one, and a cancelled
        // Timer throws IllegalStateException when asked to schedule.
        timer = new Timer();
        progressCounter = 0;
        percentText.setText(progressCounter + "%");

        // Poller on the timer's own thread, first run after 3 s and then every 2 s. Offline it
        // only logs. Online, an uninitialized SDK goes to checkForFailure; an initialized SDK
        // either finishes (opt-in ready, or opt-in dialog disabled) or moves to the opt-in.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (DeviceUtils.isNetworkConnected(activity)) {
                    try {
                        if (!clientConfig.isSdkInitialized()) {
                            Logger2.logDebug(logTag, "backgroundInitializerTask running, sdkIsInitialized false");
                            checkForFailure();
                            return;
                        }

                        if (clientConfig.isOptinReady() || !clientConfig.getShowOptInDialog()) {
                            Logger2.logDebug(logTag, "backgroundInitializerTask canceled, optin ready");

                            // cancel() stops only this poller; the UI task keeps running until
                            // onPause cancels the timer.
                            cancel();

                            finish();
                            // When the opt-in dialog is disabled, the SDK is started directly
                            // after this screen finishes.
                            if (!clientConfig.getShowOptInDialog()) {
                                Calldorado.startCalldorado(CalldoradoPermissionHandler.getActivityContext(), null);
                            }
                            return;
                        }
                        // Connectivity is checked again here because it may have dropped since the
                        // check at the top of the run.
                        if (DeviceUtils.isNetworkConnected(EEALoadingActivity.this)) {
                            startDynamicOptIn("timer1");
                        } else {
                            Logger2.logDebug(logTag, "backgroundInitializerTask running");
                            checkForFailure();
                        }
                    } catch (Exception e) {
                        Logger2.logDebug(logTag, "backgroundInitializerTask canceled, exception " + e.getMessage());
                        e.printStackTrace();

                        // Cancelling the whole timer after an exception stops both tasks before
                        // the activity finishes.
                        timer.cancel();
                        finish();
                    }
                } else {
                    Logger2.logDebug(logTag, "backgroundInitializerTask running, No network, returning");
                }
            }
        }, 3000, 2000); //3s delay

        // UI task every second after a 1 s delay; it posts to the UI thread because views may only
        // be changed there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceUtils.isNetworkConnected(activity)) {
                            setRetryVisible(true);
                            // Adds 10 per tick: the 9th tick shows 90%, the 10th would reach 100
                            // and is clamped to 99, which stays on screen for every later tick.
                            progressCounter += 10;
                            if (progressCounter >= 100) {
                                progressCounter = 99;
                            }
                            Logger2.logDebug(logTag, "uiUpdaterTask running, timerCounter = " + progressCounter);

                            if (percentText != null) {
                                percentText.setText(progressCounter + "%");
                            }
                        } else {
                            // Offline ticks switch to the error and retry views and leave the
                            // counter where it is.
                            setRetryVisible(false);
                            Logger2.logDebug(logTag, "uiUpdaterTask running, No network, returning");
                        }

                    }
                });

            }
        }, 1000, 1000);
    }

    @Override
    protected void onPause() {
        Logger2.logDebug(logTag, "onPause()");
        // Cancelling and purging drops both tasks, and nulling the field leaves onResume to create
        // a new timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            System.gc();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Before the default back behaviour, the handler is sent empty permission and result
        // arrays.
        CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
        super.onBackPressed();
    }

    /**
     * true shows the progress state (status text and spinner) and hides the error and retry views;
     * false shows error and retry and hides the progress views.
     */
    private void setRetryVisible(boolean b) {
        if (b) {
            errorText.setVisibility(View.GONE);
            retryContainer.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            spinnerContainer.setVisibility(View.VISIBLE);
        } else {
            retryContainer.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            spinnerContainer.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        }
    }

    // Opens the opt-in once the SDK is ready, otherwise retries starting the SDK when online
    private void checkForFailure() {
        // Runs on the timer thread, called by the poller while the SDK reports uninitialized, so
        // this branch is reached only when initialization completes between the two checks.
        if (clientConfig.isSdkInitialized()) {
            Logger2.logDebug(logTag, "checkForFailure timerTask canceled, initFailed");
            if (DeviceUtils.isNetworkConnected(this)) {
                startDynamicOptIn("checkForFailure()");
                return;
            }
            // View changes are posted to the UI thread because this method runs on the timer
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRetryVisible(false);
                }
            });
            return;
        }
        // Called on every poll while initialization is pending and the device is online, so
        // startCalldorado may be requested once every 2 s until the SDK reports initialized.
        if (DeviceUtils.isNetworkConnected(this)) {
            Calldorado.startCalldorado(CalldoradoPermissionHandler.getActivityContext(), null);
            return;
        }
        // Offline and uninitialized: only logs here; the once-a-second UI task shows the error
        // view.
        Logger2.logDebug(logTag, "checkForFailure CDO not started yet and no network available");
    }
}
