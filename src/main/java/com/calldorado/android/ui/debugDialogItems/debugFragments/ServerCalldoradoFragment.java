/*
 * Builds a scrollable debug page that shows partner flags, config send and fetch actions, a
 * staging/production switch, a demo-mode switch, a five-button FAN selector and a dump of the
 * client config. onCreateView assembles every view in code, puts a divider between sections, and
 * each control writes straight back into the ClientConfig held in the config field. The staging
 * switch is gated: its listener opens the estrablishPassword dialog, applies the change only
 * through PasswordCallback.onAccepted, and reverts the box otherwise. createFanLayout fills the
 * fanButton fields so that a click on any FAN button can reset the others.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.android.ui.debugDialogItems.DebugMain;
import com.calldorado.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServerCalldoradoFragment extends Fragment {
	public static final String TAG = ServerCalldoradoFragment.class.getSimpleName();

	// Initialize fragment
	public static ServerCalldoradoFragment newInstance() {
		Bundle args = new Bundle();
		args.putString("PAGE_NAME_KEY", "Server");
		ServerCalldoradoFragment fragment = new ServerCalldoradoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Filled in by createFanLayout, one per index 0 to 4, so a click on any FAN button can reset
	 * all five to black before marking the chosen one.
	 */
	Button fanButton0, fanButton1, fanButton2, fanButton3, fanButton4;
	Context context;
	final CalldoradoApplication application = CalldoradoApplication.getInstance(context);
	/**
	 * Resolved once, when the fragment is constructed; every listener below reads and writes this
	 * one ClientConfig.
	 */
	final ClientConfig config = application.getClientConfig();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// createFanLayout and the demo-mode service calls use this context, so onCreateView must
		// run before them.
		context = container.getContext();
		ViewGroup base = DebugDialogHelper.createScrollView(context);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
		));

		int orientation = LinearLayout.VERTICAL;
		mainLayout.setOrientation(orientation);

		TextView serverPartnerText = new TextView(context);
		serverPartnerText.setTextColor(Color.BLACK);
		// FROM SERVER shows the stored partner flags; FROM CLIENT shows, per partner, the
		// DeviceUtils.containsAll result for the accepted conditions against that partner's
		// conditions.
		serverPartnerText.setText(
				"\n" + "FROM SERVER" + "\nTutela: " + config.isTutelaEnabled() +
				"\nMarsMedia: " + config.isMarsMediaEnabled() + "\nTenjin: "
				+ config.isTenjinEnabled() + "\nP3: " + config.isP3Enabled()
				+ "\n\n" + "FROM CLIENT" + "\nTutela: " + DeviceUtils.containsAll(config.getAcceptedConditions(), config.getTutelaConditions())
				+ "\nMarsMedia: " + DeviceUtils.containsAll(config.getAcceptedConditions(), config.getMarsMediaConditions())
				+ "\nTenjin: " + DeviceUtils.containsAll(config.getAcceptedConditions(), config.getTenjinConditions())
				+ "\nP3: " + DeviceUtils.containsAll(config.getAcceptedConditions(), config.getP3Conditions()));
		mainLayout.addView(serverPartnerText);

		mainLayout.addView(DebugDialogHelper.createDivider(context));

		final Button sendConfigButton = new Button(getContext());
		sendConfigButton.setText("Send config");

		sendConfigButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The ProgressListener disables the button and changes its label while the send
				// runs, so further clicks do nothing until onFinish restores it.
				DebugDialogHelper.sendDebugConfig(getContext(), new DebugDialogHelper.ProgressListener() {
					@Override
					public void onStart() {
						sendConfigButton.setEnabled(false);
						sendConfigButton.setText("Sending config...");
					}

					@Override
					public void onFinish() {
						sendConfigButton.setEnabled(true);
						sendConfigButton.setText("Send config");
					}
				});
			}
		});

		mainLayout.addView(sendConfigButton);

		LinearLayout configLine = new LinearLayout(getContext());
		configLine.setOrientation(LinearLayout.HORIZONTAL);

		TextView debugConfigText = new TextView(context);
		debugConfigText.setTextColor(Color.BLACK);
		debugConfigText.setText("Debug config");

		CheckBox debugConfigCheckbox = new CheckBox(getContext());
		// Toggling only stores the flag; no fetch starts until Update config is pressed.
		debugConfigCheckbox.setChecked(config.getDebugConfig());

		debugConfigCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				config.setDebugConfig(isChecked);
			}
		});

		final Button getConfigButton = new Button(getContext());
		getConfigButton.setText("Update config");

		getConfigButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same pattern as Send config: the button stays disabled from onStart until
				// onFinish.
				DebugDialogHelper.fetchDebugConfig(getContext(), new DebugDialogHelper.ProgressListener() {
					@Override
					public void onStart() {
						getConfigButton.setEnabled(false);
						getConfigButton.setText("Getting config...");
					}

					@Override
					public void onFinish() {
						getConfigButton.setEnabled(true);
						getConfigButton.setText("Update config");
					}
				});
			}
		});

		configLine.addView(debugConfigText);
		configLine.addView(debugConfigCheckbox);
		configLine.addView(getConfigButton);

		mainLayout.addView(configLine);

		mainLayout.addView(DebugDialogHelper.createDivider(context));

		LinearLayout switchEnvironmentLine = new LinearLayout(getContext());
		switchEnvironmentLine.setOrientation(LinearLayout.HORIZONTAL);

		// Add checkbox for staging / production server
		final CheckBox checkBox = new CheckBox(getContext());
		checkBox.setChecked(config.getStaging());
		// The label names the environment the box would switch to, so a checked (staging) box
		// reads "Switch to production".
		checkBox.setText(checkBox.isChecked() ? "Switch to production" : "Switch to staging");
		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				// Keeps a reference to this listener so onRejected can detach it while reverting
				// and then reattach it.
				final CompoundButton.OnCheckedChangeListener listener = this;
				PasswordCallback callback = new PasswordCallback() {
					@Override
					public void onAccepted() {
						// The box already shows isChecked when the prompt is answered, so setting
						// it again changes nothing. The label, stored flag, traffic URL and stats
						// URL then switch together; for example, isChecked true points both the
						// traffic and the stats URL at the staging traffic host.
						checkBox.setChecked(isChecked);
						checkBox.setText(isChecked ? "Switch to production" : "Switch to staging");
						config.setStaging(isChecked);
						CalldoradoApplication.trafficBaseUrl = isChecked ? "https://staging-traffic.calldorado.com" :
								"https://traffic.calldorado.com";
						config.setStatsUrl(isChecked ? "https://staging-traffic.calldorado.com" :
								"https://stats.calldorado.com/r/Report.ashx");
						config.resetServerAddresses(false);
					}

					@Override
					public void onRejected() {
						// Reverting with the listener attached would fire onCheckedChanged again
						// and open another password prompt, so the listener is removed for the
						// undo.
						checkBox.setOnCheckedChangeListener(null);
						checkBox.setChecked(!isChecked);
						checkBox.setOnCheckedChangeListener(listener);
					}
				};

				// Pop out password prompt
				estrablishPassword(callback);

			}
		});

		switchEnvironmentLine.addView(checkBox);
		mainLayout.addView(switchEnvironmentLine);

		mainLayout.addView(DebugDialogHelper.createDivider(context));

		LinearLayout demoModeLine = new LinearLayout(getContext());
		demoModeLine.setOrientation(LinearLayout.HORIZONTAL);

		// Add checkbox for demo mode
		final CheckBox demoModeCheckBox = new CheckBox(getContext());
		demoModeCheckBox.setChecked(config.isDemoMode());
		demoModeCheckBox.setText("Demo mode");
		demoModeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				config.setDemoMode(isChecked);
				if (isChecked) {

					// Demo mode on: the cache value is set to -1, one NEW_CACHE_SIZE action is
					// started, then 20 REBOOT_INTENT actions are started back to back.
					config.setEnableCache(-1);
					AdLoadingService.startAction(context, "NEW_CACHE_SIZE");
					for (int i = 0; i < 20; i++) {
						AdLoadingService.startAction(context, "REBOOT_INTENT");
					}

				} else {

					// Demo mode off: the cache value is set to 0, then the service is bound so its
					// ad queue can be emptied before the reload actions run.
					config.setEnableCache(0);

					// Bind to the ad service to clear its queue and restart loading
					Intent intent = new Intent(context, AdLoadingService.class);
					ServiceConnection connektor = new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
							Logger2.logDebug(TAG, "binding to AdLoadingService to set" +
									" debug time");
							// Flag shared with DebugMain; it is set true on connect and false on
							// disconnect.
							DebugMain.isAdServiceBound = true;

							((AdLoadingService.LocalBinder) service).getService().getAdQueue().clear();
							AdLoadingService.startAction(context, "NEW_CACHE_SIZE");
							AdLoadingService.startAction(context, "REBOOT_INTENT");

							// The connection unbinds itself once this one-shot job is done, so
							// each switch to off makes a fresh bind.
							context.unbindService(this);
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
							DebugMain.isAdServiceBound = false;
							Logger2.logDebug(TAG, "unbinding from AdLoadingService");
						}
					};

					context.bindService(intent, connektor, Context.BIND_AUTO_CREATE);
				}
			}
		});

		demoModeLine.addView(demoModeCheckBox);
		mainLayout.addView(demoModeLine);

		mainLayout.addView(DebugDialogHelper.createDivider(context));
		mainLayout.addView(createFanLayout());
		mainLayout.addView(DebugDialogHelper.createDivider(context));

		// This local name hides the config field, hence this.config on the following lines; the
		// config's toString dump goes last on the page.
		TextView config = new TextView(context);
		config.setTextColor(Color.BLACK);
		config.setText(this.config.toString());
		mainLayout.addView(config);

		base.addView(mainLayout);
		return base;
	}

	private LinearLayout createFanLayout() {
		LinearLayout fanView = new LinearLayout(context);
		fanView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		int orientation = LinearLayout.HORIZONTAL;
		fanView.setOrientation(orientation);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView txt = new TextView(context);
		txt.setLayoutParams(buttonParams);
		txt.setText("FAN Layout: ");
		txt.setTextColor(Color.BLACK);
		fanView.addView(txt);

		// Five buttons labelled 0 to 4, each with fresh 40dp-wide params; the one matching the
		// stored FAN number starts green.
		for(int i = 0; i < 5; i++){
			buttonParams = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(40, context),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Copy of the loop index for the click listener to capture, since i itself changes
			// each pass.
			final int fanNumberTemp = i;
			// Read again on every pass; the value only decides which button starts green.
			int fanNumber = CalldoradoApplication.getInstance(context).getClientConfig().getFanNumber();
			Button numberButton = new Button(context);
			numberButton.setLayoutParams(buttonParams);
			numberButton.setText(String.valueOf(i));

			if (fanNumber == i) {
				numberButton.setTextColor(Color.GREEN);
			} else {
				numberButton.setTextColor(Color.BLACK);
			}

			final Button selected = numberButton;

			numberButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// All five are reset before the clicked one is marked, so only the last
					// clicked button stays green; the null checks skip any field not yet assigned.
					if (fanButton0 != null)
						fanButton0.setTextColor(Color.BLACK);

					if (fanButton1 != null)
						fanButton1.setTextColor(Color.BLACK);

					if (fanButton2 != null)
						fanButton2.setTextColor(Color.BLACK);

					if (fanButton3 != null)
						fanButton3.setTextColor(Color.BLACK);

					if (fanButton4 != null)
						fanButton4.setTextColor(Color.BLACK);

					selected.setTextColor(Color.GREEN);
					// Stores the index; for example, clicking button 3 saves 3, so the next
					// createFanLayout call starts button 3 green.
					CalldoradoApplication.getInstance(context).getClientConfig().setFanNumber(fanNumberTemp);
				}
			});

			// Maps the index to its field; i stays below 5, so the default branch never runs.
			switch (i) {
				case 0:
					fanButton0 = numberButton;
					break;
				case 1:
					fanButton1 = numberButton;
					break;
				case 2:
					fanButton2 = numberButton;
					break;
				case 3:
					fanButton3 = numberButton;
					break;
				case 4:
					fanButton4 = numberButton;
					break;
				default:
					break;
			}

			fanView.addView(numberButton);
		}

		return fanView;
	}

	/**
	 * Shows a modal prompt and reports the outcome through callback: onAccepted only when OK is
	 * pressed with input equal to the current date formatted with the pattern below, and
	 * onRejected on empty input, a mismatch or a cancel. A null callback is allowed and only the
	 * toast appears.
	 */
	private void estrablishPassword(final PasswordCallback callback) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

		alert.setTitle("Restricted");
		alert.setMessage("Enter the password");

		// Set an EditText view to get user input
		final EditText input = new EditText(getContext());
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();

				if (!TextUtils.isEmpty(value)) {
					StringBuilder dateBuilder = new StringBuilder();
					Date d = new Date();

					// SimpleDateFormat built from a pattern alone uses the default locale, and E
					// gives a day-of-week name, so the expected text depends on the device
					// language and the current day.
					dateBuilder.append(new SimpleDateFormat("ddMMEyy").format(d));

					if (dateBuilder.toString().equals(value)) {
						Toast.makeText(getContext(), "Match!", Toast.LENGTH_SHORT).show();

						if (callback != null) {
							callback.onAccepted();
						}
					} else {

						Toast.makeText(getContext(), "Wrong no match", Toast.LENGTH_SHORT).show();
						if (callback != null) {
							callback.onRejected();
						}
					}
				} else {
					Toast.makeText(getContext(), "Wrong empty", Toast.LENGTH_SHORT).show();
					if (callback != null) {
						callback.onRejected();
					}
				}
			}
		});

		// Back or an outside tap cancels the dialog, which counts as a rejection, so the staging
		// checkbox is reverted.
		alert.setCancelable(true);
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.onRejected();
				}
			}
		});
		alert.show();
	}

	/**
	 * Outcome of the password prompt; each OK press or cancel leads to one of the two methods.
	 */
	interface PasswordCallback {
		void onAccepted();

		void onRejected();
	}
}
