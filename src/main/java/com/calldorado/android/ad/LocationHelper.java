/*
 * Keeps a process-wide cached location that is refreshed from the system LocationManager's last
 * known fix at most once per 15 minutes. The interval is checked once without a lock and again
 * inside a lock on the given Context. The class also holds unrelated static helpers that map a
 * call state to a zone name, give a view a rounded background, and clear the ad profiles of one
 * zone in the banner store. All state is static and shared by every caller.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;

public class LocationHelper
{
    private static final String TAG = LocationHelper.class.getSimpleName();
    /**
     * Zero makes the first refresh proceed immediately.
     */
    private static long lastRefreshTime = 0L;
    private static Location lastLocation = null;
    
    public static Location getLastLocation()
    {
        return lastLocation;
    }
    
    public static void refreshLocation(Context paramContext)
    {
        Logger2.logDebug("calldoradoApp", "Trying to refresh location");
        if (paramContext == null)
        {
            Logger2.logDebug("calldoradoApp", "Context not set - quit location refresh");
            return;
        }
        // Refresh at most once every 15 minutes
        if (lastRefreshTime + 900000L > System.currentTimeMillis())
        {
            Logger2.logDebug("calldoradoApp", "It's not time yet for refreshing the location");
            return;
        }
        
        // The lock is the Context object itself, so only callers passing the same instance are
        // serialized; AdTargeting passes the application context. The second time check stops a
        // thread that waited here from refreshing again.
        synchronized (paramContext)
        {
            if (lastRefreshTime + 900000L > System.currentTimeMillis())
            {
                Logger2.logDebug("calldoradoApp", "Another thread updated the loation already");
                return;
            }
            boolean permissionCoarse;
            boolean permissionFine;
            try
            {
                // Zero is PackageManager.PERMISSION_GRANTED; either permission is enough to
                // continue.
                permissionCoarse = paramContext.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
                permissionFine = paramContext.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
            }
            catch (Exception e)
            {
                // lastRefreshTime is only updated once a provider is found, so this and the other
                // early returns below let the next call retry at once.
                return;
            }
            if ((!permissionCoarse) && (!permissionFine))
            {
                Logger2.logDebug("calldoradoApp", "No permissions for requesting the location");
                return;
            }
            LocationManager locationManager = (LocationManager)paramContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null)
            {
                Logger2.logDebug("calldoradoApp", "Unable to fetch a location manager");
                return;
            }
            String locationManager2 = null;
            Criteria criteria = new Criteria();
            // The coarse provider is tried first, without allowing cost and among enabled
            // providers only. Fine accuracy is requested only when the coarse search found nothing
            // and fine permission is held.
            criteria.setCostAllowed(false);
            try
            {
                if (permissionCoarse)
                {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    locationManager2 = locationManager.getBestProvider(criteria, true);
                }
                if ((locationManager2 == null) && (permissionFine))
                {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    locationManager2 = locationManager.getBestProvider(criteria, true);
                }
            }
            catch (NullPointerException e)
            {
                return;
            }
            if (locationManager2 == null)
            {
                Logger2.logDebug("calldoradoApp", "Unable to fetch a location provider");
                return;
            }
            LocationManager locationManager1 = locationManager;
            // The timestamp is set before the fix is read. A null last known location still counts
            // as a refresh and replaces the cached location with null for the next 15 minutes.
            lastRefreshTime = System.currentTimeMillis();
            lastLocation = locationManager1.getLastKnownLocation(locationManager2);
            if (lastLocation != null)
            {
                Logger2.logDebug(TAG, "Latitude = " + lastLocation.getLatitude());
                Logger2.logDebug(TAG, "Longtitude = " + lastLocation.getLongitude());
                return;
            }
        }
    }
    
    /**
     * Only state 2 maps to the completed zone; every other value, listed or not, maps to the
     * missed zone.
     */
    public static String getCallStateKey(int callState)
    {
        switch (callState)
        {
            case 1:
            case 3:
            case 4:
            default:
                return "missed_not_in_phonebook_unknown_bottom";
            case 2:
                return "completed_in_phonebook_business_bottom";
        }
    }
    
    public static void applyRoundedBackground(View v, int color, float radius)
    {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x and y radii for each of the four corners, all set to the same
        // radius.
        shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        shape.setColor(color);
        int strokeColor = 0;
        // A 3-pixel stroke with color 0, which is fully transparent in ARGB.
        shape.setStroke(3, strokeColor);
        v.setBackgroundDrawable(shape);
    }
    
    
    /**
     * Empties the ad profile list of the completed zone and returns quietly when the store, zone
     * list, zone or list is missing. The first getZoneList call may load the list from
     * preferences.
     */
    public static void reloadCompletedAd(Context mContext)
    {
        BannerStore bannerStore = CalldoradoApplication.getInstance(mContext).getBannerStore();
        if (bannerStore == null ||
        bannerStore.getZoneList() == null ||
        bannerStore.getZoneList().findByName("completed_in_phonebook_business_bottom") == null ||
        bannerStore.getZoneList().findByName("completed_in_phonebook_business_bottom").getAdProfileList() == null)
        {
            return;
        }
        
        CalldoradoApplication.getInstance(mContext).getBannerStore().getZoneList().findByName("completed_in_phonebook_business_bottom").getAdProfileList().clearAll();
    }
}
