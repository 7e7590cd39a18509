/*
 * Holds an adapter position fixed at construction, plus an SvgFontView and a root view that are
 * set later. It is a plain holder with no behaviour of its own.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.android.ui.views.SvgFontView;

public final class ViewState
{
    private int position;
    private SvgFontView fontView;
    private View rootView;

    public ViewState(int position)
    {
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    public SvgFontView getFontView()
    {
        return fontView;
    }

    public void setFontView(SvgFontView fontView)
    {
        this.fontView = fontView;
    }

    public View getRootView()
    {
        return rootView;
    }

    public void setRootView(View rootView)
    {
        this.rootView = rootView;
    }
}
