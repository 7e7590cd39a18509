/*
 * On a fresh start, hands targeting data from the TARGETING broadcast to the application's
 * targeting manager. The "targeting_type" extra picks the kind: 0, which is also the default when
 * the extra is absent, reads age and gender from a JSON object, and 1 takes a JSON array of phone
 * numbers. Other types do nothing, and other actions, or matching intents outside a fresh start,
 * go to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.data.UserDemographics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingIntentHandler extends IntentHandler {
	private static final String TAG = TargetingIntentHandler.class.getSimpleName();
	
	public TargetingIntentHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handle(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.TARGETING")) {
			
			// Only process if this is a fresh start
			if (!isFreshStart) {
				if (nextHandler != null) {
					nextHandler.handle(intent);
				}
				return;
			}
			Logger2.logDebug(TAG, " processing intent ...");
			// Save current intent
			this.intent = intent;

			if (intent != null) {

				final int action = intent.getIntExtra("targeting_type", 0);
				if (action == 0) {
					final String userDemographicsData = intent.getStringExtra("targeting_info");
					if (userDemographicsData != null) {
						try {
							JSONObject userDemographics = new JSONObject(
									intent.getStringExtra("targeting_info"));
							// getString throws when age or gender is missing, so a partial object
							// sets nothing and only a stack trace is printed.
							final String age = userDemographics.getString("age");
							final String gender = userDemographics.getString("gender");
							
							UserDemographics demoGraphics = new UserDemographics(age, gender);
							
							CalldoradoApplication.getInstance(context).getTargetingManager()
									.setUserDemographics(demoGraphics, "developer");

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (action == 1) {
					final String numbers = intent.getStringExtra("targeting_phone_numbers");
					if (numbers != null) {
						try {
							String b = intent.getStringExtra("targeting_phone_numbers");
							// The array is parsed only to check it; the raw string is what gets
							// stored, so malformed JSON stores nothing.
							JSONArray json = new JSONArray(b);
							Logger2.logDebug(TAG, "Phone numbers now in calldorado " + json);
							CalldoradoApplication.getInstance(context).getTargetingManager()
									.setPhoneNumbers(b);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				return;
			}
		} else if (nextHandler != null) {
			nextHandler.handle(intent);
		}
	}
}
