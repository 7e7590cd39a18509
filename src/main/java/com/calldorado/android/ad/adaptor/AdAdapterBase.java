package com.calldorado.android.ad.adaptor;

/**
 * Base class for ad adapters, holding the flags and the callback they share.
 */
public abstract class AdAdapterBase
{
    protected boolean showOnLoad;
    protected boolean trackImpressions;
    protected boolean testMode;
    protected boolean reportEvents;

    /**
     * May be null. The subclasses shown check for null before calling it.
     */
    protected AdCallback callback;

    /**
     * Sets the adapter's flags.
     */
    public final void configure(final boolean startOnLoad,
                                final boolean trackImpressions,
                                final boolean transparentSupport,
                                final boolean debugMode)
    {
        // Arguments are stored by position, not by name: transparentSupport goes into testMode and
        // debugMode into reportEvents.
        this.showOnLoad = startOnLoad;
        this.trackImpressions = trackImpressions;
        this.testMode = transparentSupport;
        this.reportEvents = debugMode;
    }

    /**
     * Sets the callback that is told when the ad has loaded or failed to load.
     */
    public final void setCallback(final AdCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Specifies an interface for callbacks to receive information about ad events.
     */
    public interface AdCallback
    {
        /**
         * Called when the ad has been loaded.
         */
        void onAdLoaded();

        /**
         * Called when the ad failed to load.
         *
         * @param errorMessage the reason why the ad failed.
         */
        void onAdFailed(final String errorMessage);
    }


}
