/*
 * Holds fixed sizing values for a header view, exposed through final getters; there are no
 * setters, so every instance reports the same text size, line count, icon size and height.
 */
package com.calldorado.android.ui.views;

/**
 * Default header sizing: 18 text size, one line, 48 icon size, 56 dp high.
 */
public class HeaderViewAttr {

    private float textSize;
    private int maxLines = 1;
    private int iconSize = 48;
    private int headerHeight = 56;

    public HeaderViewAttr() {
        this.textSize = 18f;
    }

    public final float getTextSize() {
        return textSize;
    }

    public final int getMaxLines() {
        return maxLines;
    }

    public final int getIconSize() {
        return iconSize;
    }

    /**
     * In dp.
     */
    public final int getHeaderHeight() {
        return headerHeight;
    }

    private int padding = 30;
    private int margin = 30;

}
