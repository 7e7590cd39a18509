/*
 * Applies the PRIORITY broadcast, which carries one of two kinds of update. With both "clid" and
 * "spid" extras, it stores the spid and triggers a settings sync when that id is new. Otherwise,
 * if the intent was addressed to the configured app, it lays the boolean extras over the current
 * Setting, and when any flag differs it saves the result, raises CstId by one and triggers a sync.
 * Other actions, and matching intents outside a fresh start, go to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import app.callerid.SettingStore;
import app.callerid.SettingsSync;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.data.Setting;

public class PriorityIntentHandler extends IntentHandler {
	
	private static final String TAG = PriorityIntentHandler.class.getSimpleName();
	
	public PriorityIntentHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handle(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.PRIORITY")) {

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
				String clid = intent.getStringExtra("clid");
				String spid = intent.getStringExtra("spid");

				// The spid path needs both extras; with only one present, control falls through to
				// the settings path.
				if (clid != null && spid != null) {
					if (spid != null) {
						// Stays "0" when there is no spid holder, so an incoming spid of "0" then
						// counts as already current.
						String subId = "0";
						SettingStore settingStore = app.getSettingStore();
						if (settingStore.getSpidHolder() != null) {
							subId = settingStore.getSpidHolder().getProviderId();
						}
						String storedSpid = app.getSettingStore().getSpid();
						// The spid is stored and synced only when it differs from both the
						// holder's provider id and the stored spid; otherwise the intent ends here
						// with no change.
						if (!subId.equals(spid) &&
								!spid.equals(storedSpid)) {

							app.getSettingStore().setSpid(spid);
							new SettingsSync();
							SettingsSync.triggerSend(context, TAG);
						}
					}
					return;
				}

				String str = intent.getPackage();
				ClientConfig config = app.getClientConfig();
				// Setting changes are accepted only from intents whose target package equals the
				// configured app name; any other intent is consumed without effect.
				if (str != null && config != null && str.equals(config.getAppName())) {
					Setting setting = config.getSettings();
					// Each extra falls back to its current value, so an intent that carries only
					// "wic"=false changes just that flag; "redial" maps to the no-answer flags.
					Setting newSetting = new Setting(
							intent.getBooleanExtra("wic", setting.isWic()),
							intent.getBooleanExtra("wic_in_contacts", setting.isWicInContacts()),
							intent.getBooleanExtra("redial", setting.isNoAnswer()),
							intent.getBooleanExtra("redial_in_contacts", setting.isNoAnswerInContacts()),
							intent.getBooleanExtra("missed_call", setting.isMissedCall()),
							intent.getBooleanExtra("missed_call_in_contacts", setting.isMissedCallInContacts()),
							intent.getBooleanExtra("completed_call", setting.isCompletedCall()),
							intent.getBooleanExtra("completed_call_in_contacts", setting.isCompletedCallInContacts()),
							intent.getBooleanExtra("unknown_caller", setting.isUnknownCaller()),
							intent.getBooleanExtra("location_enabled", setting.isLocationEnabled()),
							intent.getBooleanExtra("tutorials_enabled", setting.isTutorialsEnabled())
					);

					Setting oldSetting = setting;

					// The chain stops at the first differing flag, since one difference is enough
					// to save. Example: stored missed_call is true and the intent sends false, so
					// changed becomes true and CstId goes from 4 to 5.
					boolean changed = false;
					if (!String.valueOf(oldSetting.isWic()).equals(String.valueOf(newSetting.isWic()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isWicInContacts())
							.equals(String.valueOf(newSetting.isWicInContacts()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isCompletedCall())
							.equals(String.valueOf(newSetting.isCompletedCall()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isCompletedCallInContacts())
							.equals(String.valueOf(newSetting.isCompletedCallInContacts()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isLocationEnabled())
							.equals(String.valueOf(newSetting.isLocationEnabled()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isMissedCall())
							.equals(String.valueOf(newSetting.isMissedCall()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isMissedCallInContacts())
							.equals(String.valueOf(newSetting.isMissedCallInContacts()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isNoAnswer())
							.equals(String.valueOf(newSetting.isNoAnswer()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isNoAnswerInContacts())
							.equals(String.valueOf(newSetting.isNoAnswerInContacts()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isUnknownCaller())
							.equals(String.valueOf(newSetting.isUnknownCaller()))) {
						changed = true;
					} else if (!String.valueOf(oldSetting.isTutorialsEnabled())
							.equals(String.valueOf(newSetting.isTutorialsEnabled()))) {
						changed = true;
					}

					Logger2.logDebug(TAG, "Changes detected = " + String.valueOf(changed));

					if (changed) {
						config.setSettings(newSetting);
						config.setCstId(config.getCstId() + 1);
						new SettingsSync();
						SettingsSync.triggerSend(context, TAG);
					}
				}
			}
		} else if (nextHandler != null) {
			nextHandler.handle(intent);
		}
	}
}
