/*
 * Handles a successful Awareness weather reply for a WeatherLocator. It turns the condition codes
 * into localized words, appends the temperature in the unit the config asks for, and stores the
 * text and the current time as the weather cache. It writes directly into the locator's
 * package-private weather, config and weatherThread fields. It finishes by interrupting the
 * locator's worker thread if that thread is still alive.
 */
package com.calldorado.util;

import android.content.Context;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.google.android.gms.awareness.snapshot.WeatherResponse;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.tasks.OnSuccessListener;

final class WeatherSuccessListener implements OnSuccessListener<WeatherResponse>
{
	
	private final WeatherLocator weatherLocator;
	final Context context;
	WeatherSuccessListener(final WeatherLocator weatherLocator, final Context context)
	{
		this.weatherLocator = weatherLocator;
		this.context = context;
	}
	@Override public void onSuccess(WeatherResponse weatherResponse)
	{
		
		try
		{
			weatherLocator.weather = weatherResponse.getWeather();
			
			float temp = weatherLocator.weather.getTemperature(Weather.CELSIUS);
			float tempF = weatherLocator.weather.getTemperature(Weather.FAHRENHEIT);
			int[] arr = weatherLocator.weather.getConditions();
			String conditionString = "";
			StringsRegistry.BaseStrings strings =  StringsRegistry.getStringsForLocale(context);
			// Each known condition adds its word and then ", ", while unrecognised codes add no
			// word. Example: conditions whose words are A and B produce "A, B, " in front of the
			// temperature.
			for (int i = 0; i < arr.length; i++)
			{
				
				switch (arr[i])
				{
					case Weather.CONDITION_CLEAR:
						conditionString += strings.clear;
						break;
					case Weather.CONDITION_CLOUDY:
						conditionString += strings.weatherCloudy;
						break;
					case Weather.CONDITION_FOGGY:
						conditionString += strings.weatherFoggy;
						break;
					case Weather.CONDITION_HAZY:
						conditionString += strings.weatherHazy;
						break;
					case Weather.CONDITION_ICY:
						conditionString += strings.weatherIcy;
						break;
					case Weather.CONDITION_RAINY:
						conditionString += strings.weatherRainy;
						break;
					case Weather.CONDITION_SNOWY:
						conditionString += strings.weatherSnowy;
						break;
					case Weather.CONDITION_STORMY:
						conditionString += strings.weatherStormy;
						break;
					case Weather.CONDITION_WINDY:
						conditionString += strings.weatherWindy;
						break;
					default:
						break;
				}
				
				if (conditionString.isEmpty() == false) {
					conditionString += ", ";
				}
			}

			// The int cast truncates toward zero, so 21.8 becomes "21°C" and -3.7 becomes "-3°C".
			// A unit of "F" in the config switches to the Fahrenheit reading with a bare "F"
			// suffix.
			String weatherText = conditionString + String.valueOf((int)temp) + "°C";

			if(weatherLocator.config.getWeatherUnit().equals("F"))
			{
				weatherText = conditionString + String.valueOf((int)tempF) + "F";
			}

			weatherLocator.config.setWeatherCache(weatherText);
			// refreshWeather compares this timestamp against the cache time to decide whether a
			// refresh is due.
			weatherLocator.config.setWeatherCacheLast(System.currentTimeMillis());
			
			Logger2.logInfo(weatherLocator.TAG, weatherText);
			
		}
		catch (Exception e)
		{
			// Any failure, such as a null weather object, skips the cache write but still reaches
			// the thread interrupt below.
			e.printStackTrace();
		}
		if(weatherLocator.weatherThread != null && weatherLocator.weatherThread.isAlive()) {
			Logger2.logDebug(weatherLocator.TAG, "destroying weather thread after weather fetch");

			weatherLocator.weatherThread.interrupt();
		}

	}
	
}
