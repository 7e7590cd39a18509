/*
 * Shows an opt-in consent prompt when the activity is created and routes the user's answer into
 * the shared client configuration and the permission handler. onCreate resolves a presentation
 * type, where a server-controlled type becomes Dialog or FullScreen from the config's od type. It
 * then shows a full-screen dialog, a dialog built in code with deny and accept buttons, or a swipe
 * pager whose swiping is locked while the current page's permission is still denied. Static fields
 * hold the presentation type, the setup flag and the permission list, so resetPager and the click
 * listeners see the values read in onCreate. The config's wic preview flag is true only between
 * onResume and onPause.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ui.OptInFullScreenDialog;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.FabricReporter;
import com.calldorado.util.SdkInitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OptInActivity extends FragmentActivity {

	/**
	 * Whichever dialog onCreate showed, full-screen or inline; it stays null on the pager path.
	 * onDestroy dismisses it, and the inline dialog's back-key handler checks it.
	 */
	public Dialog dialog;
	/**
	 * Results per permission, seeded with three keys in onCreate and overwritten by
	 * putPermissionResult. It must hold at most three keys, because onBackPressed copies it into
	 * arrays of length 3.
	 */
	private HashMap<String, Integer> permissionResults;

	private ViewPager viewPager;
	/**
	 * These three statics are overwritten by every onCreate and shared by all instances of this
	 * activity.
	 */
	private static Calldorado.OptInPresentationType presentationType;
	private static boolean setupAfterOptIn;
	private static ArrayList<String> permissionList;

	/**
	 * Taken from the handler's init-done flag; when it is already true, onCreate builds no UI at
	 * all.
	 */
	private boolean optInHandled = false;
	/**
	 * Keeps the "ignored" statistic from being sent more than once per activity instance from the
	 * back key.
	 */
	boolean optInIgnored = false;

	@Override
	protected void onResume() {
		// Turns the wic preview flag on for as long as this activity is in the foreground; onPause
		// turns it off again.
		super.onResume();
		CalldoradoApplication.getInstance(this)
				.getClientConfig()
				.setWicPreview(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CalldoradoApplication.getInstance(this)
				.getClientConfig()
				.setWicPreview(false);
	}

	@Override
	public void onDestroy() {
		// Clears the handler's static flag before teardown. Dismissing the dialog here keeps it
		// from outliving the activity window it is attached to.
		CalldoradoPermissionHandler.optInHandled = false;
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Multi-screen opt-in: hand over the collected permission results or restart the permission flow
		if (CalldoradoPermissionHandler.isMultiScreenOptin()) {
			Activity activity = this;
			// Key and value are written at the same index, so each pair stays aligned even though
			// HashMap iteration order is unspecified.
			String[] permissions = new String[3];
			int[] results = new int[3];

			int i = 0;
			for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
				permissions[i] = entry.getKey();
				results[i] = entry.getValue();
				i++;
			}
			// If the opt-in was already shown, the collected results go back through sendCallback.
			// Otherwise the permission flow is started again. Either way, default back handling
			// follows.
			if (CalldoradoApplication.getInstance(this)
					.getClientConfig()
					.isOptInHasBeenShown()) {
				CalldoradoPermissionHandler.sendCallback(permissions, results);
			} else {
				CalldoradoPermissionHandler.handlePermissions(activity, false);
			}

		}
		super.onBackPressed();
	}

	/**
	 * Overwrites any earlier result for the same permission.
	 */
	public final void putPermissionResult(String permission, int result) {
		permissionResults.put(permission, result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The statics are read before any UI is built, because the listeners and resetPager later
		// depend on them.
		optInHandled = CalldoradoPermissionHandler.isInitDone();
		presentationType = CalldoradoPermissionHandler.getDialogType(OptInActivity.this);
		setupAfterOptIn = CalldoradoPermissionHandler.loadRequestOnlyOnce(this);
		permissionList = CalldoradoPermissionHandler.getDevPermissions(this);
		// Each seeded value is 0, which equals PackageManager.PERMISSION_GRANTED, until
		// putPermissionResult replaces it.
		permissionResults = new HashMap<>();
		permissionResults.put(Manifest.permission.READ_PHONE_STATE, 0);
		permissionResults.put(Manifest.permission.WRITE_CONTACTS, 0);
		permissionResults.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
		Logger2.logDebug("OptInActivity", "getDialogType() " + presentationType);
		Logger2.logDebug("OptInActivity", "getOdType() " + CalldoradoApplication.getInstance(
				this).getClientConfig().getOdType());

		if (!optInHandled) {
			optInHandled = true;
			// Maps the server's od type to a presentation: 0 gives Dialog, 1 gives FullScreen, and
			// any other value, for example 2, falls back to Dialog.
			if (presentationType.equals(Calldorado.OptInPresentationType.ServerControlled)) {
				switch (CalldoradoApplication.getInstance(this)
						.getClientConfig()
						.getOdType()) {
					case 0:
						presentationType = Calldorado.OptInPresentationType.Dialog;
						break;

					case 1:
						presentationType = Calldorado.OptInPresentationType.FullScreen;
						break;

					default:
						presentationType = Calldorado.OptInPresentationType.Dialog;
						break;
				}
			}
			// For a multi-screen opt-in with nothing left to request, the inline Dialog is forced,
			// whatever type was chosen before.
			if (CalldoradoPermissionHandler.isMultiScreenOptin()
					&& !CalldoradoPermissionHandler.shouldRequestPermissions(this)) {
				presentationType = Calldorado.OptInPresentationType.Dialog;
			}
			if (presentationType.equals(Calldorado.OptInPresentationType.FullScreen)) {
				OptInFullScreenDialog dialog1 = new OptInFullScreenDialog(this, setupAfterOptIn, permissionList);
				dialog = dialog1;
				dialog1.show();

			} else if (presentationType.equals(Calldorado.OptInPresentationType.Dialog)) {
				Activity activity = this;
				// These effectively final locals shadow the statics, so the anonymous listeners
				// capture this instance's values even if another onCreate later overwrites the
				// statics.
				boolean setupAfterOptIn = OptInActivity.setupAfterOptIn;
				ArrayList<String> permissionList = OptInActivity.permissionList;
				android.app.Dialog inlineDialog = new android.app.Dialog(activity);

				// Root vertical container of the inline dialog, padded 10, 10, 5 and 5 dp (left,
				// top, right, bottom). Math.ceil rounds up, so at density 1.5, 10 dp becomes 15 px
				// and 5 dp (7.5) becomes 8 px.
				LinearLayout behaveract = new LinearLayout(activity);

				LayoutParams mainllp = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

				behaveract.setOrientation(LinearLayout.VERTICAL);

				behaveract.setLayoutParams(mainllp);
				behaveract.setBackgroundColor(Color.parseColor("#FFFFFF"));
				behaveract.setPadding(
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								10, this.getResources()
										.getDisplayMetrics()))),
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								10, this.getResources()
										.getDisplayMetrics()))),
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								5, this.getResources()
										.getDisplayMetrics()))),
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								5, this.getResources()
										.getDisplayMetrics()))));

				// Horizontal row holding an icon column at wrap width and a text column that fills
				// the rest.
				LinearLayout alllinearLayout = new LinearLayout(activity);

				alllinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams alllp = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				LinearLayout linearLayout2 = new LinearLayout(activity);

				LayoutParams wrapcontetParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				wrapcontetParams.gravity = Gravity.CENTER;
				// Clickable icon glyph at size 50, padded 8 dp on the left, with a ripple
				// background.
				SvgFontView content = new SvgFontView(this, "\ue929");

				content.setSize(50);
				content.setClickable(true);
				content.setColor(Color.parseColor("#009688"));
				content.setLayoutParams(wrapcontetParams);
				content.setPadding(
						(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								8, this.getResources()
										.getDisplayMetrics())), 0, 0, 0);
				DeviceUtils.setRippleBackground(this, content, false);

				linearLayout2.addView(content);
				LayoutParams wrapcontetParamsForSubLL = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);

				linearLayout2.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout subsubLL = new LinearLayout(activity);

				subsubLL.setOrientation(LinearLayout.VERTICAL);
				LayoutParams normalLL = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				LayoutParams matchMatchLL = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// With fillViewport set, the text column fills the dialog's height even when the
				// text is short. Padding is 15 dp on the left, top and right, and 0 at the bottom.
				ScrollView scrollableText = new ScrollView(activity);

				LayoutParams ParamsText = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

				scrollableText.setFillViewport(true);
				scrollableText.setLayoutParams(ParamsText);
				scrollableText.setPadding(
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								15, this.getResources()
										.getDisplayMetrics()))),
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								15, this.getResources()
										.getDisplayMetrics()))),
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								15, this.getResources()
										.getDisplayMetrics()))),
						0);

				LinearLayout scrollableTextLL = new LinearLayout(activity);

				scrollableTextLL.setOrientation(LinearLayout.VERTICAL);
				TextView optInTextview = new TextView(activity);

				optInTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				optInTextview.setTextColor(Color.parseColor("#000000"));

				// The app name is substituted into the localized message with String.format, so
				// the message must not contain more format specifiers than that one argument, or
				// format throws.
				String s = DeviceUtils.getAppName(this);
				Logger2.logDebug("OptInActivity",
						"appName aquired from XMLAttributes: " + s);
				String optInTex = StringsRegistry.getStringsForLocale(
						this).identifiesCallersMessage;

				String str = String.format(optInTex, s);

				// Finds the span to bold. Only the first occurrence of the name counts: for "Use
				// Foo now" with name "Foo", start is 4 and end is 7. If the name is not found,
				// both stay 0 and the span is empty.
				int start = 0;
				int end = 0;

				// Bold the app name inside the opt-in text
				if (str.contains(s)) {
					start = str.indexOf(s);
					end = start + s.length();
				}

				SpannableStringBuilder sbb = new SpannableStringBuilder(str);

				if (start >= 0 && end >= 0) {
					StyleSpan bss = new StyleSpan(Typeface.BOLD);
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name from
					// being bolded.
					sbb.setSpan(bss, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				optInTextview.setText(sbb);
				LayoutParams textParams = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				int bot = (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						10, this.getResources()
								.getDisplayMetrics())));
				textParams.bottomMargin = bot;
				optInTextview.setLayoutParams(textParams);
				scrollableTextLL.addView(optInTextview);
				scrollableText.addView(scrollableTextLL);
				// Nesting runs text view, then vertical layout, then ScrollView, then text column,
				// and the column then joins the icon in the row.
				subsubLL.addView(scrollableText, matchMatchLL);
				alllinearLayout.addView(linearLayout2, wrapcontetParamsForSubLL);
				alllinearLayout.addView(subsubLL, normalLL);

				behaveract.addView(alllinearLayout, alllp);
				// Bottom row with a 5 dp right margin. An empty spacer of weight 10 takes all
				// spare width, pushing the wrap-sized button group (weight 0) to the right end.
				LinearLayout bottomLayout = new LinearLayout(activity);

				bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				layoutParams.setMargins(0, 0, (int) Math.abs(Math.ceil(
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()))), 0);

				LinearLayout secondContainerLL = new LinearLayout(activity);
				secondContainerLL.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams buttonL = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 10f);
				LinearLayout bottomButtonslayout = new LinearLayout(activity);
				bottomButtonslayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams layoutParamsforButtons = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT , 0f);

				Button Decline = new Button(activity);

				Decline.setText((StringsRegistry.getStringsForLocale(this).deny).toUpperCase());
				Decline.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				Decline.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				Decline.setTextColor(Color.parseColor("#009688"));

				Decline.setBackgroundColor(Color.parseColor("#FFFFFF"));
				Decline.setClickable(true);

				LayoutParams paramsDec = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);

				Decline.setLayoutParams(paramsDec);

				// Deny gets 10 dp of right padding and 15 dp of bottom padding; Accept below gets
				// 15 dp on the left, right and bottom.
				Decline.setPadding(0, 0, (int) Math.abs(Math.ceil(
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						10, this.getResources().getDisplayMetrics()))),
						(int) Math.abs(Math.ceil(
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						15, this.getResources().getDisplayMetrics()))));
				final Activity act = this;
				// Order matters. The refusal is stored first (shown, not accepted, opted out) and
				// applied before the dialog closes. Then permissions are requested again if any
				// are still needed; otherwise setup runs with the captured flag and list. The
				// activity finishes next. Finally, a SettingsActivity host is finished too, and
				// the deny statistic is labelled by which host started the flow.
				Decline.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						FabricReporter.broadcastForFabric(act, "optin_google_no");

						ClientConfig cc = CalldoradoApplication.getInstance(act).getClientConfig();
						cc.setOptInHasBeenShown(true);
						cc.setOptInAccepted(false);
						cc.setUserOptOut(true);

						SdkInitHelper.applyOptInSetting(act, false);

						DeviceUtils.sendFirebaseEvent(act, "optin_no", "image_name", "response_no");

						if (inlineDialog != null && inlineDialog.isShowing()) {
							inlineDialog.dismiss();
							// act is always this OptInActivity, so while the dialog was showing,
							// this check passes and the activity finishes here.
							if (act instanceof SettingsActivity || act instanceof OptInActivity) {
								Logger2.logDebug("OptInActivity",
										"1 on optin rejection, killing SettingsActivity");
								act.finish();
							}
						}
						if (CalldoradoPermissionHandler.shouldRequestPermissions(act)) {
							CalldoradoPermissionHandler.handlePermissions(CalldoradoPermissionHandler.getActivityContext(),
									false);
						} else {
							CalldoradoPermissionHandler.handlePermissionsAndSetup(
									CalldoradoPermissionHandler.getActivityContext(), setupAfterOptIn, permissionList,
									"OptInActivity");
						}
						Logger2.logDebug("OptInActivity", "2 on optin rejection, killing dialog");
						((Activity) act).finish();
						Logger2.logDebug("OptInActivity", "3 on optin rejection, killing SettingsActivity");
						// The handler's activity context decides both whether a second activity is
						// finished and which deny label is sent.
						if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
							CalldoradoPermissionHandler.getActivityContext()
									.finish();
							StatsReceiver.broadCastOptinClickEvent(act, "settings_optin_dialog_click_deny");
						} else {
							StatsReceiver.broadCastOptinClickEvent(act, "app_start_optin_dialog_click_deny");
						}
					}
				});

				Button Accept = new Button(activity);

				Accept.setText((StringsRegistry.getStringsForLocale(this).accept).toUpperCase());
				Accept.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				Accept.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				Accept.setTextColor(Color.parseColor("#009688"));

				Accept.setBackgroundColor(Color.parseColor("#FFFFFF"));
				Accept.setClickable(true);

				LayoutParams paramsA = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
				Accept.setLayoutParams(paramsA);
				Accept.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						15, this.getResources()
								.getDisplayMetrics()))),
						0, (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						15, this.getResources()
								.getDisplayMetrics()))),
						(int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						15, this.getResources()
								.getDisplayMetrics()))));
				// Only "shown" is recorded on every click. Acceptance, opt-out reset, applying the
				// setting and the statistic happen only while the dialog is still showing, so a
				// later click after dismissal records nothing more.
				Accept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						FabricReporter.broadcastForFabric(act, "optin_google_yes");

						CalldoradoApplication.getInstance(act).getClientConfig().setOptInHasBeenShown(true);

						DeviceUtils.sendFirebaseEvent(act, "optin_yes", "image_name", "response_yes");

						if (inlineDialog != null && inlineDialog.isShowing()) {
							Logger2.logDebug("OptInActivity",
									"acceptButton. onClick():");
							inlineDialog.dismiss();
							CalldoradoApplication.getInstance(act).getClientConfig().setOptInAccepted(true);
							CalldoradoApplication.getInstance(act).getClientConfig().setUserOptOut(false);

							SdkInitHelper.applyOptInSetting(act, true);

							if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
								StatsReceiver.broadCastOptinClickEvent(act, "settings_optin_dialog_click_accept");
							} else {
								StatsReceiver.broadCastOptinClickEvent(act, "app_start_optin_dialog_click_accept");
							}

							// For a multi-screen opt-in with permissions still to request, the
							// activity stays open and the pager is rebuilt. Otherwise setup runs
							// and the activity finishes.
							if (CalldoradoPermissionHandler.isMultiScreenOptin() && CalldoradoPermissionHandler.shouldRequestPermissions(act)) {
								((OptInActivity) act).resetPager();
							} else {
								CalldoradoPermissionHandler.handlePermissionsAndSetup(
										CalldoradoPermissionHandler.getActivityContext(), setupAfterOptIn, permissionList,
										"OptInActivity");
								((Activity) act).finish();
							}
						}
					}
				});
				bottomButtonslayout.addView(Decline);
				bottomButtonslayout.addView(Accept);
				bottomLayout.addView(secondContainerLL, buttonL);
				bottomLayout.addView(bottomButtonslayout, layoutParamsforButtons);
				behaveract.addView(bottomLayout, layoutParams);

				// Replaces the plain white background set earlier with a white one that has
				// rounded corners. The eight radii are x/y pairs for the four corners, each 5 dp
				// rounded up to whole pixels.
				GradientDrawable dr = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM,
						new int[]{
								Color.parseColor("#FFFFFF"),
								Color.parseColor("#FFFFFF")});
				dr.mutate();
				int px = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						5, this.getResources()
								.getDisplayMetrics()));

				float[] cornerRadius = new float[]{px, px, px, px, px, px, px, px};

				dr.setCornerRadii(cornerRadius);
				behaveract.setBackgroundDrawable(dr);
				// requestWindowFeature has to run before setContentView on the dialog, or Android
				// rejects the feature request.
				inlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				inlineDialog.setContentView(behaveract);

				// Outside touches cannot close the dialog, and the back key is handled entirely by
				// the key listener below.
				inlineDialog.setCanceledOnTouchOutside(false);
				// Returns true for every key, so the dialog's default back handling never runs.
				// Only the release of the back key acts: it finishes this activity, and if the
				// host is SettingsActivity and this dialog is showing, finishes the host too.
				// Otherwise it sends the ignored statistic once. In every case it then reports an
				// empty result through sendCallback.
				inlineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
							OptInActivity optInActivity = OptInActivity.this;
							optInActivity.finish();
							if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity
									&& optInActivity.dialog != null && optInActivity.dialog.isShowing()) {
								CalldoradoPermissionHandler.getActivityContext()
										.finish();
							} else if (!optInIgnored) {
								StatsReceiver.broadCastOptinClickEvent(act, "app_start_optin_dialog_ignored");
								optInIgnored = true;
							}
							CalldoradoPermissionHandler.sendCallback(new String[]{}, new int[]{});
						}
						return true;
					}
				});

				dialog = inlineDialog;

				// Diagonal in inches is pixels divided by dpi on each axis. A 1080x1920 screen at
				// 480 dpi gives 2.25 by 4.0 inches, about 4.59 diagonal, so full width. A
				// 1600x2560 screen at 320 dpi gives 5 by 8 inches, about 9.43 diagonal, so 60%
				// width, or 960 px.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(
						dm);
				float yInches = dm.heightPixels/dm.ydpi;
				float xInches = dm.widthPixels/dm.xdpi;
				double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);

				Logger2.logDebug("OptInActivity","optinDialog: xInches = "+xInches+", " +
						"       yInches = "+yInches);

				if (diagonalInches >= 6.5) {
					// 6.5inch device or bigger
					inlineDialog.getWindow().setLayout((int) (dm.widthPixels*0.60),
							LayoutParams.WRAP_CONTENT);
					// Skips showing the dialog when the activity is already finishing, since a
					// dialog cannot be shown on a window that is going away.
					if (!activity.isFinishing()) {
						inlineDialog.show();
					}
				} else {
					// smaller device
					inlineDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams
							.WRAP_CONTENT);
					if (!activity.isFinishing()) {
						inlineDialog.show();
					}
				}
			} else {
				// Any other presentation type gets a full-screen pager whose adapter builds the
				// pages for that type.
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

				OptInPagerAdapter pagerAdapter = new OptInPagerAdapter(getSupportFragmentManager(), this, presentationType);
				this.viewPager = new OptinViewPager(this);
				this.viewPager.setAdapter(pagerAdapter);
				this.viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				linearLayout.addView(this.viewPager);
				setContentView(linearLayout);
			}
		}
	}

	/**
	 * Swaps in a new adapter so the pages are rebuilt, then smooth-scrolls to the page stored in
	 * the config. It relies on viewPager, which is created in onCreate's pager branch.
	 */
	public final void resetPager() {
		ClientConfig cc = CalldoradoApplication.getInstance(this).getClientConfig();
		OptInPagerAdapter ppa = new OptInPagerAdapter(getSupportFragmentManager(), this, presentationType);
		this.viewPager.setAdapter(ppa);
		this.viewPager.setCurrentItem(cc.getOptInPage(), true);
	}

	// Swiping is blocked while the current page's permission is denied and may still be requested
	public class OptinViewPager extends ViewPager {

		/**
		 * Read on every touch to learn which opt-in page is current.
		 */
		private ClientConfig clientConfig;

		public OptinViewPager(Context context) {
			super(context);
			DeviceUtils.setViewId(this);
			clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
		}

		/**
		 * A denied permission counts as blocked unless its status character is "2". The character
		 * comes from the stored status string at the handler's index for the permission; for
		 * stored "020" and index 1 it is "2", so swiping stays allowed. An index of -1 leaves the
		 * status at "1", so only the grant check decides. The stored string must be longer than
		 * the index.
		 */
		private boolean isPermissionBlocked(String permission) {
			String permissionBlocked = "1";
			if (CalldoradoPermissionHandler.getPermissionIndex(permission) != -1) {
				permissionBlocked =  String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext())
						.getString("permissionDeniedDoNotAskAgainStatus",
								"000")
						.charAt(CalldoradoPermissionHandler.getPermissionIndex(permission)));
			}
			if (PermissionChecker.checkSelfPermission(getContext(), permission)
					== PermissionChecker.PERMISSION_DENIED && !permissionBlocked.equals("2")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Page 2 checks WRITE_CONTACTS, page 3 checks READ_PHONE_STATE and page 4 checks
			// ACCESS_COARSE_LOCATION; other pages are never blocked. Returning false drops the
			// touch, so the pager cannot scroll away from a page whose permission is still
			// pending.
			final int currentPage = clientConfig.getOptInPage();
			if (currentPage - 1 == 1 && isPermissionBlocked(
					Manifest.permission.WRITE_CONTACTS)) {
				return false;
			} else if (currentPage - 1 == 2
					&& isPermissionBlocked(Manifest.permission.READ_PHONE_STATE)) {
				return false;
			} else if (currentPage - 1 == 3
					&& isPermissionBlocked(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				return false;
			}

			return super.onTouchEvent(event);
		}


		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			// The same check is applied to interception, so a blocked page never claims the
			// gesture as a swipe, and touches still reach the page's child views.
			final int currentPage = clientConfig.getOptInPage();
			if (currentPage - 1 == 1 && isPermissionBlocked(
					Manifest.permission.WRITE_CONTACTS)) {
				return false;
			} else if (currentPage - 1 == 2
					&& isPermissionBlocked(Manifest.permission.READ_PHONE_STATE)) {
				return false;
			} else if (currentPage - 1 == 3
					&& isPermissionBlocked(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				return false;
			}

			return super.onInterceptTouchEvent(event);
		}
	}
}
