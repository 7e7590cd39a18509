/*
 * Builds a debug page that shows the state of ad loading and lets a tester change it. onCreateView
 * binds to AdLoadingService and assembles a vertical tree of labels, buttons and an input row.
 * When the binding connects, the service's start id, waterfall count, buffer size and ad queue are
 * copied into those views, and the fragment registers itself as the service's waterfall callback
 * so that onLoadFinished can rebuild the queue list. A local broadcast receiver, registered in
 * onStart and removed in onStop, refreshes the per-provider status list from the banner store. The
 * shared DebugMain.isServiceBound flag is set and cleared by the connection callbacks and by
 * onStop, and it gates queue redraws.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdListener2;
import com.calldorado.android.ad.LocationHelper;
import com.calldorado.android.ad.BannerStore;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.android.ui.debugDialogItems.DebugMain;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;
import com.calldorado.util.DeviceUtils;

import app.callerid.AdQueue;

/**
 * Implements AdListener2 so that it can be handed to the service through setWaterfallCallback and
 * receive onLoadFinished.
 */
public class AdsCalldoradoFragment extends Fragment implements AdListener2 {
    static final String TAG = AdsCalldoradoFragment.class.getSimpleName();

    Context context;
    final CalldoradoApplication application = CalldoradoApplication.getInstance(context);
    /**
     * The timeout handler and the referrer label both read and write this one instance, taken when
     * the fragment is constructed.
     */
    final ClientConfig clientConfig = application.getClientConfig();
    private boolean flag = false;
    /**
     * Holds the result of bindService, so onStart binds only when no binding exists and onStop
     * unbinds only what was actually bound.
     */
    private boolean connectionBound = false;

    /**
     * Holds the queue list that is currently shown. updateBufferInfo removes the old list before
     * adding a new one, so repeated refreshes replace the list instead of stacking copies.
     */
    private LinearLayout bufferLayout;
    LinearLayout rootLayout;
    private TextView adProfileText;
    private LinearLayout adInfoLayout;
    private TextView displayedAdText;
    TextView startCmdText, activeWaterfallsText, bufferSizeText;

    /**
     * The "fill" extra defaults to false when it is absent and is only logged. Every broadcast
     * redraws the whole profile list, whatever its value.
     */
    private BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean fill = intent.getBooleanExtra("fill", false);
            Logger2.logDebug("mAdReceiver", "Got Fill: " + fill);

            showAdProfiles();
        }
    };

    /**
     * The long-lived connection, opened in onCreateView or onStart and closed in onStop.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder mbinder) {
            Logger2.logDebug(TAG, "binding to AdLoadingService to set debug ad info");
            // This shared flag is what onLoadFinished checks before reading the buffer, so it must be set here.
            DebugMain.isServiceBound = true;
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            AdLoadingService.LocalBinder binder = (AdLoadingService.LocalBinder) mbinder;
            // The field must be assigned before updateBufferInfo runs, because that method returns
            // early while the field is still null.
            adLoadingService = binder.getService();

            updateBufferInfo();

            int startCmdId = adLoadingService.getLastStartId();
            int waterfalls = adLoadingService.getActiveWaterfalls();
            int bufferSize = adLoadingService.getBufferSize();


            // bindService is called in onCreateView before these TextViews exist. This still works
            // because Android posts connection callbacks to the main thread, so they run only
            // after onCreateView has returned.
            startCmdText.setText("start cmd id = " + String.valueOf(startCmdId));
            activeWaterfallsText.setText("Active waterfalls = " + String.valueOf(waterfalls));
            bufferSizeText.setText("Buffersize = " + String.valueOf(bufferSize));

            activeWaterfallsText.invalidate();
            bufferSizeText.invalidate();
            startCmdText.invalidate();

            // Register this fragment for buffer updates from the service
            adLoadingService.setWaterfallCallback(AdsCalldoradoFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this only when the connection is lost, not on a voluntary unbind, so
            // onStop clears the flag itself.
            DebugMain.isServiceBound = false;
            Logger2.logDebug(TAG, "unbinding from AdLoadingService");
        }
    };
    private AdLoadingService adLoadingService;

    public AdsCalldoradoFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Every later method reads this field, so it has to be assigned before the service is
        // bound or any view is built.
        context = getContext();

        Intent intent = new Intent(context, AdLoadingService.class);
        connectionBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // The scroll container comes from the helper. rootLayout is added to it only at the end,
        // once every section has been appended in display order.
        ViewGroup pageContainer = DebugDialogHelper.createScrollView(context);

        rootLayout = new LinearLayout(context);
        final LinearLayout.LayoutParams baseLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(baseLayout);

        // ************************************

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView;

        // ------------------------------
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText("\nWaterfall status:");
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(textView, layoutParams5);

        adProfileText = new TextView(getContext());
        adProfileText.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(adProfileText, layoutParams7);

        Button setWaterfallButton = new Button(getContext());
        setWaterfallButton.setText("Set custom waterfall");
        setWaterfallButton.setTextColor(Color.BLACK);

        setWaterfallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a separate screen for editing the waterfall. This page does not refresh
                // when that screen returns, except through onResume.
                Intent intent = new Intent(getContext(), WaterfallActivity.class);
                getActivity().startActivity(intent);
            }
        });
        linearLayout.addView(setWaterfallButton);

        Button resetWaterfallButton = new Button(getContext());
        resetWaterfallButton.setText("Reset waterfall");
        resetWaterfallButton.setTextColor(Color.BLACK);

        resetWaterfallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting takes three steps in this order: clear the handshake flag, drop the
                // saved zone list, and then broadcast the init action so that initialisation runs
                // again with nothing cached.
                CalldoradoApplication applicationNew = CalldoradoApplication.getInstance(getActivity());

                applicationNew.getClientConfig().setCfgSrvHandshakeEX(false);
                // force new download of ad waterfall after delete
                Logger2.logDebug(TAG, "Requesting new ad list");
                applicationNew.getBannerStore()
                        .saveZoneList(null);
                // The broadcast is made explicit with setPackage, so only receivers in the
                // resolved package get it.
                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.INITSDK");
                intent.putExtra("from", TAG);
                String packageName;
                // The package name is found by reflection. first is seed & 3, which is 1 for seed
                // 109, so the class name comes from decodeString(1,1,1): offset 4, 23 chars,
                // reading table bytes 4 to 25. The method name comes from decodeString with the
                // table's last byte as every argument. The method is called with no arguments on
                // context.
                try {
                    byte first = (byte) (seed & 3);
                    Class<?> targetClass = Class.forName(decodeString(first, first, first));
                    byte second = encodedData[38];
                    packageName = (String) targetClass.getMethod(decodeString(second, second, second)).invoke(context);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw AdsCalldoradoFragment.<RuntimeException>rethrow(cause);
                    }
                    throw AdsCalldoradoFragment.<RuntimeException>rethrow(e);
                }
                intent.setPackage(packageName);
                context.sendBroadcast(intent);

            }
        });
        linearLayout.addView(resetWaterfallButton);

        rootLayout.addView(linearLayout);

        final View header = DebugDialogHelper.createDivider(context);
        rootLayout.addView(header);

        // ************************************
        LinearLayout layoutNew = new LinearLayout(context);
        layoutNew.setOrientation(LinearLayout.HORIZONTAL);

        startCmdText = new TextView(context);
        startCmdText.setText("Start cmd id = 0");
        startCmdText.setTextColor(Color.BLACK);
        layoutNew.addView(startCmdText);

        rootLayout.addView(layoutNew);

        final View header2 = DebugDialogHelper.createDivider(context);
        rootLayout.addView(header2);

        activeWaterfallsText = new TextView(context);
        activeWaterfallsText.setText("Active wazerfalls");
        activeWaterfallsText.setTextColor(Color.BLACK);

        bufferSizeText = new TextView(context);
        bufferSizeText.setText("Buffersize");
        bufferSizeText.setTextColor(Color.BLACK);


        final TextView googleReferrer = new TextView(context);
        googleReferrer.setTextColor(Color.BLACK);
        // The referrer is read once, when the view is built, and is not refreshed afterwards.
        googleReferrer.setText("Google referrer id = " + clientConfig.getGooglePlayReferral());
        rootLayout.addView(googleReferrer);

        // Children appear in the order they are added, so the referrer label shows above these two
        // labels even though they were created first.
        rootLayout.addView(activeWaterfallsText);
        rootLayout.addView(bufferSizeText);

        final View header3 = DebugDialogHelper.createDivider(context);
        rootLayout.addView(header3);

        // ************************************
        adInfoLayout = new LinearLayout(context);
        adInfoLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView adInfoText = new TextView(context);
        adInfoText.setText("Displayed ad info = ");
        adInfoText.setTextColor(Color.BLACK);
        adInfoLayout.addView(adInfoText);

        // Holds the info of the displayed ad, updated through updateAdResult()
        displayedAdText = new TextView(context);
        displayedAdText.setTextColor(Color.BLACK);

        adInfoLayout.addView(displayedAdText);

        rootLayout.addView(adInfoLayout);

        final View header4 = DebugDialogHelper.createDivider(context);
        rootLayout.addView(header4);
        // ************************************
        TextView providers = new TextView(context);
        providers.setTextColor(Color.BLACK);
        // The provider list is a fixed string. Commas become newlines so that each dependency
        // appears on its own line.
        providers.setText("Ad providers: \n" + "com.google.android.gms:play-services-ads:15.0.0,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0".replace(",", "\n"));
        rootLayout.addView(providers);

        rootLayout.addView(DebugDialogHelper.createDivider(context));

        // ************************************
        // Timeout change section


        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 makes the label, the input and the button each take a third of
        // the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        TextView timeoutText = new TextView(context);
        timeoutText.setText("Set timeout in seconds: ");
        timeoutText.setTextColor(Color.BLACK);


        final EditText input = new EditText(getContext());
        input.setHint("(0=default)");
        input.setTextColor(Color.BLACK);
        Button submit_timeout = new Button(getContext());
        submit_timeout.setText("Ok");
        submit_timeout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The input is read three ways. "staging" or "production", in any letter case,
                // switches the server endpoints and returns. Non-empty numeric text sets the ad
                // timeout. Anything else is ignored.
                final String s = input
                        .getText().toString();
                if ("staging".equalsIgnoreCase(s)) {
                    clientConfig.setStaging(true);
                    CalldoradoApplication.trafficBaseUrl = "https://staging-traffic.adservice.example";
                    // Runs after trafficBaseUrl has been reassigned, so the reset addresses follow
                    // the newly chosen environment.
                    clientConfig.resetServerAddresses(false);
                    clientConfig.setStatsUrl("https://stats.staging.adservice.example/r/Report.ashx");
                    Toast.makeText(context, "URL used = " + CalldoradoApplication.trafficBaseUrl, Toast.LENGTH_SHORT).show();
                    return;
                } else if ("production".equalsIgnoreCase(s)) {
                    clientConfig.setStaging(false);
                    CalldoradoApplication.trafficBaseUrl = "https://traffic.adservice.example";
                    clientConfig.resetServerAddresses(false);
                    clientConfig.setStatsUrl("https://stats.adservice.example/r/Report.ashx");
                    Toast.makeText(context, "URL used = " + CalldoradoApplication.trafficBaseUrl, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty text does nothing, while typing "0" passes zero to setDebugAdTimeout. For
                // example, "15" is stored as the Long 15.
                if (!TextUtils.isEmpty(s)) {
                    if (!DeviceUtils.isNumeric(s)) {
                        return;
                    }
                    clientConfig.setDebugAdTimeout(Long.valueOf(s));
                    Logger2.logDebug(TAG, "time = " + String.valueOf(s));
                    Intent timeIntent = new Intent(context, AdLoadingService.class);
                    // A one-shot connection, separate from the fragment's own. It pushes the new
                    // timeout and unbinds itself, so connectionBound is never changed here.
                    context.bindService(timeIntent, new ServiceConnection() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onServiceConnected(ComponentName className,
                                                       IBinder mbinder) {
                            Logger2.logDebug(TAG, "binding to AdLoadingService to set debug time");
                            Logger2.logDebug(TAG, "clientConfig.getDebugAdTimeout() = " + clientConfig.getAdTimeoutMillis());
                            DebugMain.isServiceBound = true;
                            // We've bound to LocalService, cast the IBinder and get LocalService instance
                            AdLoadingService.LocalBinder binder = (AdLoadingService.LocalBinder) mbinder;
                            AdLoadingService adLoadingService = binder.getService();
                            // The service is given the config's millisecond value, not the raw
                            // text that was typed.
                            adLoadingService.setDebugTime(clientConfig.getAdTimeoutMillis());

                            Toast.makeText(context, "Debug time updated = " + s,
                                    Toast.LENGTH_SHORT).show();

                            int startCmdId = adLoadingService.getLastStartId();
                            int waterfalls = adLoadingService.getActiveWaterfalls();
                            int bufferSize = adLoadingService.getBufferSize();


                            startCmdText.setText("start cmd id = " + String.valueOf(startCmdId));
                            activeWaterfallsText.setText("Active waterfalls = " + String.valueOf(waterfalls));
                            bufferSizeText.setText("Buffersize = " + String.valueOf(bufferSize));

                            activeWaterfallsText.invalidate();
                            bufferSizeText.invalidate();
                            startCmdText.invalidate();

                            // Unbinding from inside the callback ends this temporary binding as
                            // soon as the labels have been refreshed.
                            context.unbindService(this);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName arg0) {
                            DebugMain.isServiceBound = false;
                            Logger2.logDebug(TAG, "unbinding from AdLoadingService");
                        }
                    }, Context.BIND_AUTO_CREATE);
                }
            }
        });


        ll.addView(timeoutText, lp);
        ll.addView(input, lp);
        ll.addView(submit_timeout, lp);
        rootLayout.addView(ll);

        // ************************************

        if (CallerIdActivity.adManager != null) {
            final String adString = CallerIdActivity.adManager.toDetailedString(context);
            Logger2.logDebug(TAG, "updateAdResult, adString = " + String.valueOf(adString));
            displayedAdText.setText(adString);
            adInfoLayout.invalidate();
        }

        // ************************************
        pageContainer.addView(rootLayout);

        return pageContainer;
    }

    /**
     * The page name travels in the arguments bundle, which Fragment keeps when it is recreated,
     * unlike constructor parameters.
     */
    public static AdsCalldoradoFragment newInstance() {

        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Ads");

        AdsCalldoradoFragment fragment = new AdsCalldoradoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Redraws the per-provider list for the zone keyed by getCallStateKey(2). If the store, its
     * zone list or that zone is missing, the previous text is left as it is.
     */
    private void showAdProfiles() {
        BannerStore bannerStore =
                CalldoradoApplication.getInstance(context).getBannerStore();
        if (bannerStore != null && bannerStore.getZoneList() != null &&
                bannerStore.getZoneList().findByName(LocationHelper.getCallStateKey(2)) != null) {


            // The zone is looked up again rather than kept from the null check, which costs a
            // second findByName.
            AdProfileList adProfileModels = bannerStore.getZoneList().findByName(LocationHelper.getCallStateKey(2)).getAdProfileList();
            Logger2.logDebug(TAG, "adProfileModels size = " + adProfileModels.size());

            adProfileText.setText("");
            StringBuilder adStatusText = new StringBuilder();
            for (AdProfile adProfileModel : adProfileModels) {
                Logger2.logInfo(TAG, adProfileModel.toString());

                // Upper-cases the provider's first character. For example, a provider "abc" that
                // is not strict produces the line "Abc: Not requested"; a strict profile is
                // followed by its request status instead.
                adStatusText.append(adProfileModel.getProvider().substring(0, 1).toUpperCase()).append(adProfileModel.getProvider().substring(1));
                if (!adProfileModel.isStrict()) {
                    adStatusText.append(": Not requested\n");
                    continue;
                }

                adStatusText.append(": ")
                        .append(adProfileModel.getRequestStatus())
                        .append("\n");
            }
            adProfileText.setText(adStatusText);
            adProfileText.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so broadcasts update the list only
        // while the page is visible.
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(adReceiver, new IntentFilter("ad-received-status"));
        // The first onStart follows onCreateView, which has already bound, so this rebinds only
        // after an onStop has released the connection.
        if (!connectionBound) {
            connectionBound = context.bindService(new Intent(context, AdLoadingService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes whenever the page becomes active again, so that changes made while it was
        // hidden, such as after the waterfall screen, are shown.
        showAdProfiles();
    }

    @Override
    public void onStop() {
        // Mirrors onStart. Resetting connectionBound lets the next onStart bind again, and the
        // shared flag is cleared here because a voluntary unbind does not trigger
        // onServiceDisconnected.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(adReceiver);
        if (connectionBound) {
            context.unbindService(serviceConnection);
            connectionBound = false;
            DebugMain.isServiceBound = false;
        }
        super.onStop();
    }

    /**
     * Rebuilds the queue section from scratch. It shows one length line plus one line for each
     * AdResultSet, and is appended at the end of rootLayout, below the timeout row. An empty queue
     * shows only a length of 0.
     */
    private void updateBufferInfo() {

        if (adLoadingService == null) {
            return;
        }
        if (bufferLayout != null) {
            rootLayout.removeView(bufferLayout);
            rootLayout.invalidate();
        }

        bufferLayout = new LinearLayout(context);
        bufferLayout.setOrientation(LinearLayout.VERTICAL);

        // Reads the queue from the bound service, which is why the method returns early while the
        // service is null.
        AdQueue mAdQueue = adLoadingService.getAdQueue();

        TextView bufferLengthText = new TextView(context);
        bufferLengthText.setTextColor(Color.BLACK);
        bufferLengthText.setText("\nAd queue buffer length is = " + mAdQueue.size() + "\n");
        Logger2.logDebug(TAG, "Ad queue buffer length is = " + mAdQueue.size());

        bufferLayout.addView(bufferLengthText);

        for (AdResultSet adResultSet : mAdQueue) {
            TextView adResultSetText = new TextView(context);
            adResultSetText.setText("Ad buffer item = " + adResultSet.toDetailedString(getContext()));
            Logger2.logDebug(TAG, "Ad buffer item = " + adResultSet.toDetailedString(getContext()));
            adResultSetText.setTextColor(Color.BLACK);

            bufferLayout.addView(adResultSetText);
        }

        rootLayout.addView(bufferLayout);
        rootLayout.invalidate();
    }

    /**
     * Replaces the displayed-ad text. String.valueOf makes a null argument log as "null", and
     * TextView shows a null as empty text.
     */
    public final void updateAdResult(String adString) {
        Logger2.logDebug(TAG, "updateAdResult, adString = " + String.valueOf(adString));
        displayedAdText.setText(adString);
        adInfoLayout.invalidate();

    }

    /**
     * Redraws only while the shared flag says the service is bound, because updateBufferInfo reads
     * the queue from the service.
     */
    @Override
    public final void onLoadFinished() {
        Logger2.logDebug(TAG, "onBufferIncoming");
        if (DebugMain.isServiceBound)
            updateBufferInfo();
    }


    /**
     * The byte table read by decodeString. Its last entry is also used as an argument for the
     * method-name call.
     */
    private static final byte[] encodedData = {
            (byte) 0x4F, (byte) 0x78, (byte) 0xC7, (byte) 0x9D, (byte) 0xEB, (byte) 0x02, (byte) 0xEA, (byte) 0xFB, (byte) 0xFE, (byte) 0xFD, (byte) 0x2E, (byte) 0xC3, (byte) 0xEC, (byte) 0xF9, (byte) 0xF2, (byte) 0x07, (byte) 0xEF, (byte) 0xF2, (byte) 0x3E, (byte) 0xE3, (byte) 0xCC, (byte) 0xF9, (byte) 0xF2, (byte) 0x07, (byte) 0xE5, (byte) 0xFC, (byte) 0xFA, (byte) 0xE9, (byte) 0x1C, (byte) 0xE7, (byte) 0xF6, (byte) 0xF0, (byte) 0x02, (byte) 0xF2, (byte) 0xFA, (byte) 0x0F, (byte) 0xE5, (byte) 0xEC, (byte) 0x00
    };

    /**
     * Only the low two bits of seed are used, through seed & 3.
     */
    private static int seed = 109;

    // Decodes a string from encodedData: each next char is derived from the previous one and the table
    private static String decodeString(short start, byte offsetFactor, byte lengthFactor) {
        // The start index into the table. For example, offsetFactor 1 gives 4 and offsetFactor 0
        // gives 26.
        int offset = 26 - 22 * offsetFactor;
        // The output length is 9 × lengthFactor + 14. For example, factor 1 gives 23 chars and
        // factor 0 gives 14.
        int length = 9 * lengthFactor;
        length += 14;

        byte[] data = encodedData;

        // The first output char depends only on start. Every later char is derived from the one
        // before it.
        int cipher = 103 - 6 * start;
        int i = 0;

        byte[] decoded = new byte[length];
        // From here on, length holds the last index, which the loop compares against i to stop.
        length -= 1;
        int previous = 0;
        int delta = 0;
        boolean write;
        if (data == null) {
            previous = cipher;
            delta = length;
            write = false;
        } else {
            write = true;
        }
        // The loop alternates two steps. A write step stores char i and loads delta from
        // data[offset]; the next step advances offset and sets the next char to previous − delta −
        // 8. It stops after the char at the last index, so a call reads length − 1 table bytes
        // starting at offset.
        while (true) {
            if (write) {
                decoded[i] = (byte) cipher;
                if (i == length) {
                    // This String constructor sets each char's high byte to 0, so each char equals
                    // its byte & 0xFF.
                    return new String(decoded, 0);
                }
                i++;
                previous = cipher;
                delta = data[offset];
                write = false;
                continue;
            }
            offset += 1;
            cipher = previous + -delta - 8;
            write = true;
        }
    }

    // Throws any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable is thrown as itself. The
        // RuntimeException return type only lets callers write "throw rethrow(...)" so the
        // compiler sees the path end.
        throw (T) thrown;
    }

}
