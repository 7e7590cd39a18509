package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The package lists a host app hands to the SDK's other host apps on the device in its pacemaker
 * broadcast: the settings provider's package list and this client's package records.
 */
public final class PackageLists {

    private ProviderPackages providerPackages;
    private ClientRecordStore clientRecords;

    public final void setProviderPackages(ProviderPackages providerPackages) {
        this.providerPackages = providerPackages;
    }

    public final void setClientRecords(ClientRecordStore clientRecords) {
        this.clientRecords = clientRecords;
    }

    /**
     * A list that is not set is left out.
     */
    public static JSONObject toJson(PackageLists lists) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("providerPackages", ProviderPackages.toJson(lists.providerPackages));
            json.putOpt("clientRecords", ClientRecordStore.toJson(lists.clientRecords));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
