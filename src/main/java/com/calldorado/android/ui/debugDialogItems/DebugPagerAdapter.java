/*
 * Supplies the pager's four pages by position, in the order ads, server, stats and info. Each
 * getItem call creates a new fragment and records it in the static currentFragment, which
 * getCurrentFragment returns. Page titles come from the "PAGE_NAME_KEY" argument of a freshly
 * created fragment, so title lookups also overwrite currentFragment.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calldorado.android.Logger2;
import com.calldorado.android.ui.debugDialogItems.debugFragments.AdsCalldoradoFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.DebugInfoFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.DebugStatsFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.ServerCalldoradoFragment;

public class DebugPagerAdapter extends FragmentPagerAdapter {
    private final static String TAG = DebugPagerAdapter.class.getSimpleName();
    public DebugPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // The fragment most recently created by getItem(), kept static
    public static Fragment currentFragment = null;
    @Override
    public Fragment getItem(int position) {
        Logger2.logDebug(TAG, "Item="+position);
        // A position outside 0..3 matches no case and returns the previously stored fragment, or
        // null if none has been created yet.
        switch (position) {
            case 0:
                currentFragment = AdsCalldoradoFragment.newInstance();
                break;
            case 1:
                currentFragment = ServerCalldoradoFragment.newInstance();
                break;
            case 2:
                currentFragment = DebugStatsFragment.newInstance();
                break;
            case 3:
                currentFragment = DebugInfoFragment.newInstance();
                break;
        }
        return currentFragment;
    }

    /**
     * Returns the fragment created last, which may be one built for a title lookup rather than the
     * page on screen.
     */
    public static Fragment getCurrentFragment(){
        return currentFragment;
    }

    @Override
    public int getCount() {
        // Must match the number of switch cases in getItem; positions 0..3.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Accesses the argument "PAGE_NAME_KEY" and returns its value
        return getItem(position).getArguments().getString("PAGE_NAME_KEY");
    }
}
