package app.callerid;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.Logger2;
import com.calldorado.data.ProviderPackages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which of the SDK's host apps on the device provides the settings the others follow: the server's
 * provider package list (its "spid" names the provider) and the provider id this host last
 * followed. Kept in preferences, so they outlive the process.
 */
public class SettingStore {

    private static final String TAG = SettingStore.class.getSimpleName();

    private final SharedPreferences prefs;

    public SettingStore(Context context) {
        prefs = context.getSharedPreferences("calldorado.settingStore", Context.MODE_PRIVATE);
    }

    /**
     * The provider package list the server sent; null before the first.
     */
    public final ProviderPackages getSpidHolder() {
        String stored = prefs.getString("providerPackages", null);
        if (stored == null) {
            return null;
        }
        try {
            return ProviderPackages.fromJson(new JSONObject(stored));
        } catch (JSONException e) {
            Logger2.logError(TAG, "Stored provider packages not read: " + e.getMessage());
            return null;
        }
    }

    /**
     * "0" while no provider was followed.
     */
    public final String getSpid() {
        return prefs.getString("spid", "0");
    }

    public final void setSpid(String spid) {
        prefs.edit().putString("spid", spid).apply();
    }
}
