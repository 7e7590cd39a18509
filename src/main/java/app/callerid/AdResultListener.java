/*
 * Callback interface through which ad loading hands back its AdResultSet.
 */
package app.callerid;

import com.calldorado.android.ad.AdResultSet;

public interface AdResultListener {

    public void onAdResult(AdResultSet adResultSet);
}
