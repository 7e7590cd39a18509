package com.calldorado.android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.callerid.StringsRegistry;

import com.calldorado.CalldoradoHelper;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.adaptor.AdLoader2;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CardViews.CardCallLog;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.CardViews.CardNews;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.android.ui.views.reengagement.ReEngagementView;
import com.calldorado.android.ui.wic.DialogLayout;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.data.Address;
import com.calldorado.data.Item;
import com.calldorado.data.NumberMapCache;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.SnackbarHelper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The after-call screen. The phone-state handler (and a manual search or showLastCallScreen) starts
 * it with the call's facts as extras: screen_type (2 completed, 3 missed incoming, 4 outgoing
 * unanswered, 6 unknown caller, 1 search result), search (the Search as JSON), phone, callType
 * (2 incoming, 3 outgoing), completedCall, isIncoming, isInContacts, isBusiness, time, and
 * manualSearch/isSearch for a search. It shows the caller (header, caller card, contact view), the
 * quick actions (call back, SMS, save, block, settings), the call log and news cards, and the ad the
 * waterfall loaded.
 */
public class CallerIdActivity extends Activity {

    static final String TAG = CallerIdActivity.class.getSimpleName();

    private static CallerIdActivity instance;

    /**
     * Where a guide element of the after-call screen stands: in the carousel of quick actions or
     * among the cards.
     */
    public enum ViewMode {
        carousel, card
    }

    /**
     * The typed-SMS dialog: the text to send, or the dialog was left.
     */
    public interface CustomSmsCallback {
        void onCustomSmsSent(String plainTextMessage);

        void onCustomSmsCancelled();
    }

    View rootLayout;
    String phoneNumber;
    boolean isSearch;
    boolean shownOnce = false;

    private Search search;
    private int screenType;
    private boolean manualSearch;
    private boolean isInContacts;
    private boolean isBusiness;
    private boolean isIncoming;
    private boolean completedCall;
    private boolean isSpam;
    private String callerName;
    private LinearLayout cardsContainer;
    private AdLoader2 adLoader;
    private boolean carouselActive = false;
    private boolean stagingNoticeShown = false;
    private Timer optInTimer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ServiceConnection adConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AdLoadingService service = ((AdLoadingService.LocalBinder) binder).getService();
            AdResultSet result = service.getAdQueue() != null ? service.getAdQueue().pollAd() : null;
            adManager = result;
            if (result != null && result.isFillResultSuccess() && result.getAdLoader() != null) {
                adLoader = result.getAdLoader();
                View adView = adLoader.getView();
                if (adView != null && adView.getParent() == null) {
                    cardsContainer.addView(adView, 0);
                }
            }
            Logger2.logDebug(TAG, "ad for the after-call screen: " + result);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private boolean adServiceBound = false;
    /**
     * The ad result the after-call screen last took; the debug screens show its details.
     */
    public static AdResultSet adManager;

    public static CallerIdActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        readExtras(getIntent());
        Logger2.logDebug(TAG, "screen_type=" + screenType + ", name=" + callerName + ", phone=" + phoneNumber);

        rootLayout = getLayoutInflater().inflate(R.layout.cdo_activity_callerid, null);
        setContentView(rootLayout);
        cardsContainer = (LinearLayout) rootLayout.findViewById(R.id.callerid_cards);

        ImageView appIcon = new ImageView(this);
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // After the first showing this button only goes back; otherwise it opens the
                    // host app's launcher activity, flagged as an icon click.
                    if (shownOnce) {
                        onBackPressed();
                        return;
                    }
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    launchIntent.putExtra("onAppIconClick", true);
                    startActivity(launchIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        HeaderView header = new HeaderView(this, null, false, false, isSearch, manualSearch, appIcon,
                screenType == 6, false, "a", new HeaderView.IconBackListener() {
            @Override
            public void onBackClicked() {
                onBackPressed();
            }

            @Override
            public void onDebugCounterReached() {
                new DebugDialog(CallerIdActivity.this).show();
            }
        });
        ((ViewGroup) rootLayout.findViewById(R.id.callerid_header)).addView(header);

        StringsRegistry.BaseStrings strings = StringsRegistry.getStringsForLocale(this);
        new CardCallerInfo((ViewGroup) rootLayout, this, callTypeText(strings), callerName, phoneNumber,
                isBusiness, CalldoradoApplication.getInstance(this).getPhoneState().getCallDuration(),
                manualSearch, isSpam, isSearch, search, isInContacts,
                new CardCallerInfo.AcContentViewListener() {
                    @Override
                    public void onActionClick() {
                        // The call is placed first; the click is then reported under a search or
                        // aftercall event name.
                        onCall(phoneNumber);
                        if (isSearch) {
                            StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, "search_click_call");
                            return;
                        }
                        StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, "aftercall_click_call");
                    }
                });

        carouselActive = true;
        cardsContainer.addView(new CarouselView(this, callTypeText(strings), callerName, phoneNumber, false,
                isBusiness, isSpam, isSearch, search, isInContacts, new CarouselView.CarousellItemClickListener() {
            @Override
            public void onBlockClick(View view) {
                StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, "aftercall_click_block");
                DialogHandler.showReminderOverlay(CallerIdActivity.this, callerName, new DialogHandler.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // As the caller window blocks: the number goes into the stored number map
                        NumberMapCache cache = CalldoradoApplication.getInstance(CallerIdActivity.this).getNumberMapCache();
                        cache.getNumberMap().put(phoneNumber, null);
                        cache.saveNumberMap(cache.getNumberMap());
                    }

                    @Override
                    public void onCancel() {
                    }
                }, null, false);
            }

            @Override
            public void onCallClick() {
                onCall(phoneNumber);
            }

            @Override
            public void onContactAddClick() {
                saveContact();
            }

            @Override
            public void onContactEditClick() {
                saveContact();
            }

            @Override
            public void onMessageClick() {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
            }

            @Override
            public void onQuickSmsClick() {
                showQuickSms();
            }

            @Override
            public void onSettingsClick() {
                openSettings();
            }
        }));

        CardCallLog callLog = new CardCallLog(this, phoneNumber, callerName, new CardCallLog.AcContentViewListener() {
            @Override
            public void onNumberClicked(String number) {
                onCall(number);
            }
        });
        if (callLog.getCreateLog()) {
            cardsContainer.addView(callLog);
        }

        // The server's re-engagement field for today, as the host's own field overrides it
        ReEngagement reEngagement = DaoManager.getInstance(this).getNextReEngagementForDate(new Date(), null);
        if (reEngagement != null) {
            cardsContainer.addView(new ReEngagementView(this, reEngagement, getIntent()));
            if (reEngagement.getType() == ReEngagement.ReEngagementType.DYNAMIC_TEXT
                    || reEngagement.getType() == ReEngagement.ReEngagementType.DYNAMIC_BANNER) {
                CalldoradoHelper.broadcastDynamicReEngagementShown(this, reEngagement);
            }
        }
        // The host's own view (Calldorado.setAftercallCustomView), told the call's number and name
        CalldoradoCustomView customView = CalldoradoApplication.getInstance(this).getAftercallCustomView();
        if (customView != null) {
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customView.setCalldoradoContext(this);
            customView.setSnackBarContainer(cardsContainer);
            customView.saveItem("phone_number", phoneNumber);
            customView.saveItem("contact_name", callerName);
            cardsContainer.addView(customView);
        }

        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        // The server's news feed (the config reply's news pair): the card shows its next item
        String newsFeed = config.getNewsSettings();
        if (!newsFeed.isEmpty()) {
            new CardNews(this, newsFeed, Uri.parse(newsFeed).getHost(), manualSearch).init();
        }
        if (!config.isFirstTimeDialogShown()) {
            new FirstTimeDialog(this, new FirstTimeDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    Logger2.logDebug(TAG, "onFirsttimeDialogEnded()");
                    // Ad setup waits until the first-time dialog has been dismissed.
                    setupAdService();
                }
            }).show();
        } else {
            setupAdService();
        }
    }

    private void readExtras(Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        screenType = extras.getInt("screen_type", 2);
        phoneNumber = extras.getString("phone");
        isIncoming = extras.getBoolean("isIncoming", extras.getInt("callType", 2) == 2);
        completedCall = extras.getBoolean("completedCall", false);
        isInContacts = extras.getBoolean("isInContacts", false);
        isBusiness = extras.getBoolean("isBusiness", false);
        manualSearch = extras.getBoolean("manualSearch", false);
        isSearch = extras.getBoolean("isSearch", false);
        String json = extras.getString("search");
        if (json != null) {
            try {
                search = Search.fromJson(new JSONObject(json));
            } catch (JSONException e) {
                Logger2.logError(TAG, "search extra not read: " + e.getMessage());
            }
        }
        Item item = search != null ? Search.getFirstItem(search) : null;
        if (phoneNumber == null && search != null) {
            phoneNumber = Search.getFirstPhoneNumber(search);
        }
        isSpam = item != null && item.getSpam() != null && item.getSpam();
        // A contact's own name comes first, then the name the search gives; the unknown-caller
        // screen (6) names nobody.
        String contactName = phoneNumber != null ? ContactApi.getApi().getName(this, phoneNumber) : null;
        if (screenType == 6) {
            callerName = StringsRegistry.getStringsForLocale(this).unknownCaller;
        } else if (contactName != null) {
            callerName = contactName;
        } else if (item != null && item.getName() != null && !item.getName().isEmpty()) {
            callerName = item.getName();
        } else {
            callerName = StringsRegistry.getStringsForLocale(this).unknownCaller;
        }
    }

    private String callTypeText(StringsRegistry.BaseStrings strings) {
        if (isSearch || screenType == 1) {
            return strings.searchResultLabel;
        }
        switch (screenType) {
            case 3:
                return strings.missedCall;
            case 4:
                return strings.noAnswer;
            case 6:
                return strings.unknownCaller;
            default:
                return strings.callComplete;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The notice appears only when the activity and its root layout exist and the
                // client config reports staging mode.
                if (rootLayout != null && !stagingNoticeShown
                        && CalldoradoApplication.getInstance(CallerIdActivity.this).getClientConfig().getStaging()) {
                    SnackbarHelper.show(CallerIdActivity.this, rootLayout, "STAGING MODE ENABLED!");
                    stagingNoticeShown = true;
                }
            }
        });
        final ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        if (shownOnce && !config.isOptInAccepted()) {
            optInTimer = new Timer();
            optInTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Opens the permission opt-in, passing the config flag for requesting
                    // permissions only once.
                    Logger2.logDebug(TAG, "starting DynamicOptIn activity");
                    CalldoradoPermissionHandler.showOptIn(CallerIdActivity.this, config.getShouldRequestPermissionsOnlyOnce(), null);
                }
            }, 1000);
        }
        shownOnce = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (optInTimer != null) {
            optInTimer.cancel();
            optInTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (optInTimer != null) {
            optInTimer.cancel();
        }
        if (adServiceBound) {
            unbindService(adConnection);
            adServiceBound = false;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Takes the ad the waterfall has ready for this screen from the ad service.
     */
    void setupAdService() {
        adServiceBound = bindService(new Intent(this, AdLoadingService.class), adConnection, Context.BIND_AUTO_CREATE);
    }

    void onCall(String number) {
        if (number == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(number))));
        } catch (Exception e) {
            Logger2.logError(TAG, "no dialer: " + e.getMessage());
        }
    }

    private void saveContact() {
        Item item = search != null ? Search.getFirstItem(search) : null;
        if (item != null) {
            ContactApi.getApi().saveWithPhoneEditor(this, item);
        }
    }

    private void showQuickSms() {
        final DialogLayout[] holder = new DialogLayout[1];
        final android.app.Dialog dialog = new android.app.Dialog(this);
        holder[0] = new DialogLayout(this, false, new DialogHandler.SMSCallback() {
            @Override
            public void onSmsSelected(String message) {
                dialog.dismiss();
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                if (message != null && !"##$".equals(message)) {
                    sms.putExtra("sms_body", message);
                }
                startActivity(sms);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(holder[0]);
        dialog.show();
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * The news card shows its item: it takes its place among the cards.
     */
    public void addNewsCardFromDB(CardNews card) {
        if (card.getParent() == null) {
            cardsContainer.addView(card);
        }
    }

    public AdLoader2 getAdAdaptor() {
        return adLoader;
    }

    public boolean isCarouselActive() {
        return carouselActive;
    }

    public Float getItemRating(int index) {
        Item item = search != null && Search.hasItems(search) && index < search.getItems().size()
                ? search.getItems().get(index) : null;
        return item != null ? item.getRating() : 0f;
    }

    public String getItemAddress(int index) {
        Item item = search != null && Search.hasItems(search) && index < search.getItems().size()
                ? search.getItems().get(index) : null;
        if (item == null || !item.hasAddresses()) {
            return null;
        }
        Address address = item.getAddresses().get(0);
        return address.getStreet() + " " + address.getStreetNo() + ", " + address.getCity();
    }
}
