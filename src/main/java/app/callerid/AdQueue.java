package app.callerid;

import android.content.Context;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdResultSet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of ads capped by maxSize (2 unless changed) and re-sorted by AdResultSet's natural order
 * after each addAd past the first. The inherited add() bypasses both the cap and the sort.
 */
public class AdQueue extends ArrayList<AdResultSet>
{
    private static final String TAG = AdQueue.class.getSimpleName();

    private final int startIndex = 0;
    private final int unsetValue = -1;

    private int maxSize;

    public AdQueue()
    {
        maxSize = 2;
    }

    /**
     * Adds an ad to the queue. Expired ads are dropped first; when the queue is full,
     * a not yet filled ad or one with a priority not below the new ad's is replaced.
     *
     * @param pContext context
     * @param pAd      ad to be queued
     */
    public final void addAd(final Context pContext, final AdResultSet pAd)
    {
        if (pAd == null)
        {
            return;
        }

        if (super.isEmpty())
        {
            super.add(pAd);
        }
        else
        {
            // First, clean up expired Ads
            AdQueue expired = new AdQueue();

            // Expired ads are gathered first and removed afterwards, because removing them inside
            // the for-each would throw ConcurrentModificationException.
            for (AdResultSet ad : this)
            {
                if (ad.isExpired(pContext))
                {
                    expired.add(ad);
                }
            }
            Logger2.logDebug(TAG, "removed expired ads=" + expired.size());
            super.removeAll(expired);

            if (super.size() < maxSize)
            {
                super.add(pAd);
            }
            else
            {
                // The queue is full
                // Is there a not yet fetched ad we can discard to make room for a loaded ad?
                // Don't return - we need to also sort the ads
                if (!replaceLowest(pAd))
                {
                    // Is this new ad lower priority than the lowest one that is on the list?
                    int lowestPriority = unsetValue;

                    // Keeps the last index whose priority is not below the new ad's. Example: with
                    // priorities [1, 3], a new ad of 2 replaces index 1. A new ad of 4 matches
                    // nothing and is dropped.
                    for (int i = startIndex; i < size(); ++i)
                    {
                        if (pAd.getPriority() <= get(i).getPriority())
                        {
                            lowestPriority = i;
                        }
                    }

                    // Replace the existing lowest ad if yes
                    if (lowestPriority != unsetValue)
                    {
                        // The argument is an int, so this is remove-by-index.
                        super.remove(lowestPriority);
                        super.add(pAd);
                    }
                }
            }
            Collections.sort(this);
        }
    }

    /**
     * Removes and returns the head of the sorted order, or null when the queue is empty.
     */
    public final AdResultSet pollAd()
    {
        if (super.isEmpty())
        {
            return null;
        }

        final AdResultSet adResultSet = super.get(0);
        super.remove(0);

        return adResultSet;
    }

    public final int getMaxSize()
    {
        return maxSize;
    }

    public final void setMaxSize(int pMaxSize)
    {
        maxSize = pMaxSize;
    }

    /**
     * Returns true whenever no timestamp exceeds the first one, so [5, 3, 4] counts as sorted.
     */
    public final boolean isSorted()
    {
        if (super.size() > 1)
        {
            final long firstTimeStamp = super.get(0).getTimeStamp();

            for (AdResultSet ad : this)
            {
                if (ad.getTimeStamp() > firstTimeStamp)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Finds the first ad whose fill did not succeed and discards it
     * to make room for the new ad
     *
     * @param pAd new fully loaded ad
     * @return if an ad was replaced or not
     */
    private boolean replaceLowest(AdResultSet pAd)
    {
        final AdQueue toDelete = new AdQueue();

        for (AdResultSet ad : this)
        {
            if (!ad.isFillResultSuccess())
            {
                toDelete.add(ad);
                // Stops at the first unfilled ad, so at most one ad is replaced per call.
                break;
            }
        }

        if (!toDelete.isEmpty())
        {
            super.removeAll(toDelete);
            super.add(pAd);

            return true;
        }
        return false;
    }

    public final boolean hasPending()
    {
        for (AdResultSet ad : this)
        {
            if (!ad.isFillResultSuccess())
            {
                return true;
            }
        }

        return false;
    }

    public final boolean hasCompleted()
    {
        for (AdResultSet ad : this)
        {
            if (ad.isFillResultSuccess())
            {
                return true;
            }
        }

        return false;
    }
}
