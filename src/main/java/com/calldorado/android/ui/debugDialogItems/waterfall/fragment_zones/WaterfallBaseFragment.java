package com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the waterfall editor: it inflates the subclass's layout and lets the subclass fill it.
 */
public abstract class WaterfallBaseFragment extends Fragment
{
    protected abstract int getLayoutId();

    protected abstract View createContentView(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return createContentView(inflater.inflate(getLayoutId(), container, false));
    }
}
