/*
 * Builds a read-only debug page that shows client configuration as plain text. onCreateView stacks
 * black TextViews in a vertical LinearLayout and separates the sections with dividers from
 * DebugDialogHelper. The sections cover premium and billing state, target SDK, aftercall creation
 * details, the user's aftercall settings and a stored card list size. Most values come from the
 * shared ClientConfig field, and the finished column is wrapped in a ScrollView. newInstance is
 * the factory that attaches the page name argument.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.data.Setting;
import com.calldorado.data.SkuInfo;
import com.calldorado.util.DeviceUtils;

public class DebugInfoFragment extends Fragment {

    public static final String TAG = DebugInfoFragment.class.getSimpleName();
    private Context context;

    /**
     * Both fields are set when the fragment object is constructed, so the config is fetched once
     * per instance and every section in onCreateView reads from it.
     */
    final CalldoradoApplication application = CalldoradoApplication.getInstance(context);
    final ClientConfig config = application.getClientConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = container.getContext();
        // The container's context is kept in the field because the TextViews below are built with
        // this.context.
        this.context = context;
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);

        TextView premiumDetails = new TextView(this.context);
        premiumDetails.setTextColor(Color.BLACK);
        SkuInfo skuInfo;
        // Premium status is the negation of isShowAds, so a config that shows ads prints Is
        // premium = false. The Sku from cdo line prints null when getBillingInfo returns null,
        // rather than calling getSkus on it.
        premiumDetails.setText(
                "\nPremium details: "
                + "\n\nIs premium = " 		+ !config.isShowAds()
                + "\nOwned items = " 		+ config.getOwnedItems()
                + "\nActive subs = " 		+ config.getActiveSubs()
                + "\nSku from app = " 	+ config.getCallerIdTag()
                + "\nSku from cdo = " 	+ ((skuInfo = config.getBillingInfo()) != null ? skuInfo.getSkus() : null)
        );
        linearLayout.addView(premiumDetails);
        linearLayout.addView(DebugDialogHelper.createDivider(context));

        TextView sdkVersion = new TextView(this.context);
        sdkVersion.setTextColor(Color.BLACK);
        sdkVersion.setText("Target SDK = " + DeviceUtils.getTargetSdkVersion(this.context));
        linearLayout.addView(sdkVersion);
        linearLayout.addView(DebugDialogHelper.createDivider(context));

        TextView aftercallInfo = new TextView(this.context);
        aftercallInfo.setText(
                "Aftercall created at = " + config.getCallerIdCreatedTime()
                + "\nLoad type = " + config.getLoadType());
        aftercallInfo.setTextColor(Color.BLACK);
        linearLayout.addView(aftercallInfo);
        linearLayout.addView(DebugDialogHelper.createDivider(context));
        TextView userSettings = new TextView(this.context);
        // Every flag in the block below is read from this one Setting object, and each is printed
        // as true or false.
        final Setting settings = config.getSettings();
        userSettings.setText("User aftercall settings: "
                + "\n\nisWic = " 					    + settings.isWic()
                + "\nisWic_in_contacts = " 		+ settings.isWicInContacts()
                + "\nnoAnswer = " 					+ settings.isNoAnswer()
                + "\nnoAnswer_in_contacts = " 		+ settings.isNoAnswerInContacts()
                + "\nisMissed_call = " 			    + settings.isMissedCall()
                + "\nisMissed_call_in_contacts = " + settings.isMissedCallInContacts()
                + "\nisCompleted_call = " 			+ settings.isCompletedCall()
                + "\nisCompleted_call_in_contacts = " + settings.isCompletedCallInContacts()
                + "\nisShow_unknown_caller = " 	    + settings.isUnknownCaller()
                + "\nisLocation_enabled = " 	    + settings.isLocationEnabled());
        userSettings.setTextColor(Color.BLACK);
        linearLayout.addView(userSettings);
        linearLayout.addView(DebugDialogHelper.createDivider(context));

        TextView cardListSize = new TextView(this.context);
        cardListSize.setTextColor(Color.BLACK);
        // The count comes from the default shared preferences under the key cardListSize and shows
        // 0 if that key was never stored.
        cardListSize.setText("cardListSize: " + PreferenceManager.getDefaultSharedPreferences
                (context)
                .getInt("cardListSize", 0) + "\n");
        linearLayout.addView(cardListSize);

        // Wrapping the whole column in a scroll view lets rows that fall below the screen edge be
        // scrolled into view.
        ScrollView scrollView = DebugDialogHelper.createScrollView(context);
        scrollView.addView(linearLayout);
        return scrollView;
    }

    public static DebugInfoFragment newInstance() {
        Bundle args = new Bundle();
        // The page name Settings is stored under PAGE_NAME_KEY before the fragment is returned, so
        // the arguments are in place before any caller attaches it.
        args.putString("PAGE_NAME_KEY", "Settings");
        DebugInfoFragment fragment = new DebugInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
