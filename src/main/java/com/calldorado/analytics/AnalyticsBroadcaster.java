/*
 * Sends Android broadcasts so that other receivers can record analytics: scrap timings and errors,
 * ad impressions with fill result and provider, page impressions, ad impression time, and
 * waterfall log and exception messages. Each static method builds a new Intent with only an action
 * string and extras, logs most of the same values through Logger2, then calls sendBroadcast on the
 * given context. The methods share no state and need no call order, but receivers must match both
 * the action strings and the extra keys written here.
 */
package com.calldorado.analytics;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdResultSet;

import java.util.ArrayList;

public class AnalyticsBroadcaster
{
    /**
     * The simple class name, used as the log tag by every logging call below.
     */
    private static final String TAG = AnalyticsBroadcaster.class.getSimpleName();

    /**
     * broadcast for scrap errors
     *
     * @param context
     * @param errors
     */
    public static void broadcastScrapReport(Context context, ArrayList<String> errors, long scrapTime, long sourceTime, long completeTime)
    {
        // No component or package is set, so the broadcast is implicit and reaches any receiver
        // registered for this action.
        Intent intent = new Intent();
        intent.setAction("com.cdo.rapporting.scrap");
        // The scrap, source and complete times are stored as long extras under lowercase keys that
        // receivers must read with the same names.
        intent.putStringArrayListExtra("error", errors);
        intent.putExtra("sourcetime", sourceTime);
        intent.putExtra("scraptime", scrapTime);
        intent.putExtra("completetime", completeTime);
        context.sendBroadcast(intent);
    }

    public static void broadcastAdImpression(final Context applicationContext, final AdResultSet adResultSet, final boolean reborn)
    {
        Intent intent = new Intent();
        intent.setAction("com.cdo.ad.impression");
        // adResultSet and its profile model are dereferenced here and on the next lines, so both
        // must be non-null.
        intent.putExtra("fill", adResultSet.isFillResultSuccess());
        intent.putExtra("provider", adResultSet.getProfileModel().getProvider());
        intent.putExtra("reborn", reborn);
        Logger2.logInfo(TAG, "broadCastAdFill fill=" + adResultSet.isFillResultSuccess() + ", provider=" + adResultSet.getProfileModel().getProvider() + ", reborn="
                + reborn);
        applicationContext.sendBroadcast(intent);
    }

    public static void broadcastPageImpression(final Context applicationContext)
    {
        Intent intent = new Intent();
        // No extras are added, so the action alone marks the page impression.
        intent.setAction("com.cdo.page.impression");
        Logger2.logInfo(TAG, "broadcastPageImpression");
        applicationContext.sendBroadcast(intent);
    }

    public static void broadcastAdImpressionTime(final Context applicationContext, final String adImpressionTime)
    {
        Intent intent = new Intent();
        intent.setAction("com.cdo.ad.impression_time");
        // The time is stored as a String, so receivers must read it with getStringExtra rather
        // than as a number.
        intent.putExtra("time", adImpressionTime);
        Logger2.logInfo(TAG, "broadCastAdImpressionTime time=" + adImpressionTime);
        applicationContext.sendBroadcast(intent);
    }

    /**
     * This method broadcasts a DFP waterfall log message
     */
    public static void broadcastWaterfallDfpLogs(final Context applicationContext, final String classTag, final String methodTag, final String message)
    {
        Intent intent = new Intent();
        // Uses the same three keys as the Facebook log method, and only the action tells the two
        // sources apart.
        intent.setAction("com.cdo.rapporting.waterfall_dfp_logs");
        intent.putExtra("classTag", classTag);
        intent.putExtra("methodTag", methodTag);
        intent.putExtra("message", message);
        Logger2.logInfo(TAG,
                "broadCastWaterfallChainStatus classTag=" + classTag + ", methodTag=" + methodTag + ", message=" + message);
        applicationContext.sendBroadcast(intent);
    }

    public static void broadcastWaterfallFacebookLogs(final Context applicationContext, final String classTag, final String methodTag, final String message)
    {
        Intent intent = new Intent();
        intent.setAction("com.cdo.rapporting.waterfall_facebook_logs");
        intent.putExtra("classTag", classTag);
        intent.putExtra("methodTag", methodTag);
        intent.putExtra("message", message);
        Logger2.logInfo(TAG,
                "broadCastWaterfallChainStatus classTag=" + classTag + ", methodTag=" + methodTag + ", message=" + message);
        applicationContext.sendBroadcast(intent);
    }

    /**
     * This method broadcasts a waterfall exception
     */
    public static void broadcastWaterfallExceptions(final Context applicationContext, final String classTag, final String methodTag, final String exception)
    {
        Intent intent = new Intent();
        // The third extra here is keyed "exception" instead of "message", so receivers of this
        // action must read that key.
        intent.setAction("com.cdo.rapporting.waterfall_exceptions");
        intent.putExtra("classTag", classTag);
        intent.putExtra("methodTag", methodTag);
        intent.putExtra("exception", exception);
        Logger2.logInfo(TAG,
                "broadCastWaterfallChainStatus classTag=" + classTag + ", methodTag=" + methodTag + ", exception=" + exception);
        applicationContext.sendBroadcast(intent);
    }
}
