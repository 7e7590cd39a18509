/*
 * Defines shared state and lifecycle for a banner-style ad loader. Subclasses implement load,
 * getView and destroy. This base holds the call flags, the response flag, the context, the ad
 * profile and the provider name, which subclasses fill in. toString reports all of them for
 * logging.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.android.ad.BannerStore;
import com.calldorado.data.AdProfile;

public abstract class AdLoader2 extends AdAdapterBase {

    protected boolean incoming, business, inContacts, missedCall;
    /**
     * DfpAdListener sets this to true once a load succeeds and the loader has a view. It starts
     * false for each new loader.
     */
    protected boolean response = false;
    protected Context context;
    protected BannerStore adContainer;
    protected AdProfile adUnit;
    protected String providerName;


    // Constructor
    public AdLoader2(Context context, AdProfile adUnit) {
        this.context = context;
        this.adUnit = adUnit;
    }

    public abstract void load(Context context);

    public abstract ViewGroup getView();

    public abstract void destroy();

    public final String getProviderName() {
        return this.providerName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdLoader{");
        sb.append("isIncoming=").append(incoming);
        sb.append(", isBusiness=").append(business);
        sb.append(", isInContacts=").append(inContacts);
        sb.append(", missedCall=").append(missedCall);
        sb.append(", response=").append(response);
        sb.append(", providerName='").append(providerName).append('\'');
        sb.append(", adUnitId='");
        // adUnit is dereferenced here, so toString throws if the loader was built with a null
        // profile.
        return sb.append(adUnit.getAdUnitId()).append('\'').append(", adContainer=").append(adContainer).append('}').toString();
    }


}
