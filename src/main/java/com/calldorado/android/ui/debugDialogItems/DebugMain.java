/*
 * Activity that builds its whole UI in code: a ViewPager fed by DebugPagerAdapter's four pages,
 * wrapped in a RelativeLayout. Action bar tabs and pager pages are kept in step both ways, with a
 * tab selection moving the pager and a page swipe selecting the tab. Static flags let other code
 * see the activity's lifecycle state and service bindings. updateAd turns an ad result into text
 * and pushes it to the attached ads page.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.List;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ui.debugDialogItems.debugFragments.AdsCalldoradoFragment;

// Activity hosting the debug information pages in a ViewPager,
// with one action bar tab per page

public class DebugMain extends FragmentActivity {
    private ViewPager viewPager;
    /**
     * Static, so shared by all instances. It is true from onResume until onStop, which means it
     * stays true while the activity is paused but still visible.
     */
    public static  boolean isResumed = false;
    // Adapter supplying the pager's fragments and their titles
    private DebugPagerAdapter pagerAdapter;
    /**
     * Uses AdsCalldoradoFragment's name, so this activity's logs appear under that fragment's tag.
     */
    private static final String TAG = AdsCalldoradoFragment.class.getSimpleName();
    public static boolean isActive = false;
    /**
     * Whether the tabs' ad fragment (isServiceBound) and server fragment (isAdServiceBound) are bound
     * to AdLoadingService.
     */
    public static boolean isServiceBound = false;
    public static boolean isAdServiceBound = false;
    @Override
    protected void onResume(){
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStop(){
        super.onStop();
        isResumed = false;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = new ViewPager(this);
        // View.generateViewId exists only from API 17, so older devices use the helper's counter.
        // FragmentPagerAdapter needs the pager to have an id to name and find its fragments.
        if (Build.VERSION.SDK_INT < 17){
            viewPager.setId(DebugDialogHelper.nextViewId());
        }
        else{
            viewPager.setId(View.generateViewId());
        }

        this.pagerAdapter = new DebugPagerAdapter(getSupportFragmentManager());

        // Setting up the pager
        viewPager.setAdapter(pagerAdapter);
        // Page-to-tab direction of the sync; the tab listener in setupTabs handles tab-to-page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                getActionBar().setSelectedNavigationItem(position);
            }
        });

        // Must come after pagerAdapter is assigned, because setupTabs reads the page count and
        // titles from it.
        setupTabs();

        RelativeLayout rlRoot = new RelativeLayout(this);
        rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        rlRoot.addView(viewPager);

        this.setContentView(rlRoot);

        // Keeps the soft keyboard hidden when the activity opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void setupTabs() {
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowHomeEnabled(false);
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            }

            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            }
        };
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Each title lookup goes through getItem, which builds a fresh fragment just to read
            // its argument.
            actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(tabListener));
        }
    }
    /**
     * A null result is shown as "No ad". The text is delivered to the ads page attached to this
     * activity. If none is attached, it is dropped.
     */
    public final void updateAd(AdResultSet adResultSet) {
        String adString;
        if (adResultSet != null) {
            adString = adResultSet.toDetailedString(this);
        }
        else {
            adString = "No ad";
        }
        Logger2.logDebug(TAG, "adString = "+adString);
        if (pagerAdapter != null) {
            Logger2.logDebug(TAG, "collectionPagerAdapter is not null");
            Fragment fragment1 = null;
            // The list is checked for null before iterating.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                // If several attached ads fragments exist, the last one in the manager's list
                // wins.
                for (Fragment f : fragments) {
                    if (f instanceof AdsCalldoradoFragment && f.isAdded()) {
                        fragment1 = f;
                    }
                }
            }
            if (fragment1 instanceof AdsCalldoradoFragment) {
                Logger2.logDebug(TAG, "Is instance of AdsCalldoradoFragment");
                ((AdsCalldoradoFragment)fragment1).updateAdResult(adString);

            }
        }
    }
}
