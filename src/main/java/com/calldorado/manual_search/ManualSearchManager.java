/*
 * A process-wide singleton passes manual search progress to one registered listener. On success,
 * or on a no-result failure, it opens CallerIdActivity with the search result packed into intent
 * extras. A caller sets the phone number and the listener, then calls the notify methods. Each
 * notify forwards only while a listener is set, but success and failure always reset the client
 * config's bypass flag. The stored phone number is used only to build a placeholder result when
 * the server search is missing or has code 100 or 101.
 */
package com.calldorado.manual_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;

import java.util.ArrayList;

import org.json.JSONObject;

public class ManualSearchManager {

    private static final String TAG = ManualSearchManager.class.getSimpleName();
    private static ManualSearchManager instance;
    private String phoneNumber;

    /**
     * The context comes from the first getInstance call and is kept for the life of the process.
     */
    private Context context;
    private CDOSearchProcessListener listener;

    private ClientConfig config;

    private ManualSearchManager(Context context) {
        this.context = context;

        config = CalldoradoApplication.getInstance(context).getClientConfig();
    }

    /**
     * Later calls ignore their context argument and return the instance built by the first call.
     */
    public static ManualSearchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ManualSearchManager.class) {
                if (instance == null) {
                    instance = new ManualSearchManager(context);
                }
            }
        }
        return instance;
    }

    public final void setListener(CDOSearchProcessListener listener) {
        this.listener = listener;
    }

    /**
     * The ad loading action starts only while a listener is registered.
     */
    public final void notifySearchSent() {
        if (listener != null) {
            listener.onSearchSent();

            AdLoadingService.startAction(context, "SEARCH_INTENT");
        }
    }

    /**
     * The listener runs before the activity is started; in LoadingActivity it finishes the overlay
     * first.
     */
    public final void notifySearchSuccess() {
        if (listener != null) {
            listener.onSearchSuccess();

            startCallerIdActivity();
        }

        // This runs whether or not a listener is set.
        this.config.setBypassActionRec(false);
        Logger2.logDebug(TAG, "onSearchSuccess - bypassing set to false");
    }

    public final void notifySearchFailed(String errorType) {
        if (listener != null) {
            listener.onSearchFailed(errorType);

            // A null errorType throws here when a listener is set. Other codes only notify,
            // without opening a screen.
            if (errorType.equals(ErrorCodes.ERROR_SERVER_NO_RESULT)) {
                startCallerIdActivity();
            }
        }


        this.config.setBypassActionRec(false);
        Logger2.logError(TAG, "onSearchFailed - bypassing set to false " + errorType);
    }

    private void startCallerIdActivity() {
        Logger2.logInfo(TAG, "Starting activity after manual search");
        CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);

        Intent launchCallerId = new Intent(context, CallerIdActivity.class);

        JSONObject searchAsJSON;

        Contact contact = null;
        Bundle extras = new Bundle();
        // Picks the result and the screen_type. A null search gives the placeholder and type 6.
        // Return code 100 or 101 also gives the placeholder and type 6. Any other code keeps the
        // server search with type 1; for example, code 0 gives type 1. Only the second path looks
        // up the contact, so a null server search never sets isInContacts.
        Search serverSearch =  calldoradoApplication.getClientConfig().getServerSearch();
        if (serverSearch == null) {
            Logger2.logDebug(TAG, "serverSearch==null");
            serverSearch = createEmptySearch();
            extras.putInt("screen_type", 6);
        } else {
            Logger2.logDebug(TAG, "serverSearch=" + serverSearch.toString());
            if (serverSearch.getReturnCode() != 100 && serverSearch.getReturnCode() != 101) {
                extras.putInt("screen_type", 1);
            } else {
                serverSearch = createEmptySearch();
                extras.putInt("screen_type", 6);
            }

            // Only the first item's phones are used for the contact lookup.
            if (serverSearch.getItems() != null && !serverSearch.getItems().isEmpty() && ((Item) serverSearch.getItems().get(0)).getPhones() != null && !((Item) serverSearch.getItems().get(0)).getPhones().isEmpty()) {
                Logger2.logDebug(TAG, "check if contact");
                contact = ContactApi.getApi().getContact(context, ((Phone) ((Item) serverSearch.getItems().get(0)).getPhones().get(0)).getNumber());
            }
        }

        searchAsJSON = Search.toJson(serverSearch);
        extras.putBoolean("manualSearch", true);
        // The placeholder's single item is marked non-business, so it always gives false here.
        if (Search.hasItems(serverSearch)) {
            extras.putBoolean("isBusiness", ((Item) serverSearch.getItems().get(0)).getBusiness());
        } else {
            extras.putBoolean("isBusiness", false);
        }
        if (searchAsJSON != null) {
            Logger2.logDebug(TAG, "searchAsJSON= " + searchAsJSON.toString());
            extras.putString("search", searchAsJSON.toString());
        } else {
            Logger2.logError(TAG, "searchAsJSON==null");
        }

        // These flags are written both into the bundle and straight onto the intent; putExtras
        // merges the bundle onto the intent, so both copies end up set.
        extras.putBoolean("postLoading", true);
        extras.putBoolean("isIncoming", true);
        if (contact != null) {
            Logger2.logDebug(TAG, "adding isInContacts flag");
            extras.putBoolean("isInContacts", true);
        }

        launchCallerId.putExtra("postLoading", true);
        launchCallerId.putExtra("isSearch", true);
        launchCallerId.putExtra("triggerAcFromHost", true);
        launchCallerId.putExtras(extras);
        // NEW_TASK is required when the stored context is not an Activity, such as an application
        // context.
        launchCallerId.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_FROM_BACKGROUND);

        // Only launch mode 0 starts the screen; any other mode only logs. A start that throws
        // IllegalArgumentException is logged and ignored.
        if (CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().getLaunchMode() == 0) {
            try {
                Logger2.logDebug(TAG, "Starting calleridactivity");
                context.startActivity(launchCallerId);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            Logger2.logDebug(TAG, "Skipping start of activity");
        }
    }

    // Builds a search holding only the searched number, with return code 0
    private Search createEmptySearch() {
        Search search = new Search();
        Item item = new Item();
        item.setBusiness(Boolean.FALSE);
        ArrayList<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        // If setPhoneNumber was not called, the placeholder phone carries a null number.
        phone.setNumber(phoneNumber);
        phones.add(phone);
        item.setPhones(phones);
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        search.setItems(items);
        search.setReturnCode(Integer.valueOf(0));
        return search;
    }


    /**
     * Must be called before a notify for the placeholder result to carry the number; the value is
     * kept across searches until it is replaced.
     */
    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
