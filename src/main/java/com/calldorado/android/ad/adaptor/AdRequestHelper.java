/*
 * Builds the inputs that the ad loaders hand to Google's ad SDK: a request builder with location,
 * gender, birthday, keyword and custom key-value targeting, an array of ad sizes parsed from a
 * comma-separated string, and a default ad height in pixels. Targeting comes from the
 * application's targeting manager. createAdRequest reads the "allInOne" demographics and, for
 * network 0, calls buildTargetingBundle, which gets pairs from getCustomTargeting2 and URL-encodes
 * each value. All methods are static and keep no state between calls, so they can be called in any
 * order.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.UserDemographics;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class AdRequestHelper
{
    private static final String TAG = AdRequestHelper.class.getSimpleName();
    
    /**
     * Produces the extras bundle for network 0 requests. Each pair from getCustomTargeting2
     * becomes a string entry whose value is URL-encoded as UTF-8, so "sports cars" is stored as
     * "sports+cars" and "a&b" as "a%26b". Keys are stored unencoded, and entries follow Hashtable
     * order, not the order of the source list.
     */
    private static Bundle buildTargetingBundle(Context context)
    {
        Bundle bundle = new Bundle();
        
        Hashtable<String, String> h = getCustomTargeting2(context);
        
        for (String key : h.keySet())
        {
            String val = null;
            try
            {
                val = URLEncoder.encode(h.get(key), "UTF-8");
                bundle.putString(key, val);
                Logger2.logDebug(TAG, key + "=" + val);
            }
            catch (UnsupportedEncodingException e)
            {
                // A pair whose encoding throws is reported to analytics and left out of the
                // bundle, and the loop goes on with the remaining keys.
                AnalyticsBroadcaster.broadcastWaterfallExceptions(context,
                        "DFPLoader", "setTargetingInfo()", e.toString());
                e.printStackTrace();
            }
        }
        return bundle;
    }
    
    /**
     * Turns the targeting manager's flat list into a key-to-value table by reading two items on
     * each pass, so ["age","30","city","Oslo"] gives age=30 and city=Oslo. A key that appears
     * twice keeps the value of its later pair, because put overwrites. A null list gives an empty
     * table.
     */
    private static Hashtable<String, String> getCustomTargeting2(Context context)
    {
        final Hashtable<String, String> h = new Hashtable<String, String>();
        final List<String> l = CalldoradoApplication.getInstance(context).getTargetingManager().getCustomTargeting();
        
        if (l != null)
        {
            // The list holds alternating keys and values
            Iterator<String> i = l.iterator();
            while (i.hasNext())
            {
                String key = "";
                String val = "";
                // With an odd-length list the second next() throws NoSuchElementException. The
                // catch reports it, and because hasNext() is then false, the dangling key is
                // dropped and the loop ends. Hashtable throws on a null key or value, which also
                // lands here and skips just that pair.
                try
                {
                    key = i.next();
                    val = i.next();
                    h.put(key, val);
                }
                catch (Exception e)
                {
                    AnalyticsBroadcaster
                            .broadcastWaterfallExceptions(context,
                                    "DFPLoader", "getCustomTargeting()",
                                    e.toString());
                    e.printStackTrace();
                }
            }
        }
        return h;
    }
    
    /**
     * Maps a comma-separated size spec to one AdSize per token, in order. A token with a colon is
     * read as width:height, so "300:250,SMART_BANNER,foo" gives a 300x250 size, SMART_BANNER and
     * BANNER. Names must match exactly, so differently cased names or tokens with spaces around
     * them fall back to BANNER.
     */
    public static AdSize[] parseAdSizes(String adSizes)
    {
        // split drops trailing empty tokens, so "BANNER," gives a one-entry array, while an empty
        // input gives one empty token that becomes BANNER.
        String[] sizes = adSizes.split(",");
        AdSize[] adSizeList = new AdSize[sizes.length];

        int sizesIndex = 0;
        for (String size : sizes)
        {
            Logger2.logDebug(TAG, size);
            AdSize asizeAd;
            if (size.contains(":"))
            {
                String[] sizeSplit = size.split(":");
                // A non-numeric part throws NumberFormatException, and "320:" has no second part
                // and throws ArrayIndexOutOfBoundsException. Neither is caught, so one bad token
                // fails the whole parse.
                int width = Integer.parseInt(sizeSplit[0]);
                int height = Integer.parseInt(sizeSplit[1]);
                AdSize adSize = new AdSize(width, height);
                asizeAd = adSize;
            } else
            {
                switch (size)
                {
                    case "SMART_BANNER":
                        asizeAd = AdSize.SMART_BANNER;
                        break;
                    case "MEDIUM_RECTANGLE":
                        asizeAd = AdSize.MEDIUM_RECTANGLE;
                        break;
                    default:
                        asizeAd = AdSize.BANNER;
                        break;
                }
            }
            
            adSizeList[sizesIndex++] = asizeAd;
        }        
        return adSizeList;
    }
    
    /**
     * Creates builders of ad requests
     */
    public static Object createAdRequest(Context context, int adNetwork)
    {
        // Network 0 gets a PublisherAdRequest.Builder and network 1 an AdRequest.Builder; any
        // other value logs an error and returns null. Callers therefore cast the result to the
        // builder type that matches the number they passed.
        if (adNetwork == 0)
        {
            PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
            // In EEA mode without accepted EEA terms, the npa=1 extra asks the AdMob adapter for
            // non-personalized ads, and a stats event records the request.
            if (CalldoradoApplication.getInstance(context).isEeaMode()
                    && !CalldoradoApplication.getInstance(context).getClientConfig()
                            .isEeaTermsAccepted())
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class,
                        extras);
                
                StatsReceiver.broadcastStats(context,
                        "ad_dfp_npa_requested", "adservice");
            }
            Location location = AdTargeting.getLocation(context);
            if (location != null)
            {
                adRequestBuilder.setLocation(location);
            }
            
            String genderString = "";
            UserDemographics userDemographics = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
            if (userDemographics != null)
                genderString = userDemographics.gender;
    
            // Gender is set only when it is non-empty. "male" and "female" are matched exactly and
            // case-sensitively, and any other value, such as "Male", is sent as GENDER_UNKNOWN.
            if (!TextUtils.isEmpty(genderString))
            {
                int gender = PublisherAdRequest.GENDER_UNKNOWN;
                if (genderString.equals("male"))
                {
                    gender = PublisherAdRequest.GENDER_MALE;
                } else if (genderString.equals("female"))
                {
                    gender = PublisherAdRequest.GENDER_FEMALE;
                }
                adRequestBuilder.setGender(gender);
            }
            
            UserDemographics userDemographics2 = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
            // No birthday is set when either the demographics lookup or parseBirthday yields null.
            Calendar cal = userDemographics2 != null ? AdTargeting.parseBirthday(userDemographics2.birthDate) : null;
    
            if (cal != null)
                adRequestBuilder.setBirthday(cal.getTime());
            
            String interests = "";
            UserDemographics userDemographics3 = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
            if (userDemographics3 != null)
                interests = userDemographics3.interests;
    
            if (!TextUtils.isEmpty(interests))
            {
                // Interests are split on commas without trimming, so "golf, travel" adds "golf"
                // and " travel" with its leading space.
                String[] keywords = interests.split(",");
                for (String keyword : keywords)
                {
                    adRequestBuilder.addKeyword(keyword);
                }
            }
            
            AdMobExtras extras = new AdMobExtras(buildTargetingBundle(context));
            adRequestBuilder.addNetworkExtras(extras);
            // DBG:
            for (String key : extras.getExtras().keySet())
            {
                Logger2.logDebug(TAG, "Request extras bundle key: " + key
                        + ", val: " + extras.getExtras().getString(key));
            }
            
            return adRequestBuilder;
        }
        else if (adNetwork == 1)
        {
            // Sets the same location, gender, birthday and keyword targeting as network 0, but
            // adds no npa extra and no custom key-value extras.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            Location location = AdTargeting.getLocation(context);
            if (location != null)
            {
                adRequestBuilder.setLocation(location);
            }
    
            String genderString = "";
            UserDemographics userDemographics = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
            if (userDemographics != null)
                genderString = userDemographics.gender;
            
            if (!TextUtils.isEmpty(genderString))
            {
                int gender = AdRequest.GENDER_UNKNOWN;
                if (genderString.equals("male"))
                {
                    gender = AdRequest.GENDER_MALE;
                } else if (genderString.equals("female"))
                {
                    gender = AdRequest.GENDER_FEMALE;
                }
                adRequestBuilder.setGender(gender);
            }
    
            UserDemographics userDemographics2 = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
            Calendar cal = userDemographics2 != null ? AdTargeting.parseBirthday(userDemographics2.birthDate) : null;
    
            if (cal != null)
                adRequestBuilder.setBirthday(cal.getTime());
            
            String interests = "";
            UserDemographics userDemographics3 = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics("allInOne");
            if (userDemographics3 != null)
                interests = userDemographics3.interests;
            
            if (!TextUtils.isEmpty(interests))
            {
                String[] keywords = interests.split(",");
                for (String keyword : keywords)
                {
                    adRequestBuilder.addKeyword(keyword);
                }
            }
            return adRequestBuilder;
        }
        
        else
        {
            Logger2.logError(TAG, "No requester found!");
            return null;
        }
    }
    
    /**
     * Returns a pixel height for the ad container. On a 1920-pixel-tall display this is 480. When
     * the window service is missing, or a display under 4 pixels tall makes the integer division
     * 0, it uses 150dp at the resource density, rounded up, which is 300 pixels at density 2.0.
     */
    public static int getAdHeight(Context context)
    {
        int adHeight = 0;
        
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
        {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Use a quarter of the screen height
            adHeight = metrics.heightPixels / 4;
        }
        
        if (adHeight == 0)
        {
            if (context != null)
            {
                DisplayMetrics metrics = context.getResources()
                        .getDisplayMetrics();
                // Fall back to 150dp
                adHeight = (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 150, metrics));
            }
        }
        
        return adHeight;
    }
}
