/*
 * Builds an in-code debug dialog that shows ad-loading and configuration state and lets a tester
 * change settings held in the shared ClientConfig. onCreate lays out a title, a scrolling column
 * of info sections separated by dash lines, and a close-button bar, then binds to AdLoadingService
 * through serviceConnection. Once connected, the dialog fills the service counters and registers
 * itself as the waterfall callback, so the service can call onLoadFinished to redraw the ad buffer
 * list. Between onStart and onStop, a local broadcast receiver reruns updateWaterfallStatus on
 * each "ad-received-status" broadcast. dismiss clears the callback and unbinds serviceConnection.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.AdQueue;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdListener2;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.LocationHelper;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.SkuInfo;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.ReservedUtil;

/**
 * Implements AdListener2 so the bound AdLoadingService can call onLoadFinished on this dialog
 * after serviceConnection registers it as the waterfall callback.
 */
class DebugDialog extends Dialog implements AdListener2
{
	private static final String logTag = DebugDialog.class.getSimpleName();
	private Context context;
	/**
	 * Set only by serviceConnection when it connects, so it stays null until then; onLoadFinished
	 * and dismiss both check for null before using it.
	 */
	private AdLoadingService adLoadingService;
	/**
	 * Set true when either service connection connects and false on disconnect; dismiss unbinds
	 * serviceConnection only while it is true.
	 */
	private boolean boundToAdLoadingService;
	/**
	 * Holds the ad buffer section appended by the last onLoadFinished, kept so the next call can
	 * remove it before adding a fresh one.
	 */
	private LinearLayout adBufferLayout;
	/**
	 * These three counters show placeholder text until a service connection fills them from
	 * AdLoadingService.
	 */
	private TextView startCmdIdText;
	private TextView activeWaterfallsText;
	private TextView bufferSizeText;
	/**
	 * The scroll content column; onLoadFinished appends the ad buffer section at its end, below
	 * every section built in onCreate.
	 */
	private LinearLayout contentLayout;
	private LinearLayout adInfoLayout;
	private TextView adInfoText;
	/**
	 * Must be created in onCreate before the first updateWaterfallStatus call, since that method
	 * writes to it directly.
	 */
	private TextView waterfallStatusText;
	
	/**
	 * The context kept here builds most views and reaches CalldoradoApplication, XMLAttributes and
	 * DeviceUtils lookups.
	 */
	public DebugDialog(Context context2) {
        super(context2);
        this.context = context2;
    }
	
	/**
	 * Registered in onStart and unregistered in onStop, so the waterfall list refreshes only while
	 * the dialog is started; the "fill" extra is only logged, and each broadcast triggers a full
	 * rebuild.
	 */
	private BroadcastReceiver mAdReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Logger2.logDebug("mAdReceiver", "Got Fill: "+intent.getBooleanExtra("fill",false));
			updateWaterfallStatus();
			
		}
	};
	
	/**
	 * Looks up the zone named by LocationHelper.getCallStateKey(2) and writes one line per ad
	 * profile: a strict profile shows its provider and request status, any other shows its
	 * provider and "waiting...". For example, a strict profile P1 with status S followed by a
	 * non-strict P2 gives "P1 S\nP2 waiting...\n". The zone lookup result is used without a null
	 * check, so that zone must exist in the banner store.
	 */
	final void updateWaterfallStatus(){
		
		AdProfileList aplist = CalldoradoApplication.getInstance(context).getBannerStore().getZoneList().findByName(LocationHelper.getCallStateKey(2)).getAdProfileList();
		Logger2.logDebug(logTag, "adProfileModels size = "+aplist.size());
		waterfallStatusText.setText("");
		StringBuilder sb = new StringBuilder();
		for (AdProfile apm : aplist){
			Logger2.logInfo(logTag, apm.toString());
			if (apm.isStrict()){
				sb.append(apm.getProvider()).append(" ").append(apm.getRequestStatus()).append("\n");
			}
			else {
				sb.append(apm.getProvider()).append(" waiting...\n");
			}
		}
		waterfallStatusText.setText(sb);
		waterfallStatusText.invalidate();
		
	}
	
	// Converts dp to pixels, rounding up; 0 without a context
	private static int dpToPx(Context context, float dp) {
		// For example, 7 dp at a density of 1.5 gives 10.5, which ceil turns into 11 pixels.
		return context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()))
				: 0;
	}
	
	/**
	 * Builds the whole view tree in code, then binds to AdLoadingService and sets the content view
	 * last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// The no-title feature has to be requested before setContentView, which runs at the end of
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(DialogDrawables.createBorderedBackground(context));
		
		LinearLayout rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(0xFFFFFFFF);
		
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView titleText = new TextView(context);
		titleText.setText("Debug Dialog");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		titleText.setTextColor(XMLAttributes.getInstance(context).getDialogHeaderTextColor());
		titleText.setBackgroundColor(XMLAttributes.getInstance(context).getDialogHeaderBackgroundColor());
		titleText.setPadding(
				dpToPx(context, 20),
				dpToPx(context, 20),0,
				dpToPx(context, 16));

		titleLayout.addView(titleText);
		
		rootLayout.addView(titleLayout, subParams);
		
		ScrollView scrollView = new ScrollView(context);
		// A zero height with weight 2 takes the scroll area's height from the root column's weight
		// split rather than from its content.
		final LinearLayout.LayoutParams viewFillParamsScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0, 2f);
		viewFillParamsScroll.topMargin = dpToPx(context, 20);
		viewFillParamsScroll.bottomMargin = dpToPx(context, 20);
		// Stretches the content to the viewport height when it is shorter than the visible area.
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(viewFillParamsScroll);
		scrollView.setPadding(dpToPx(context, 20), 0, dpToPx(context, 20), 0);
		
		// This single ClientConfig instance is read for the info texts and written by every
		// control listener below.
		ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
	
		
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		startCmdIdText = new TextView(context);
		startCmdIdText.setText("Start cmd id = 0");
		startCmdIdText.setTextColor(0xff000000);
		activeWaterfallsText = new TextView(context);
		activeWaterfallsText.setText("Active wazerfalls");
		activeWaterfallsText.setTextColor(0xff000000);
		bufferSizeText = new TextView(context);
		bufferSizeText.setText("Buffersize");
		bufferSizeText.setTextColor(0xff000000);
		
		TextView aftercallCreatedAt = new TextView(context);
		// Read once here, so the aftercall time and load type show the values present when the
		// dialog was created.
		String afterCallInfo = "Aftercall created at = " + clientConfig.getCallerIdCreatedTime() + "\n";
		afterCallInfo += "Load type = " + clientConfig.getLoadType();
		aftercallCreatedAt.setText(afterCallInfo);
		aftercallCreatedAt.setTextColor(0xff000000);
		
		LinearLayout timeoutContainer = new LinearLayout(context);
		timeoutContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 1 for each child splits the timeout row into three equal columns.
		final LinearLayout.LayoutParams timeoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
		
		TextView timeOutText = new TextView(context);
		timeOutText.setText("Set timeout in seconds: ");
		timeOutText.setTextColor(0xff000000);
		
		final EditText timeOutEdit = new EditText(getContext());
		timeOutEdit.setHint("(0=default)");
		timeOutEdit.setTextColor(0xff000000);
		Button timeoutOk = new Button(getContext());
		timeoutOk.setText("Ok");
		// The typed text chooses the action. "staging" or "production", in any letter case,
		// switches the server settings. Any other non-empty numeric text sets the debug ad timeout
		// and pushes it into the running service. Non-numeric text returns without change, and
		// empty text does nothing.
		timeoutOk.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String time = timeOutEdit.getText().toString();
				if ("staging".equalsIgnoreCase(time)){
					clientConfig.setStaging(true);
					// trafficBaseUrl is a static field, so this switch affects every later read of
					// it in the process, not just this dialog.
					CalldoradoApplication.trafficBaseUrl = "https://staging-traffic.example";
					clientConfig.resetServerAddresses(false);
					clientConfig.setStatsUrl("https://stats.staging.example/r/Report.ashx");
					Toast.makeText(context, "URL used = "+CalldoradoApplication.trafficBaseUrl, Toast.LENGTH_SHORT).show();
				}else if ("production".equalsIgnoreCase(time)){
					clientConfig.setStaging(false);
					CalldoradoApplication.trafficBaseUrl = "https://traffic.example";
					clientConfig.setStatsUrl("https://stats.example/r/Report.ashx");
					clientConfig.resetServerAddresses(false);
					Toast.makeText(context, "URL used = "+CalldoradoApplication.trafficBaseUrl, Toast.LENGTH_SHORT).show();
				}
				else if(!TextUtils.isEmpty(time)){
					if(DeviceUtils.isNumeric(time)){
						// For example, "30" is stored as 30 through setDebugAdTimeout. The service
						// is then given getAdTimeoutMillis(), so whatever ClientConfig derives
						// from the stored value is what reaches the service.
						clientConfig.setDebugAdTimeout(Long.valueOf(time));
						Logger2.logDebug(logTag, "time = "+time);
						// This is a separate one-off connection that pushes the new timeout into
						// the running service and refreshes the counters, then unbinds itself. It
						// is not serviceConnection, so dismiss does not unbind it.
						Intent intent = new Intent(getContext(), AdLoadingService.class);
						getContext().bindService(intent, new ServiceConnection()
						{
							
							@Override
							public void onServiceDisconnected(ComponentName arg0)
							{
								boundToAdLoadingService = false;
								Logger2.logDebug(logTag, "unbinding from AdLoadingService");
							}
							
							@Override
							public void onServiceConnected(ComponentName className, IBinder binder)
							{
								Logger2.logDebug(logTag, "binding to AdLoadingService to set debug time");
								Logger2.logDebug(logTag, "clientConfig.getDebugAdTimeout() = "+clientConfig.getAdTimeoutMillis());
								boundToAdLoadingService = true;
								AdLoadingService.LocalBinder adLocalBinder = (AdLoadingService.LocalBinder) binder;
								AdLoadingService service = adLocalBinder.getService();
								// Pushes the updated timeout into the live service, then refreshes
								// the same three counters that serviceConnection fills.
								service.setDebugTime(clientConfig.getAdTimeoutMillis());
								Toast.makeText(getContext(), "Debug time updated = "+time, Toast.LENGTH_SHORT).show();
								startCmdIdText.setText("start cmd id = "+service.getLastStartId());
								activeWaterfallsText.setText("Active waterfalls = "+service.getActiveWaterfalls());
								bufferSizeText.setText("Buffersize = "+service.getBufferSize());
								activeWaterfallsText.invalidate();
								bufferSizeText.invalidate();
								startCmdIdText.invalidate();
								// Unbinding from inside the callback makes this connection
								// one-shot, so each Ok tap with a number binds and unbinds once.
								getContext().unbindService(this);
							}
						}, Context.BIND_AUTO_CREATE);
					}
					else{
						// Non-numeric input returns here without a toast and leaves the timeout
						// unchanged.
						return;
					}
				}
			}
		});
		
		timeoutContainer.addView(timeOutText,timeoutParams);
		timeoutContainer.addView(timeOutEdit,timeoutParams);
		timeoutContainer.addView(timeoutOk,timeoutParams);
		
		adInfoLayout = new LinearLayout(context);
		adInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView adInfoTitle = new TextView(context);
		adInfoTitle.setText("Displayed ad info = ");
		adInfoTitle.setTextColor(0xff000000);
		adInfoLayout.addView(adInfoTitle);
		
		TextView gpinfo = new TextView(getContext());
		gpinfo.setTextColor(0xff000000);
		// Shows the stored referrer together with the two referrer delay values.
		gpinfo.setText("Referrer = " + clientConfig.getGooglePlayReferral()
				+"\nTimeAPI = " + clientConfig.getApiReferrerDelay() + "\nTimeBroadcast = "
				+ clientConfig.getBroadcastReferrerDelay() );
		
		TextView premiumInfo = new TextView(context);
		premiumInfo.setTextColor(0xff000000);
		SkuInfo billingInfo;
		// Premium is shown as the inverse of isShowAds. When getBillingInfo returns null, the SKU
		// line prints "null" instead of calling getSkus.
		premiumInfo.setText("Is premium = " + (!(clientConfig.isShowAds())) + "\nOwned itens = " + clientConfig.getOwnedItems() +
				"\nActive subs = " + clientConfig.getActiveSubs() + "\nSku from app = " + clientConfig.getCallerIdTag() + 
				"\nSku from cdo = " + ((billingInfo = clientConfig.getBillingInfo())!= null ?billingInfo.getSkus():null));
		
		TextView targetSdk = new TextView(context);
		targetSdk.setTextColor(0xff000000);
		targetSdk.setText("Target SDK = " + DeviceUtils.getTargetSdkVersion(context));
		
		TextView versionList = new TextView(context);
		versionList.setTextColor(0xff000000);
		// Splits the comma-separated list so each entry shows on its own line.
		versionList.setText("com.google.android.gms:play-services-ads:15.0.0,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0".replace(",", "\n"));
		
		// Added to adInfoLayout beside the "Displayed ad info" title, starting with no text.
		adInfoText = new TextView(context);
		adInfoText.setTextColor(0xff000000);
		adInfoLayout.addView(adInfoText);
		
		TextView camInfo = new TextView(context);
		camInfo.setTextColor(0xff000000);
		// The first block lists the server-side feature flags. The second reports, for each
		// feature, whether the accepted conditions include all of that feature's required
		// conditions, as tested by DeviceUtils.containsAll.
		StringBuilder devConText = new StringBuilder();
		devConText.append("FROM SERVER").append("\n");
		devConText.append("Tutela: ").append(clientConfig.isTutelaEnabled()).append("\n");
		devConText.append("MarsMedia: ").append(clientConfig.isMarsMediaEnabled()).append("\n");
		devConText.append("P3: ").append(clientConfig.isP3Enabled()).append("\n");
		devConText.append("\n").append("FROM WEB").append("\n");
		devConText.append("Tutela: ").append(DeviceUtils.containsAll(clientConfig.getAcceptedConditions(), clientConfig.getTutelaConditions())).append("\n");
		devConText.append("MarsMedia: ").append(DeviceUtils.containsAll(clientConfig.getAcceptedConditions(), clientConfig.getMarsMediaConditions())).append("\n");
		devConText.append("P3: ").append(DeviceUtils.containsAll(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions()));
		camInfo.setText(devConText.toString());
		
		Button sendDebugConfig = new Button(getContext());
		sendDebugConfig.setText("Send config");
		sendDebugConfig.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The button stays disabled between onStart and onFinish, so a
				// second tap cannot start an overlapping send.
				DebugDialogHelper.sendDebugConfig(getContext(), new DebugDialogHelper.ProgressListener()
				{
					
					@Override
					public void onStart()
					{
						sendDebugConfig.setEnabled(false);
						sendDebugConfig.setText("Sending config...");
					}
					
					@Override
					public void onFinish()
					{
						sendDebugConfig.setEnabled(true);
						sendDebugConfig.setText("Send config");
					}
				});
			}
		});
		
		LinearLayout fetchConfigLayout = new LinearLayout(getContext());
		fetchConfigLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView getConfigText = new TextView(context);
		getConfigText.setTextColor(0xff000000);
		getConfigText.setText("Debug config");
		CheckBox configFetch = new CheckBox(getContext());
		// Starts from the stored debug-config flag, and each toggle writes the new state straight
		// back to ClientConfig.
		configFetch.setChecked(clientConfig.getDebugConfig());
		configFetch.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener()
		{
			
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					clientConfig.setDebugConfig(isChecked);
				}
		});
		Button getConfig = new Button(getContext());
		getConfig.setText("Update config");
		getConfig.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Uses the same disable-while-busy pattern as the send button, so an update cannot
				// be started twice at once.
				DebugDialogHelper.fetchDebugConfig(getContext(), new DebugDialogHelper.ProgressListener()
				{
					
					@Override
					public void onStart()
					{
						getConfig.setEnabled(false);
						getConfig.setText("Getting config...");
					}
					
					@Override
					public void onFinish()
					{
						getConfig.setEnabled(true);
						getConfig.setText("Update config");
					}
				});
			}
		});
		fetchConfigLayout.addView(getConfigText);
		fetchConfigLayout.addView(configFetch);
		fetchConfigLayout.addView(getConfig);
		
		TextView configContents = new TextView(context);
		configContents.setTextColor(0xff000000);
		// A snapshot of clientConfig.toString() taken when the dialog is created.
		configContents.setText(clientConfig.toString());
		
		LinearLayout dummyCodeLayout = new LinearLayout(getContext());
		dummyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView dummyCodeText = new TextView(context);
		dummyCodeText.setTextColor(0xff000000);
		dummyCodeText.setText("Dummy http code");
		dummyCodeLayout.addView(dummyCodeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		final EditText dummyCodeEditText = new EditText(getContext());
		// Number input type brings up a numeric keyboard for the return code.
		dummyCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The hint shows the currently stored dummy return code.
		dummyCodeEditText.setHint(clientConfig.getDummyReturnCode()+"");
		dummyCodeLayout.addView(dummyCodeEditText,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button dummyCodeButton = new Button(getContext());
		dummyCodeButton.setText("ok");
		dummyCodeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Applies only non-empty input. After storing the code, it clears the field and
				// moves the value into the hint, so the current code stays visible.
				String scodeField = dummyCodeEditText.getText().toString();
				if(!TextUtils.isEmpty(scodeField)) 
				{
					Logger2.logDebug(logTag, "Code = "+scodeField);
					clientConfig.setDummyReturnCode(Integer.valueOf(scodeField));
					Toast.makeText(getContext(),"Code set to " + scodeField, Toast.LENGTH_SHORT).show();
					dummyCodeEditText.setText("");
					dummyCodeEditText.setHint(scodeField+"");
				}
			}
		});
		dummyCodeLayout.addView(dummyCodeButton,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		LinearLayout statTimerLayout = new LinearLayout(getContext());
		statTimerLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView statTimerText = new TextView(context);
		statTimerText.setTextColor(0xff000000);
		statTimerText.setText("Stat timer");
		statTimerLayout.addView(statTimerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		final EditText statTimerEditText = new EditText(getContext());
		statTimerEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		statTimerEditText.setHint("Milliseconds");
		statTimerLayout.addView(statTimerEditText,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button statTimerButton = new Button(getContext());
		statTimerButton.setText("ok");
		statTimerButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Like the dummy code row, but parses a long millisecond value for the stat timer
				// and leaves the typed text in place.
				String scodeField = statTimerEditText.getText().toString();
				if(!TextUtils.isEmpty(scodeField)) 
				{
					Logger2.logDebug(logTag, "Code = "+scodeField);
					clientConfig.setStatTimerTest(Long.valueOf(scodeField));
					Toast.makeText(getContext(),"Timer set to " + scodeField, Toast.LENGTH_SHORT).show();
				}
			}
		});
		statTimerLayout.addView(statTimerButton,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout waterfallStatus = new LinearLayout(getContext());
		waterfallStatus.setOrientation(LinearLayout.VERTICAL);
		TextView wfHeader = new TextView(context);
		wfHeader.setTextColor(0xff000000);
		wfHeader.setText("\nWaterfall status:");
		waterfallStatus.addView(wfHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		waterfallStatusText = new TextView(getContext());
		waterfallStatusText.setTextColor(0xff000000);
		// Runs only after waterfallStatusText exists, so the list is filled once at creation and
		// then refreshed by the broadcast receiver.
		updateWaterfallStatus();
		waterfallStatus.addView(waterfallStatusText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		// A view can have only one parent, so each divider below is a fresh TextView carrying this
		// same dash text.
		String dashes = "\n\r---------------------------------------\n\r";
		// Fixes the on-screen order of sections, from waterfall status at the top to the stat
		// timer row at the bottom; onLoadFinished later adds the ad buffer section below these.
		contentLayout.addView(waterfallStatus);TextView fillerTextView = new TextView(context);fillerTextView.setText(dashes);fillerTextView.setTextColor(0xff000000);contentLayout.addView(fillerTextView);
		contentLayout.addView(targetSdk); TextView fillerTextView6 = new TextView(context);fillerTextView6.setText(dashes);fillerTextView6.setTextColor(0xff000000);contentLayout.addView(fillerTextView6);
		TextView fillerTextView7 = new TextView(context);fillerTextView7.setText(dashes);fillerTextView7.setTextColor(0xff000000);contentLayout.addView(fillerTextView7);
		contentLayout.addView(gpinfo); TextView fillerTextView9 = new TextView(context);fillerTextView9.setText(dashes);fillerTextView9.setTextColor(0xff000000);contentLayout.addView(fillerTextView9);
		contentLayout.addView(startCmdIdText);
		contentLayout.addView(activeWaterfallsText);
		contentLayout.addView(bufferSizeText); TextView fillerTextView2 = new TextView(context);fillerTextView2.setText(dashes);fillerTextView2.setTextColor(0xff000000);contentLayout.addView(fillerTextView2);
		contentLayout.addView(aftercallCreatedAt); TextView fillerTextView5 = new TextView(context);fillerTextView5.setText(dashes);fillerTextView5.setTextColor(0xff000000);contentLayout.addView(fillerTextView5);
		contentLayout.addView(timeoutContainer); TextView fillerTextView3 = new TextView(context);fillerTextView3.setText(dashes);fillerTextView3.setTextColor(0xff000000);contentLayout.addView(fillerTextView3);
		contentLayout.addView(premiumInfo); TextView fillerTextView8 = new TextView(context);fillerTextView8.setText(dashes);fillerTextView8.setTextColor(0xff000000);contentLayout.addView(fillerTextView8);
		contentLayout.addView(versionList); TextView fillerTextView10 = new TextView(context);fillerTextView10.setText(dashes);fillerTextView10.setTextColor(0xff000000);contentLayout.addView(fillerTextView10);
		contentLayout.addView(adInfoLayout); TextView fillerTextView4 = new TextView(context);fillerTextView4.setText(dashes);fillerTextView4.setTextColor(0xff000000);contentLayout.addView(fillerTextView4);
		contentLayout.addView(camInfo); TextView fillerTextView11 = new TextView(context);fillerTextView11.setText(dashes);fillerTextView11.setTextColor(0xff000000);contentLayout.addView(fillerTextView11);
		contentLayout.addView(sendDebugConfig);
		contentLayout.addView(fetchConfigLayout);TextView fillerTextView12 = new TextView(context);fillerTextView12.setText(dashes);fillerTextView12.setTextColor(0xff000000);contentLayout.addView(fillerTextView12);
		contentLayout.addView(configContents); Logger2.logDebug(logTag, clientConfig.toString());
		TextView fillerTextView13 = new TextView(context);fillerTextView13.setText(dashes);fillerTextView13.setTextColor(0xff000000);contentLayout.addView(fillerTextView13);
		contentLayout.addView(dummyCodeLayout);
		contentLayout.addView(statTimerLayout);
		
		
		// A ScrollView holds a single child, so every section goes inside contentLayout first.
		scrollView.addView(contentLayout);
		rootLayout.addView(scrollView, viewFillParamsScroll);
		
		
		LinearLayout  linearLayout =  new LinearLayout(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		{
            Button closeButton = new Button(context);
            closeButton.setText(android.R.string.ok);
            closeButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            closeButton.setTextColor(XMLAttributes.getInstance(context).getDialogButtonTextColor());
            closeButton.setBackgroundColor(XMLAttributes.getInstance(context).getDialogButtonBackgroundColor());
            closeButton.setClickable(true);
            // Tints the background on press and clears the tint on release or cancel. Returning
            // false leaves the event unconsumed, so the click listener still runs and dismisses
            // the dialog.
            closeButton.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                	switch(event.getAction()) {
    	                case MotionEvent.ACTION_DOWN:
    	                {
    	                    Button view = (Button) v;
    	                    // Overlays a translucent tint on top of the current background while
    	                    // the finger is down.
    	                    view.getBackground().setColorFilter(0xAAFFFFFF,PorterDuff.Mode.SRC_ATOP);
    	                    view.invalidate();
    	                    break;
    	                }
    	                case MotionEvent.ACTION_UP:
    	                case MotionEvent.ACTION_CANCEL: {
    	                    Button view = (Button) v;
    	                    view.getBackground().clearColorFilter();
    	                    view.invalidate();
    	                    break;
    	                }
    	            }
    	            return false;
                }
            });
            
            LinearLayout.LayoutParams closeLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            closeButton.setPadding(0, dpToPx(context, 10), 0, dpToPx(context, 10));
            closeButton.setMinHeight(dpToPx(context, 40));
            FrameLayout frameLayout = null;
            // From Lollipop on, the button sits in a FrameLayout painted with the button color and
            // gets a ripple background. Older versions use the layered drawable and add the button
            // directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
            	frameLayout = new FrameLayout(context);
            	frameLayout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogButtonBackgroundColor());  
            	frameLayout.addView(closeButton);
            	linearLayout.addView(frameLayout,closeLayoutParam);
            	
            	new ReservedUtil();
            	int highlightColor = XMLAttributes.getInstance(context).getButtonHighlightColor();
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            	{
            		closeButton.setBackground(DeviceUtils.createRipple(context.getApplicationContext(), closeButton, highlightColor, false));
            	}
            }
            else
            {
            	closeButton.setBackgroundDrawable(DialogDrawables.createLayeredBackground(context));
            	linearLayout.addView(closeButton,closeLayoutParam);
            }
 
            closeButton.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) {
                    // Goes through the overridden dismiss, so the waterfall callback is cleared
                    // and the service unbound before the dialog closes.
                    dismiss();
                }
            });
        }
		
		rootLayout.addView(linearLayout, buttonParams);
		
		Intent intent = new Intent(getContext(), AdLoadingService.class);
		// BIND_AUTO_CREATE starts AdLoadingService if it is not running. Connection callbacks come
		// later on the main thread, after the counter views above already exist.
		getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		setContentView(rootLayout);
	}
	
	/**
	 * The long-lived connection for the dialog's lifetime. On connect it keeps the service,
	 * registers the dialog for onLoadFinished, and fills the three counters.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		
		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			boundToAdLoadingService = false;
			Logger2.logDebug(logTag, "unbinding from AdLoadingService");
		}
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder)
		{
			Logger2.logDebug(logTag, "binding to AdLoadingService");
			boundToAdLoadingService = true;
			AdLoadingService.LocalBinder adLocalBinder = (AdLoadingService.LocalBinder) binder;
			adLoadingService = adLocalBinder.getService();
			// From here the service can call onLoadFinished on this dialog until dismiss sets the
			// callback back to null.
			adLoadingService.setWaterfallCallback(DebugDialog.this);
			
			
			startCmdIdText.setText("start cmd id = "+adLoadingService.getLastStartId());
			activeWaterfallsText.setText("Active waterfalls = "+adLoadingService.getActiveWaterfalls());
			bufferSizeText.setText("Buffersize = "+adLoadingService.getBufferSize());
			activeWaterfallsText.invalidate();
			bufferSizeText.invalidate();
			startCmdIdText.invalidate();
			
		}
	};
	
	@Override
	protected void onStart()
	{
		
		super.onStart();
		// Paired with the unregister in onStop, so the receiver is registered only while the
		// dialog is started and is never left registered after it stops.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mAdReceiver,
			    new IntentFilter("ad-received-status"));
	}
	
	@Override
	protected void onStop()
	{
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mAdReceiver);
		super.onStop();
	}
	
	@Override
	public void dismiss()
	{
		Logger2.logDebug(logTag, "dismiss, boundToAdLoadingService = "+boundToAdLoadingService);
		// Only serviceConnection is unbound here. The connection opened by the timeout button
		// unbinds itself once connected.
		if (adLoadingService != null) {
			// Clearing the callback first stops the service from calling onLoadFinished on a
			// dialog that is closing.
			adLoadingService.setWaterfallCallback(null);
		}
		// Unbinding a connection that is not bound throws IllegalArgumentException, so the flag
		// guards this call.
		if (boundToAdLoadingService) {
			getContext().unbindService(serviceConnection);
		}
		super.dismiss();
	}

	/**
	 * Rebuilds the ad buffer section only while bound and after the service reference is known. It
	 * writes a header with the queue length, then one text view per queued AdResultSet. For
	 * example, a queue of 3 gives a header ending "length is = 3" followed by three item views.
	 */
	@Override
	public final void onLoadFinished()
	{
		
		if(boundToAdLoadingService) {
			
			if (adLoadingService!= null){
				
				// Removing the previous section first keeps repeated load callbacks from stacking
				// copies of the buffer list.
				if (adBufferLayout != null){
					contentLayout.removeView(adBufferLayout);
					contentLayout.invalidate();
				}
				adBufferLayout = new LinearLayout(getContext());
				adBufferLayout.setOrientation(LinearLayout.VERTICAL);
				AdQueue ads = adLoadingService.getAdQueue();
				TextView qsize = new TextView(getContext());
				qsize.setTextColor(0xff000000);
				qsize.setText("\n\r---------------------------------------\n\r\n" + "Ad queue buffer length is = " + ads.size() + "\n");
				Logger2.logDebug(logTag, "Ad queue buffer length is = "+ads.size());
				adBufferLayout.addView(qsize);
				
				for (AdResultSet ar : ads){
					
					TextView text = new TextView(getContext());
					text.setText("Ad buffer item = " + ar.toDetailedString(getContext()) +"\n\n\r---------------------------------------\n\r\n");
					Logger2.logDebug(logTag, "Ad buffer item = " + ar.toDetailedString(getContext()));
					text.setTextColor(0xff000000);
					adBufferLayout.addView(text);
				}
				
				// Appended after every section built in onCreate, so the buffer list always
				// appears at the bottom of the scroll content.
				contentLayout.addView(adBufferLayout);
				contentLayout.invalidate();
				
			}
		}
	}

}
