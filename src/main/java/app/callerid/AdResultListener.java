package app.callerid;

import com.calldorado.android.ad.CO4;

/**
 * There is only one abstract method, so a lambda can implement this interface.
 */
public interface AdResultListener {

    public void onAdResult(CO4 adResultSet);
}
