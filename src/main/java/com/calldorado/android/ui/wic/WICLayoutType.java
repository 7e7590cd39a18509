package com.calldorado.android.ui.wic;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calldorado.data.Search;

/**
 * The caller window's content as WICController fills it: who calls (name, number, address,
 * description, data source) and the search that named the caller. WICLayout and WICLayoutA are
 * its two looks.
 */
public abstract class WICLayoutType extends RelativeLayout {

    public WICLayoutType(Context context) {
        super(context);
    }

    public abstract void setCallerName(String callerName);

    public abstract String getCallerName();

    public abstract void setCallerPhoneNumber(String callerPhoneNumber, Search search);

    public abstract void setCallerAddress(String address);

    public abstract void setCallerDescription(String callerDescription);

    public abstract void setDataSource(String dataSource, Object dataObject);

    public abstract void showFoundInDatasource(boolean show);

    public abstract void showDatasourceHideFoundIn(boolean show);

    public abstract void setSearch(Search search);
}
