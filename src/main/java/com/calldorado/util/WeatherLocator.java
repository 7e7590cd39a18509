/*
 * Keeps the cached weather text and place name in ClientConfig up to date. refreshWeather starts a
 * background thread only when location is enabled in the settings and the place or weather cache
 * is empty or older than the configured cache time. On that thread, fetchLocation picks a provider
 * the granted permissions allow, takes its last known fix and reverse-geocodes it into a locality.
 * It then requests a weather snapshot from the Awareness API, as it also does on each early exit.
 * WeatherSuccessListener formats the reply and writes the cache text and its timestamp back to the
 * config.
 */
package com.calldorado.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.SnapshotClient;
import com.google.android.gms.awareness.snapshot.WeatherResponse;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Locale;

public class WeatherLocator
{
	String TAG = WeatherLocator.class.getSimpleName();
	ClientConfig config;
	private boolean shouldRefreshWeather = true;
	private Location lastLocation;
	private Address address;
	public final Location getLastLocation()
	{
		return lastLocation;
	}
	Weather weather;
	
	public WeatherLocator(Context context, ClientConfig config)
	{
		this.config = config;
		shouldRefreshWeather = System.currentTimeMillis()-config.getWeatherCacheLast()>config.getWeatherCacheTime();
		refreshWeather(context);
	}

	/**
	 * Most recent worker thread. fetchWeatherSnapshot and WeatherSuccessListener read it to
	 * interrupt the thread.
	 */
	Thread weatherThread;
	public final void refreshWeather(Context context)
	{
		// The cache is stale when more milliseconds have passed since the last cache write than
		// the cache time allows. Example: last write 1,000, now 4,000, cache time 2,000 gives
		// 3,000 > 2,000, so a refresh is due.
		shouldRefreshWeather = System.currentTimeMillis()-config.getWeatherCacheLast()>config.getWeatherCacheTime();
		if(config.getWeatherLocation() == null)
		{
			// Nulls are replaced with empty strings so the isEmpty checks below cannot throw.
			config.setWeatherLocation("");
		}
		if(config.getWeatherCache() == null)
		{
			config.setWeatherCache("");
		}
		if(config.getSettings().isLocationEnabled() &&
		   (config.getWeatherLocation().isEmpty() || config.getWeatherCache().isEmpty() || shouldRefreshWeather))
		{


			weatherThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Logger2.logDebug(TAG, "Starting weather thread");
					fetchLocation(context);
				}
			});
			weatherThread.start();
		}
	}
	
	/**
	 * Synchronized on this instance, so overlapping refresh threads run their fetches one at a
	 * time.
	 */
	public final synchronized void fetchLocation(Context context)
	{
		boolean permisssion, coarsePermission;
		try
		{
			coarsePermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
						== PackageManager.PERMISSION_GRANTED ;
			permisssion = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
						  == PackageManager.PERMISSION_GRANTED ;
			
		}
		catch (Exception e)
		{
			fetchWeatherSnapshot(context);
			return;
		}
		LocationManager locationManager =
				(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if (locationManager==null)
		{
			fetchWeatherSnapshot(context);
			return;
		}
		String locationProvider = null;
		
		Criteria criteria = new Criteria();
		criteria.setCostAllowed(false);
		try
		{
			// Tries a coarse provider first and asks for a fine one only when none is found and
			// fine permission is granted. Providers that incur cost are excluded, and passing true
			// returns only enabled providers.
			if (coarsePermission)
			{
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				locationProvider = locationManager.getBestProvider(criteria, true);
			}
			
			if (locationProvider==null && permisssion)
			{
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				locationProvider = locationManager.getBestProvider(criteria, true);
			}
		}
		catch (NullPointerException e)
		{
			fetchWeatherSnapshot(context);
			return;
		}
		
		if (locationProvider==null)
		{
			Logger2.logDebug("calldoradoApp", "Unable to fetch a location provider");
			fetchWeatherSnapshot(context);
			return;
		}

		// Uses only the cached last fix and requests no new update, so a device with no stored fix
		// skips geocoding and goes straight to the weather request.
		Location location = locationManager.getLastKnownLocation(locationProvider);


		if (location!=null) {

			Logger2.logDebug(TAG, "Latitude = " + location.getLatitude());
			Logger2.logDebug(TAG, "Longtitude = " + location.getLongitude());
			lastLocation = location;
		}
		else
		{
			fetchWeatherSnapshot(context);
			return;
		}
		try
		{

			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			// Asks for at most one address. An empty list makes get(0) throw; the catch logs it,
			// and the finally still requests the weather.
			List<Address> addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);

			address = addresses.get(0);


			String locality = "";
			if(address != null)
			{
				// Prefers the locality and falls back to the country name. If both are null, the
				// previously stored place is kept.
				locality = address.getLocality()==null?address.getCountryName():address.getLocality();
				Logger2.logDebug(TAG, "address.getLocality() = " + address.getLocality());
				Logger2.logDebug(TAG, "address.getCountryName() = " + address.getCountryName());

			}
			if (locality == null)
			{
				locality = config.getWeatherLocation();

			}
			Logger2.logDebug(TAG, "locality= "+ locality);

			config.setWeatherLocation(locality);


			Logger2.logInfo(TAG, locality);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			fetchWeatherSnapshot(context);
		}

	}
	
	/**
	 * Attaches success and failure listeners to the Awareness weather task. Both fire only when
	 * the task completes, while the thread check at the end runs right away.
	 */
	private synchronized void fetchWeatherSnapshot(Context context)
	{
		SnapshotClient snapshotClient =  Awareness.getSnapshotClient(context);
		Task<WeatherResponse> task = snapshotClient.getWeather();
		
		task.addOnSuccessListener(new WeatherSuccessListener(WeatherLocator.this, context));
		
		task.addOnFailureListener(new OnFailureListener()
		{
			@Override
			public void onFailure(@NonNull Exception e)
			{
				Logger2.logError(TAG, "Could not get weather");
				e.printStackTrace();
				if(weatherThread != null && weatherThread.isAlive()) {
					Logger2.logDebug(TAG, "destroying weather thread OnFailureListener");

					weatherThread.interrupt();
				}
			}

		});
		// Expects a thread started by refreshWeather. When this runs on that worker thread, it
		// interrupts the current thread itself, which only sets its interrupt flag.
		if(weatherThread.isAlive()) {
			Logger2.logDebug(TAG, "destroying weather thread after weather fetch");

			weatherThread.interrupt();
		}
		
	
		
	}
}
