/*
 * Holds the data for one follow-up list row, exposed only through getters: the numeric type that
 * selects the row layout in the adapter, an icon string, title, banner flag and bitmap, and a
 * prebuilt view for embedded rows.
 */
package com.calldorado.android.ui.FollowUpList;

import android.graphics.Bitmap;
import android.view.View;

public final class FollowUpListItem {

    private Bitmap icon;
    private String svgFontIcon;
    private String title;
    private int type;
    private boolean hasBanner;

    private Bitmap bannerImage;

    private View view;

    public final View getView() {
        return view;
    }

    public final String getTitle() {
        return title;
    }

    public final int getType() {
        return type;
    }

    public final boolean hasBanner() {
        return hasBanner;
    }

    public final Bitmap getBannerImage() {
        return bannerImage;
    }

    public final String getSvgFontIcon() {
        return svgFontIcon;
    }

    /**
     * Includes every field except view. The adapter logs this string for each contact row it
     * binds.
     */
    @Override
    public final String toString() {
        return "FollowUpListItem{" +
                "icon=" + icon +
                ", svgFontIcon='" + svgFontIcon + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", hasBanner=" + hasBanner +
                ", bannerImage=" + bannerImage +
                '}';
    }




}
