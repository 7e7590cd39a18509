/*
 * Marker interface that adds no methods to Android's IInterface binder contract.
 */
package app.callerid;

import android.os.IInterface;

public interface RemoteService extends IInterface {

}
