/*
 * Builds and drives a floating in-call overlay. It shows the caller in one of three contact views
 * (expanded, minimized, or customized with custom views taken from the application object), with
 * an optional note panel, quick-action bar and tooltips. The caller setters fill these views, and
 * a known caller name calls rollOutWic, which on the next layout pass opens the frame and picks
 * the minimized or expanded view from client config. Quick actions open separate window-manager
 * overlays for SMS replies, a custom SMS editor and reminders. The SMS paths end the call, may go
 * through a permission activity, and finish by broadcasting a request for the aftercall screen.
 */
package com.calldorado.android.ui.wic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.CallLogReader;
import app.callerid.NumberValidator;
import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.notifications.AlarmNotificationTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.QuickActionItem;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Item;
import com.calldorado.data.NumberMapCache;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.permissions.PermissionChecker2;
import com.calldorado.util.CountryCodeMaps;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Map;

public class WICLayoutA extends WICLayoutType {
	private final static String TAG = WICLayoutA.class.getSimpleName();

	// Custom Views what WIC opens
	private WICContactViewExpandedA cv;
	/**
	 * Only one of the three contact views in wicFrame is VISIBLE at a time, and minimizeOrExpand
	 * switches between them. This customized view is used only when a display custom view exists
	 * and the overlay is expanded; it then hosts both the display view and the action view.
	 */
	private WICContactViewCustomizedA cvCustom;
	/**
	 * The minimized view takes the custom action view while minimized, and for outgoing calls it
	 * can carry the rounded background itself.
	 */
	private WICContactViewMinimizedA cvMinimized;

	/**
	 * The quick-action bar is assigned only in setQuickActionView, so every other use checks it
	 * for null first.
	 */
	private QuickActionView qav;
	private ImageView initialBgView;

	/**
	 * Points at the most recently constructed overlay. Each constructor overwrites it, so an older
	 * overlay can no longer be reached through getInstance.
	 */
	private static WICLayoutA instance = null;

	/**
	 * These pixel sizes are converted from dp once, in the constructor. The closed size is a 50dp
	 * square and the opened width is 220dp. WIC_OPENED_HEIGHT is reassigned by the note feature:
	 * 180dp without a note and 270dp with one.
	 */
	public final int WIC_CLOSED_HEIGHT; // = 50
	public int WIC_OPENED_HEIGHT;// = 180
	public int WIC_CLOSED_WIDTH;// = 50
	public int WIC_OPENED_WIDTH;// = 220
	/**
	 * Bottom padding of the whole layout, 26dp converted to pixels.
	 */
	private final int PADDING_BOTTOM;

	/**
	 * Alpha applied to the contact views and custom views while dragging; revertTransparentcy
	 * restores the full 1.0.
	 */
	private final static float TRANSPARENT_FLOAT = 0.4f;
	private final static float REVERSED_TRANSPARENT_FLOAT = 1.0f;

	/**
	 * Becomes true inside the layout listener that rollOutWic registers, and keeps rollOutWic from
	 * registering its listener again afterwards.
	 */
	private boolean wicOpen = false;
	/**
	 * Taken from the first search item in setSearch. It selects spam colors, labels, icons and
	 * background handling throughout the class.
	 */
	private boolean isSpam = false;
	private boolean shouldShowRecordIcon = false;
	/**
	 * Fixed for the call. Incoming calls get SMS and mute controls, the centered app icon, and a
	 * different set of quick-action items.
	 */
	private final boolean isIncoming;

	private ImageView handleView;

	private static final int SMS_DELAY_TIME = 12;

	/**
	 * Set from NumberValidator.isCia in setQuickActionView. When true, the SMS dialog opens on any
	 * API level and handleSMS sends without checking SEND_SMS.
	 */
	private boolean isCia;
	/**
	 * Set after the first mute tap from any of the three contact views, so later taps from any of
	 * them do nothing.
	 */
	private boolean wicMutePressed = false;
	/**
	 * Cleared in initialize once the tooltip limit is no longer below the start-animation counter;
	 * read through isDoAnimation.
	 */
	private boolean doAnimation = true;
	/**
	 * Read and cleared only by the SMS dialog's detach listener.
	 */
	private boolean handleCustomMessage = false;
	/**
	 * Measured height of the display custom view plus 4dp, refreshed as a side effect of
	 * hasDisplayCustomView. setWicBackground uses it as top padding and compares it with 14
	 * pixels.
	 */
	private int displayCustomViewHeight = 0;
	private int moveAbleViewHeight;
	private LinearLayout wicFrame;
	private LinearLayout dragContainer;
	private LinearLayout dismissContainer;
	private RelativeLayout noteLayout;
	private View wicDisplayCustomView;
	private View wicActionCustomView;
	private ImageView closedWicLogo;
	/**
	 * Text chosen in the SMS dialog or typed in the custom editor; handleSMS sends it.
	 */
	private String message;

	/**
	 * Number shared by the SMS, reminder, block and note code. It is set by setCallerPhoneNumber
	 * and reloaded from the phone state by rollOutWic and handleSMS.
	 */
	private String phoneNumber;
	private String callerName;
	private Search search;
	private Context context;
	/**
	 * Holds -1 until the constructor copies the stored SMS permission status. A status of 2 hides
	 * the incoming SMS item unless SEND_SMS is granted, and makes the SMS paths skip the
	 * permission activity.
	 */
	private int smsPermissionStatus = -1;
	/**
	 * Stays -1 unless onSmsSelected reads it from package info. The custom SMS callback relies on
	 * that earlier read.
	 */
	private int targetSdkVersion;


	// Dialogs
	private DialogLayout reminderLayout;
	/**
	 * Each overlay dialog keeps its own view, params and window manager so it can be removed
	 * later. The views are created on first use and then reused.
	 */
	private WindowManager.LayoutParams reminderLp;
	private WindowManager reminderWm;
	private DialogLayout smsLayout;
	private WindowManager.LayoutParams smsLp;
	private WindowManager smsWm;
	private WICCustomSmsDialog customSmsDialog;
	private WindowManager.LayoutParams customSmsLp;
	private WindowManager customSmsWm;
	/**
	 * Controller that reports whether the aftercall was shown or blocked, and that starts
	 * recording.
	 */
	private WICController wcInstance;

	// Encoded names that are resolved through reflection
	private static byte[] encodedStrings;
	/**
	 * Byte table that the static decode reads to build class and method names for reflective
	 * calls. The static initializer fills it before any instance exists.
	 */
	private static int encodedSeed;

	static {
		initEncodedStrings();
	}

	public LinearLayout getDragContainer() {
		return dragContainer;
	}

	public LinearLayout getDismissContainer() {
		return dismissContainer;
	}

	/**
	 * Returns null until the first constructor has run.
	 */
	public static WICLayoutA getInstance() {
		return instance;
	}

	/**
	 * Clears the wait-for-SMS flag, converts the dp sizes to pixels, reads the SMS permission
	 * status and then builds the views. The sizes must be set before initialize because it reads
	 * them.
	 */
	public WICLayoutA(Context context, boolean isIncoming,
					  boolean shouldShowRecordIcon, WICController wcInstance) {
		super(context);
		ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();
		com.calldorado.android.Logger2.logDebug(TAG, "setWait(0) t0");
		// Writing 0 here clears any -1 that an earlier SMS flow left in the shared client config.
		config.setWillWaitForSms(0);

		this.wcInstance = wcInstance;
		instance = this;
		this.context = context;
		this.isIncoming = isIncoming;
		WIC_CLOSED_HEIGHT = DeviceUtils.dpToPx(50, context);
		WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(180, context);
		WIC_CLOSED_WIDTH = DeviceUtils.dpToPx(50, context);
		WIC_OPENED_WIDTH = DeviceUtils.dpToPx(220, context);
		PADDING_BOTTOM = DeviceUtils.dpToPx(26, context);



		smsPermissionStatus = config.getSmsPermissionStatus();
		this.shouldShowRecordIcon = shouldShowRecordIcon;
		initialize();

	}

	/**
	 * Builds the three contact views with the locale's unknown-caller label. phoneNumber is still
	 * null when initialize calls this, so the number arrives later through setCallerPhoneNumber.
	 * The three listeners share the same SMS and mute logic and differ only in the stats events
	 * they send; reminder, end-call, record and block do nothing here.
	 */
	private void createContactView() {
		cv = new WICContactViewExpandedA(context,
				StringsRegistry.getStringsForLocale(context).unknownCaller,
				phoneNumber, null, false, false,
				new QuickActionView.QuickActionListener() {

					@Override
					public void onSmsClicked() {
						// The SMS dialog opens only when isCia holds or on API 23 and later. The
						// overlay is made invisible in either case, and the dialog's cancel path
						// makes it visible again.
						if (isCia || Build.VERSION.SDK_INT >= 23) {
							setSmsLayout();
						}

						setVisibility(View.INVISIBLE);

						StatsReceiver.broadCastWicClickEvent(context,
								"wic_a_expanded_click_sms");
					}

					@Override
					public void onSilentClicked() {
						// The wicMutePressed guard makes muting one-shot: the phone state and call
						// log reader are told to mute once, and the stats event is sent once.
						if (!wicMutePressed) {

							CalldoradoApplication.getInstance(context).getPhoneState()
									.setMuted(true);
							CallLogReader.getInstance(context).muteCall2(true);
							StatsReceiver.broadcastStats(context,
									"wic_a_expanded_click_silent", null);
							wicMutePressed = true;
						}
					}

					@Override
					public void onReminderClicked() {

					}

					@Override
					public void onEndCallClicked() {
					}

					@Override
					public void onRecordClicked() {

					}

					@Override
					public void onBlockClicked() {
					}
				});

		cvMinimized = new WICContactViewMinimizedA(context,
				StringsRegistry.getStringsForLocale(context).unknownCaller,
				phoneNumber, null, false, false,
				new QuickActionView.QuickActionListener() {

					@Override
					public void onSmsClicked() {
						if (isCia || Build.VERSION.SDK_INT >= 23) {
							setSmsLayout();
						}

						setVisibility(View.INVISIBLE);

						StatsReceiver.broadCastWicClickEvent(context,
								"wic_a_minimized_click_sms");
					}

					@Override
					public void onSilentClicked() {
						if (!wicMutePressed) {
							CalldoradoApplication.getInstance(context).getPhoneState()
									.setMuted(true);
							CallLogReader.getInstance(context).muteCall2(true);
							StatsReceiver.broadCastWicClickEvent(context,
									"wic_a_minimized_click_silent");
							wicMutePressed = true;
						}
					}

					@Override
					public void onReminderClicked() {

					}

					@Override
					public void onEndCallClicked() {
					}

					@Override
					public void onRecordClicked() {

					}

					@Override
					public void onBlockClicked() {
					}
				}
		);

		cvCustom = new WICContactViewCustomizedA(context,
				StringsRegistry.getStringsForLocale(context).unknownCaller,
				phoneNumber, null, false, false,
				new QuickActionView.QuickActionListener() {

					@Override
					public void onSmsClicked() {
						// Unlike the other two contact views, this path sets the wait flag to -1
						// before opening the dialog.
						if (isCia || Build.VERSION.SDK_INT >= 23) {

							ClientConfig config = CalldoradoApplication
									.getInstance(context.getApplicationContext())
									.getClientConfig();
							com.calldorado.android.Logger2.logDebug(TAG, "setWait(0) t1");
							config.setWillWaitForSms(-1);
							setSmsLayout();
						}

						setVisibility(View.INVISIBLE);

						StatsReceiver.broadCastWicClickEvent(context,
								"wic_a_customized_click_sms");
					}

					@Override
					public void onSilentClicked() {
						if (!wicMutePressed) {
							CalldoradoApplication.getInstance(context).getPhoneState()
									.setMuted(true);
							CallLogReader.getInstance(context).muteCall2(true);
							StatsReceiver.broadcastStats(context,
									"wic_a_customized_click_silent", null);
							wicMutePressed = true;
						}
					}

					@Override
					public void onReminderClicked() {

					}

					@Override
					public void onEndCallClicked() {
					}

					@Override
					public void onRecordClicked() {

					}

					@Override
					public void onBlockClicked() {
					}
				});

		DeviceUtils.setViewId(cv);
		DeviceUtils.setViewId(cvCustom);
		DeviceUtils.setViewId(cvMinimized);
	}

	/**
	 * Builds the frame, adds the three contact views with only the expanded one visible, adds the
	 * hidden note panel, updates the tooltip counter and registers the first-layout listener.
	 */
	private void initialize() {
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 6dp top padding and PADDING_BOTTOM below the frame.
		setPadding(0, DeviceUtils.dpToPx(6, context), 0, PADDING_BOTTOM);

		// The frame starts at opened width and closed height (220dp by 50dp); minimizeOrExpand and
		// animateWic resize it later.
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
				WIC_OPENED_WIDTH, WIC_CLOSED_HEIGHT);

		wicFrame = new LinearLayout(context);
		wicFrame.setOrientation(LinearLayout.VERTICAL);
		DeviceUtils.setViewId(wicFrame);

		// Runs before createContactView, so cvMinimized and cvCustom are still null and only the
		// frame is painted. It also guarantees that the frame has a background, which
		// setTransparentOnDrag relies on.
		setWicBackground(true);

		createContactView();

		wicFrame.addView(cv);

		// The minimized and customized views are added now but GONE, so switching between views
		// later only changes visibility.
		cvMinimized.setVisibility(View.GONE);
		wicFrame.addView(cvMinimized);

		cvCustom.setVisibility(View.GONE);
		wicFrame.addView(cvCustom);

		// The note panel is 90dp tall when shown and starts GONE; addNoteFeatureLayout fills it.
		RelativeLayout.LayoutParams noteParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(90, context));

		noteLayout = new RelativeLayout(context);
		noteLayout.setLayoutParams(noteParams);
		noteLayout.setVisibility(View.GONE);
		wicFrame.addView(noteLayout);

		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		// While the tooltip limit is below the start-animation counter, the current tooltip count
		// is set to the limit plus one; otherwise the start animation is turned off. For example,
		// a limit of 2 against a counter of 3 stores 3 and keeps the animation, while a limit of 3
		// against 3 disables it.
		int tooltipCount = config.getTooltipLimit();
		if (tooltipCount < CalldoradoApplication.getInstance(context).getClientConfig()
				.getStartAnimationCounter()) {
			config.setCurrentTooltipCount(tooltipCount + 1);
		} else {
			doAnimation = false;
		}

		addView(wicFrame, frameParams);

		// Registers a one-shot listener that puts the contact views into their collapsed state
		// after the frame's first layout.
		initRollIn();
	}

	/**
	 * Paints either the frame or the minimized view with a solid shape in the overlay color, or
	 * the spam color for spam. With containerView true the frame gets left-rounded corners. With
	 * false the minimized view gets a top-rounded shape and the frame is padded down by the
	 * display view height.
	 */
	private void setWicBackground(boolean containerView) {

		int wicColor = XMLAttributes.getInstance(context).getWicBgColor();

		if (isSpam) {
			wicColor = XMLAttributes.getInstance(context).getSpamColor();
		}

		// Both gradient stops are the same color, so the drawable is a solid fill that can still
		// take per-corner radii.
		GradientDrawable wicBackground = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] { wicColor,
				wicColor });
		// mutate gives this drawable its own state, so changing its corners does not affect other
		// drawables built from the same state.
		wicBackground.mutate();
		int radius = DeviceUtils.dpToPx(40, context);
		int radius2 = DeviceUtils.dpToPx(5, context);

		wicFrame.setBackgroundColor(Color.TRANSPARENT);

		if (containerView) {
			wicFrame.setPadding(0, 0, 0, 0);

			// Besides the check itself, this call refreshes displayCustomViewHeight, which the
			// minimized test below reads.
			if (!hasDisplayCustomView()) {
				// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
				// so this rounds only the two left corners, by 40dp.
				wicBackground.setCornerRadii(new float[] { radius, radius,
						0, 0, 0, 0, radius, radius });

				wicFrame.setBackgroundDrawable(wicBackground);
			}

			boolean wicMinimized = CalldoradoApplication.getInstance(context).getClientConfig()
					.getWicMinimized();

			// Applies only to an outgoing call that is minimized in config, has no action view,
			// and has a display view taller than 14 pixels. The frame then wraps and is padded
			// down by that height so the display view sits above. The minimized view takes the
			// rounded background at the closed height.
			if (wicActionCustomView == null && cvMinimized != null
					&& displayCustomViewHeight > 14
					&& !isIncoming && wicMinimized) {

				wicFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				wicFrame.setPadding(0, displayCustomViewHeight, 0, 0);

				wicBackground.setCornerRadii(new float[] { radius,
						radius, 0, 0, 0, 0, radius, radius });

				cvMinimized.getLayoutParams().height = WIC_CLOSED_HEIGHT;
				cvMinimized.setBackgroundDrawable(wicBackground);
			}

			if (cvCustom != null) {
				// Incoming calls, or calls with an action view, center the app icon in the
				// customized view. Otherwise its backgrounds are switched off and the icon is not
				// centered.
				if (wicActionCustomView != null || isIncoming) {
					cvCustom.addAppIconCentered(true);
				} else {
					cvCustom.setBackgrounds(false);
					cvCustom.addAppIconCentered(false);
				}
			}
		} else {

			// The shape gets 25dp top corners, a square bottom-right corner and a 5dp bottom-left
			// corner.
			int corner = DeviceUtils.dpToPx(25, context);

			wicFrame.setPadding(0, displayCustomViewHeight , 0, 0);
			wicBackground.setCornerRadii(new float[] { corner, corner,
					corner, corner, 0, 0, radius2, radius2 });

			cvMinimized.setBackgroundDrawable(wicBackground);
		}
	}

	/**
	 * Shows exactly one contact view and sizes the frame for it. A view can have only one parent,
	 * so the action custom view is removed from the other contact views before it is added to the
	 * chosen one; otherwise addView would throw.
	 */
	public void minimizeOrExpand(boolean minimize) {
		if (minimize == true) {
			cv.setVisibility(View.GONE);
			cvCustom.setVisibility(View.GONE);
			cvMinimized.setVisibility(View.VISIBLE);

			if (wicActionCustomView != null) {
				cv.removeCustomView();
				cvCustom.removeCustomViews();
				cvMinimized.removeCustomView();
				cvMinimized.addCustomView(wicActionCustomView);
			}

			// Hanlde appcon if buttons are created in run time
			if (wicActionCustomView == null && !isIncoming) {

				// An outgoing call with no action view collapses to the 50dp closed square with
				// the left-rounded frame background.
				wicFrame.getLayoutParams().height = WIC_CLOSED_HEIGHT;
				wicFrame.getLayoutParams().width = WIC_CLOSED_WIDTH;

				setWicBackground(true);

				cvMinimized.addAppIconCentered(false);
			} else {
				// Add appicon in line with buttons as wic will always be open
				// in this case

				wicFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Here the height wraps the buttons while the width stays 50dp, and
				// setWicBackground(false) puts the rounded shape on the minimized view itself.
				wicFrame.getLayoutParams().width = WIC_CLOSED_WIDTH;

				setWicBackground(false);

				cvMinimized.addAppIconCentered(true);
			}

		} else {

			// hasDisplayCustomView measures the display view. A zero height counts as absent, and
			// the plain expanded view is used instead.
			if (hasDisplayCustomView()) {
				// The customized view's existing custom views are cleared first, so the display
				// view and action view are not added twice.
				cvCustom.removeCustomViews();

				cv.setVisibility(View.GONE);
				cvMinimized.setVisibility(View.GONE);
				cvCustom.setVisibility(View.VISIBLE);

				if (wicActionCustomView != null) {
					cv.removeCustomView();
					cvMinimized.removeCustomView();
					cvCustom.addCustomViewAction(wicActionCustomView);
				}

				cvCustom.addCustomViewDisplay(wicDisplayCustomView);

				wicFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				wicFrame.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

				setWicBackground(true);

			} else {
				// The expanded view's custom slot is cleared first, then filled again with the
				// action view if there is one.
				cv.removeCustomView();
				cv.setVisibility(View.VISIBLE);
				cvCustom.setVisibility(View.GONE);
				cvMinimized.setVisibility(View.GONE);
				if (wicActionCustomView != null) {
					cvMinimized.removeCustomView();
					cvCustom.removeCustomViews();
					cv.addCustomView(wicActionCustomView);
				}

				wicFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				wicFrame.getLayoutParams().width = WIC_OPENED_WIDTH;

				setWicBackground(true);
			}
		}
		// The size changes above only take effect on the next layout pass, which requestLayout
		// schedules.
		wicFrame.requestLayout();
	}

	/**
	 * Reads the feature_config preferences and builds the note panel only when the stored type is
	 * 1. Any other type, or a missing type key, leaves the note panel as it is.
	 */
	private void handleAppSpecialFeatures() {
		final String FILE_CONFIG = "feature_config";
		final SharedPreferences prefs = context.getSharedPreferences(
				FILE_CONFIG, 0);

		if (prefs.contains("type")) {
			int style = prefs.getInt("type", 0);

			switch (style) {
				case 1: // Notes
					String headerText = prefs.getString("headerText", null);
					String mainBackgroundColor = prefs.getString("colorBgMain",
							null);
					String headerBackgroundColor = prefs.getString(
							"colorBgHeader", null);
					String headerColor = prefs
							.getString("colorHeaderText", null);
					String textColor = prefs.getString("colorText", null);
					String dividerColor = prefs.getString("colorDivider", null);

					// A missing header text color falls back to the body text color.
					if (headerColor == null) {
						headerColor = textColor;
					}

					// Color.parseColor throws on a missing or malformed color string. The catch
					// hides the panel and puts the opened height back to 180dp.
					try {
						addNoteFeatureLayout(headerText, headerBackgroundColor, mainBackgroundColor,
								textColor, dividerColor, headerColor );
					} catch (Exception e) {
						e.printStackTrace();
						noteLayout.setVisibility(View.GONE);
						WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(180, context);
					}
					break;

				default:
					break;
			}
		}

	}

	/**
	 * Looks up a stored note for the caller. When one exists it fills the note panel with an
	 * optional header, a divider and a row holding the note text and its time, and grows the
	 * opened height to 270dp.
	 */
	private void addNoteFeatureLayout(String headerText, String header_bg_color, String main_bg_color,
                                      String text_color, String dividerColor, String headerColor) {

		Logger2.logDebug(TAG, "addNoteFeatureLayout()   headerText=" + headerText  + ",  header_bg_color=" +  header_bg_color  + ",    main_bg_color=" +  main_bg_color + ",    text_color=" + text_color + ",     phone=" + phoneNumber );

		SharedPreferences prefs_cdoNoteFeature = context.getSharedPreferences("cdoNoteFeature", 0);
		// Notes are stored in the cdoNoteFeature preferences and keyed by phone number. The raw
		// number is tried first, then the number with its international prefix removed by
		// getCleanPhoneNo.
		String lastCallData = prefs_cdoNoteFeature.getString(phoneNumber, "");

		Logger2.logDebug(TAG, "#1 lastCallData = " + lastCallData);

		if (lastCallData == null || lastCallData.isEmpty()) {
			// Errors while cleaning the number are ignored, so the lookup falls through to the
			// no-note case.
			try {
				String phoneNumberClean = getCleanPhoneNo(phoneNumber);
				Logger2.logDebug(TAG, "clean no = " + phoneNumberClean);
				if (phoneNumberClean != null && !phoneNumberClean.isEmpty()) {
					SharedPreferences prefs_cdoNoteFeature_cleanedNo = context
							.getSharedPreferences("cdoNoteFeature", 0);
					lastCallData = prefs_cdoNoteFeature_cleanedNo.getString(phoneNumberClean, "");
				}
			} catch (Exception e) {
			}
		}

		// With no note, the panel is hidden and the opened height returns to the 180dp default.
		if (lastCallData == null || lastCallData.isEmpty()) {
			com.calldorado.android.Logger2.logDebug(TAG, "lastCallData either null or empty -removing note layout");
			noteLayout.setVisibility(View.GONE);
			WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(180, context);
			wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;

			noteLayout.invalidate();
			wicFrame.invalidate();
			invalidate();
			return;

		}

		com.calldorado.android.Logger2.logDebug(TAG, "Crating note layout");


		// Stored values have the form time;;note. For example "10:42;;Call back" gives "10:42" as
		// the time and "Call back" as the note; any further ;; fields are ignored.
		String[] splitValues = lastCallData.split(";;");
        // split drops trailing empty strings, so a value like "10:42;;" yields one element and
        // returns here without showing the panel.
        if (splitValues.length < 2 || splitValues[1] == null || splitValues[1].isEmpty()) {
            return;
        }

		noteLayout.setVisibility(View.VISIBLE);

		// Showing a note grows the opened height from 180dp to 270dp, which leaves room for the
		// 90dp panel.
		WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(270, context);
		wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;

		wicFrame.requestLayout();

		LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(90, context));
		noteLayout.setLayoutParams(noteParams);

		LinearLayout mainNoteContainer = new LinearLayout(context);
		mainNoteContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mainNoteContainer.setOrientation(LinearLayout.VERTICAL);

		// The header is added only when the header background, the header text and the body text
		// color are all non-empty.
		if ((header_bg_color != null && !header_bg_color.isEmpty())
				&& (headerText != null && !headerText.isEmpty()) && (text_color != null  && !text_color.isEmpty())) {

			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(30,
					context));
			headerParams.gravity = Gravity.CENTER;

			LinearLayout noteHeaderContainer = new LinearLayout(context);
			noteHeaderContainer.setLayoutParams(headerParams);
			noteHeaderContainer.setGravity(Gravity.CENTER);
			noteHeaderContainer.setOrientation(LinearLayout.VERTICAL);
			noteHeaderContainer.setBackgroundColor(Color.parseColor(header_bg_color));

			TextView headerTextView = new TextView(context);
			headerTextView.setText(headerText);
			headerTextView.setTextColor(Color.parseColor(headerColor));
			headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					XMLAttributes.getInstance(context)
							.getNoteHeaderTextSize());
			headerTextView.setTypeface(Typeface.create("sans-serif-condensed",
					Typeface.BOLD));
			headerTextView.setGravity(Gravity.CENTER);

			noteHeaderContainer.addView(headerTextView);

			mainNoteContainer.addView(noteHeaderContainer);
			
		}

		// The 2dp divider is always added, so a missing divider color makes parseColor throw and
		// the caller hides the panel.
		ImageView dividerView = new ImageView(context);
		dividerView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(2, context)));
		dividerView.setBackgroundColor(Color.parseColor(dividerColor));

		mainNoteContainer.addView(dividerView);

		// The text row needs the time, the note, the text color and the background color to be
		// non-empty.
		if ((splitValues[0] != null && !splitValues[0].isEmpty())
				&& (splitValues[1] != null && !splitValues[1].isEmpty())
				&& (text_color != null && !text_color.isEmpty())
				&& (main_bg_color != null && !main_bg_color.isEmpty())) {

			// In this 58dp row, the note takes all free width through weight 1 with a 20dp right
			// margin, and the time keeps its natural width on the right.
			LinearLayout.LayoutParams textMainContainerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(58, context));

			LinearLayout textMainContainer = new LinearLayout(context);
			textMainContainer.setLayoutParams(textMainContainerParams);
			textMainContainer.setOrientation(LinearLayout.HORIZONTAL);
			textMainContainer.setBackgroundColor(Color
					.parseColor(main_bg_color));
			textMainContainer.setPadding(DeviceUtils.dpToPx(10, context),
					DeviceUtils.dpToPx(5, context),
					DeviceUtils.dpToPx(10, context),
					DeviceUtils.dpToPx(5, context));

			LinearLayout textContainer = new LinearLayout(context);

			LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textContainerParams.setMargins(0, 0,
					DeviceUtils.dpToPx(20, context), 0);
			textContainer.setLayoutParams(textContainerParams);

			TextView noteTextView = new TextView(context);
			noteTextView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			noteTextView.setText(splitValues[1]);
			noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					XMLAttributes.getInstance(context)
							.getNoteTextSize());
			noteTextView.setTypeface(Typeface.create("sans-serif-light",
					Typeface.NORMAL));
			noteTextView.setTextColor(Color.parseColor(text_color));
			noteTextView.setEllipsize(TextUtils.TruncateAt.END);
			noteTextView.setSingleLine(false);
			// The note shows up to three lines and is ellipsized at the end.
			noteTextView.setMaxLines(3);

			textContainer.addView(noteTextView);
			textMainContainer.addView(textContainer);

			LinearLayout timeContainer = new LinearLayout(context);
			timeContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
            timeContainer.setGravity(Gravity.RIGHT);


			TextView timeView = new TextView(context);
			timeView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			timeView.setText(splitValues[0]);
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					XMLAttributes.getInstance(context)
							.getNoteTextSize());
			timeView.setTypeface(Typeface.create("sans-serif-light",
					Typeface.NORMAL));
			timeView.setTextColor(Color.parseColor(text_color));

			timeContainer.addView(timeView);
			textMainContainer.addView(timeContainer);
			mainNoteContainer.addView(textMainContainer);

		}

		noteLayout.addView(mainNoteContainer);

		noteLayout.invalidate();
		// initialize already added noteLayout to wicFrame, so it is added again only if it has
		// since been detached.
		if (noteLayout.getParent() == null) wicFrame.addView(noteLayout);
		wicFrame.invalidate();

	}

	/**
	 * Registers a listener that runs after the frame's first layout. It hides the initial
	 * background (except for spam) and the quick-action bar, sets collapsed text colors and the
	 * collapsed state on the contact views, and then removes itself.
	 */
	private void initRollIn() {
		ViewTreeObserver vto = wicFrame.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Byte table read only by this listener's own decode, for the reflective call below.
			private final byte[] encoded = {113, -91, -19, 4, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17,
					-14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
			private int seed = 91;

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				try {
					if (initialBgView != null && !isSpam) {
						initialBgView.setVisibility(View.GONE);
					}

					if (qav != null) {
						qav.setVisibility(View.INVISIBLE);
					}

					// For spam, a no-argument method is looked up by reflection, invoked on the
					// context, and its String result is passed to NumberValidator.isCia.
					if (isSpam) {
						String reflectedValue;
						try {
							byte classKey = encoded[38];
							byte classOffset = classKey;
							Class<?> reflectedClass = Class.forName(decode(classKey, classOffset,
									(byte) (classOffset + 1)));
							byte methodKey = (byte) (seed & 5);
							reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodKey,
									encoded[38]), (Class<?>[]) null).invoke(context, (Object[]) null);
						} catch (Throwable e) {
							// Reflection wraps failures thrown by the invoked method. Unwrapping
							// rethrows the real cause, and any other failure is rethrown as it is.
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						if (NumberValidator.isCia(reflectedValue)) {
							CalldoradoApplication.getInstance(context);
						}
					} else {
						com.calldorado.android.Logger2.logDebug(TAG, "animatewic(). Wic closed. not spam");
					}

					cv.setTextColors(false, isSpam);
					cv.setWicContactView(false);
					cvCustom.setTextColors(false, isSpam);
					cvCustom.setWicContactView(false);
					cvMinimized.setWicContactView(false);

					// removeOnGlobalLayoutListener exists from API 16, and older releases use the
					// deprecated spelling. Removing the listener is what makes this body run once.
					if (Build.VERSION.SDK_INT >= 16) {
						wicFrame.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					} else {
						wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				} catch (Throwable t) {
					// Any throwable, checked or not, leaves the callback unchanged through
					// sneakyThrow.
					throw sneakyThrow(t);
				}
			}

			// Builds a string from this listener's byte table. The first byte is 6 times the value
			// key plus 97; each later byte is the previous one minus the next table entry minus 8,
			// reading from offset 26 minus 22 times the offset key. The length is 23 minus 9 times
			// the length key.
			@SuppressWarnings("deprecation")
			private String decode(byte lengthKey, int valueKey, int offsetKey) {
				int offset = 26 - 22 * offsetKey;
				int index = 0;
				byte[] source = encoded;
				int last = 23 - 9 * lengthKey;
				int value = 6 * valueKey;
				value += 97;
				byte[] result = new byte[last];
				last--;
				int previous = 0;
				int delta = 0;
				int emit;
				if (source == null) {
					previous = offset;
					delta = value;
					emit = 0;
				} else {
					emit = 1;
				}
				while (true) {
					if (emit != 0) {
						result[index] = (byte) value;
						if (index == last) {
							// The deprecated String(byte[], int) constructor with a high byte of 0
							// turns each byte into the char of its unsigned value.
							return new String(result, 0);
						}
						previous = value;
						index++;
						delta = source[offset];
						emit = 0;
						continue;
					}
					offset++;
					value = previous + -delta - 8;
					emit = 1;
				}
			}
		});


	}


	private void setBackgroundImgOrColor(Context context) {
		boolean contactImg = CalldoradoApplication.getInstance(context).getClientConfig()
				.isContactImage();

		if (!contactImg) {

			return;
		}

	}

	/**
	 * Chooses the quick-action items, builds the QuickActionView with a handler for each action,
	 * adds it to the frame, and recolors the item labels after the first layout.
	 */
	private void setQuickActionView() {
		try {
			final ArrayList<QuickActionItem> items = new ArrayList<QuickActionItem>();

			String reflectedValue;
			try {
				// Resolves a class name and a method name from encodedStrings with the static
				// decode, then invokes that no-argument method on the context. The String result
				// decides isCia.
				byte classKey = (byte) (encodedStrings[8] - 1);
				byte classOffset = encodedStrings[38];
				Class<?> reflectedClass = Class.forName(decode(classKey, classOffset, classOffset));
				byte methodKey = encodedStrings[38];
				byte methodOffset = (byte) (methodKey + 1);
				reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset, methodOffset),
						(Class<?>[]) null).invoke(context, (Object[]) null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			isCia = NumberValidator.isCia(reflectedValue);

			// COUNTRY ISO SPECIFIC BUTTONS
			if (isCia) {
				// In the isCia case, incoming calls get items 5, 6, 7 and 4 and outgoing calls get
				// only item 8; no custom action item is added.
				if (isIncoming) {
					items.add(new QuickActionItem(5));
					items.add(new QuickActionItem(6));
					items.add(new QuickActionItem(7));
					items.add(new QuickActionItem(4));
				} else {
					items.add(new QuickActionItem(8));
				}
			} else {
				// =========================== << DEFAULT BUTTONS >> =================================//

				if (isIncoming) {

					// For incoming calls by default, SMS item 5 needs API 23 or later and either a
					// stored status other than 2 or SEND_SMS already granted.
					if (Build.VERSION.SDK_INT >= 23 && (smsPermissionStatus != 2 ||
							PermissionChecker2.isPermissionGranted(context, "android.permission.SEND_SMS"))) {
						items.add(new QuickActionItem(5));
					}

					// Record item 9 is added only when the constructor was told to show it.
					if (shouldShowRecordIcon) {
						items.add(new QuickActionItem(9));
					}
	                items.add(new QuickActionItem(6));
				} else {

	                if (shouldShowRecordIcon) {
	                    items.add(new QuickActionItem(9));
	                }
					items.add(new QuickActionItem(8));
				}

				// ========================= << ACTION CUSTOM VIEW ICON >> ===============================//
				CalldoradoCustomView customViewButton = CalldoradoApplication
						.getInstance(context).getWicActionCustomView();

				// The application's action custom view receives the number and contact name, then
				// its root view becomes item 10, which is added after all the others.
				if(customViewButton != null) {
					customViewButton.setSnackBarContainer(null);
					customViewButton.setCalldoradoContext(context);

					customViewButton.saveItem("phone_number", phoneNumber);
					customViewButton.saveItem("contact_name", callerName);

					// This is the same view that minimizeOrExpand later moves between contact
					// views.
					wicActionCustomView = DeviceUtils.getRootView2(customViewButton);
					if(wicActionCustomView != null) {
						QuickActionItem item = new QuickActionItem(10);
						item.setView(wicActionCustomView);
						items.add(item);

					}
				}
			}

			qav = new QuickActionView(context, items, new QuickActionView.QuickActionListener() {

				@Override
				public void onSmsClicked() {
					if (isCia || Build.VERSION.SDK_INT >= 23) {
						setSmsLayout();

					}

					// The overlay is made invisible even when no dialog was opened.
					setVisibility(View.INVISIBLE);
				}

				@Override
				public void onSilentClicked() {
					// Unlike the contact views' mute, this one has no one-shot guard.
					CalldoradoApplication.getInstance(context).getPhoneState().setMuted(true);
					CallLogReader.getInstance(context).muteCall2(true);
				}

				@Override
				public void onReminderClicked() {
					setReminderLayout();
					setVisibility(View.INVISIBLE);
				}

				@Override
				public void onEndCallClicked() {
					CallLogReader.getInstance(context).endCall();
				}

				@Override
				public void onRecordClicked() {
					wcInstance.startRecording();
				}

				@Override
				public void onBlockClicked() {

					// A known contact is asked to confirm through an overlay showing the name, or
					// the number when the name is empty; any other number is blocked at once. The
					// wic_click_block event is sent on every tap, whatever the answer.
					boolean isContact = ContactApi.getApi().getName(context, phoneNumber) != null;

					if (isContact) {
						// Ask for confirmation before blocking a contact
						DialogHandler.showReminderOverlay(context,
								!TextUtils.isEmpty(callerName) ? callerName : phoneNumber,
								new DialogHandler.ActionCallback() {

									@Override
									public void onConfirm() {

										handleBlock();
										StatsReceiver.broadCastWicClickEvent(WICLayoutA.this.context, "wic_click_block_submit");
									}

									@Override
									public void onCancel() {
										StatsReceiver.broadCastWicClickEvent(WICLayoutA.this.context, "wic_click_block_cancel");
									}
								}, null, true);
					} else {
						handleBlock();
					}

					StatsReceiver.broadCastWicClickEvent(context, "wic_click_block");
				}

			}, isSpam, search, shouldShowRecordIcon);


			wicFrame.addView(qav);

			// Custom view
			ViewTreeObserver vto = qav.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				private final byte[] encoded = {116, 41, 116, 84, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
						-17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27,
						-20, 0};
				private int seed = 170;

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// After the bar's first layout, it is stretched to full width and colored for
					// spam or non-spam, each item label is recolored, and the listener then
					// removes itself.
					try {
						LinearLayout.LayoutParams buttonLineParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						buttonLineParams.setMargins(0, 0, 0, 0);
						qav.setLayoutParams(buttonLineParams);

						if (isSpam) {
							qav.setBackgroundColor(XMLAttributes
									.getInstance(context).getQuickActionsBgColorSpam());
						} else {
							qav.setBackgroundColor(XMLAttributes
									.getInstance(context).getQuickActionsBgColor());
						}
						// The loop breaks instead of skipping, so it stops at item 10; that item
						// is always added last, so every other item is colored.
						for (QuickActionItem option : items) {
							// Items from the custom view button come last
							if (option.getType() == 10) {
								break;
							}

							// Labels are cast to TextView. Item 8 always uses the end-call text
							// color. Other items use the quick-action color, except on spam calls
							// where the reflective isCia check is false, which use the spam icon
							// color.
							if (isSpam) {
								String reflectedValue;
								try {
									byte classKey = (byte) (encoded[5] - 1);
									byte classOffset = encoded[38];
									Class<?> reflectedClass = Class.forName(decode(classKey, classOffset, classOffset));
									byte methodKey = encoded[38];
									byte methodOffset = (byte) (methodKey + 1);
									reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset,
											methodOffset), (Class<?>[]) null).invoke(context, (Object[]) null);
								} catch (Throwable e) {
									Throwable cause = e.getCause();
									if (cause != null) {
										throw cause;
									}
									throw e;
								}
								// CIA
								if (NumberValidator.isCia(reflectedValue)) {
									if (option.getType() == 8) {
										((TextView) option.getView())
												.setTextColor(XMLAttributes.getInstance(context)
														.getEndCallTextColor());
									} else {
										((TextView) option.getView())
												.setTextColor(XMLAttributes.getInstance(context)
														.getQuickActionTextColor());
									}

									// NoCIA
								} else {
									if (option.getType() == 8) {
										((TextView) option.getView())
												.setTextColor(XMLAttributes.getInstance(context)
														.getEndCallTextColor());
									} else {
										((TextView) option.getView())
												.setTextColor(XMLAttributes.getInstance(context)
														.getSpamIconTextColor());
									}
								}
							} else {
								if (option.getType() == 8) {
									((TextView) option.getView())
											.setTextColor(XMLAttributes.getInstance(context)
													.getEndCallTextColor());
								} else {
									((TextView) option.getView())
											.setTextColor(XMLAttributes.getInstance(context)
													.getQuickActionTextColor());
								}
							}

						}
						if (Build.VERSION.SDK_INT < 16) {
							qav.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							qav.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					} catch (Throwable t) {
						throw sneakyThrow(t);
					}
				}

				// Same scheme as the first listener's decode but with its own table and key
				// arithmetic: the start value is 103 minus 6 times the value key, and the start
				// offset is 22 times the offset key plus 4.
				@SuppressWarnings("deprecation")
				private String decode(byte valueKey, int offsetKey, int lengthKey) {
					byte[] source = encoded;
					int offset = 22 * offsetKey;
					offset += 4;
					int last = 23 - 9 * lengthKey;
					int value = 103 - 6 * valueKey;
					int index = 0;
					byte[] result = new byte[last];
					last--;
					int previous = 0;
					int delta = 0;
					int emit;
					if (source == null) {
						previous = value;
						delta = offset;
						emit = 0;
					} else {
						emit = 1;
					}
					while (true) {
						if (emit != 0) {
							result[index] = (byte) value;
							if (index == last) {
								return new String(result, 0);
							}
							previous = value;
							delta = source[offset];
							index++;
							emit = 0;
							continue;
						}
						value = previous + -delta - 8;
						offset++;
						emit = 1;
					}
				}
			});
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}

	}

	/**
	 * Puts the number into the number map cache with a null value, saves the map, ends the call
	 * and records that block was pressed. A number that is already present is overwritten with
	 * null.
	 */
	public void handleBlock() {
		NumberMapCache nbm = CalldoradoApplication.getInstance(context).getNumberMapCache();
		nbm.getNumberMap().put(phoneNumber, null);
		nbm.saveNumberMap(nbm.getNumberMap());

		CallLogReader.getInstance(context).endCall();
		CalldoradoApplication.getInstance(context).getClientConfig().markWicBlockPressed();
	}

	/**
	 * Shows the quick-reply SMS dialog as a full-screen window-manager overlay that can also
	 * appear over the lock screen. The dialog view is created once and reused; each call detaches
	 * it if it is attached, then adds it again with a new detach listener.
	 */
	private void setSmsLayout() {
		smsWm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// The window type comes from DeviceUtils.getDateLimitYear(). FLAG_NOT_TOUCH_MODAL with
		// FLAG_WATCH_OUTSIDE_TOUCH passes touches outside the window to windows behind it while
		// this window is notified of them.
		smsLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				DeviceUtils.getDateLimitYear(),
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSPARENT);
		smsLp.gravity = Gravity.CENTER;

		if (smsLayout == null) {
			Logger2.logDebug(TAG, "drawing sms dialog");
			smsLayout = new DialogLayout(context, hasDisplayCustomView(),
					new DialogHandler.SMSCallback() {
						private final byte[] encoded = {61, 39, 18, -111, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7,
								17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
						private int seed = 85;

						// Stores the chosen text and reads the target SDK of a package whose name
						// comes from a reflective call on the context. It then hides the overlay,
						// removes the dialog and ends the call, and only after that decides how to
						// send.
						@Override
						public void onSmsSelected(String text) {
							try {
								com.calldorado.android.Logger2.logDebug(TAG, "onSMSChosen org()      smsPermissionStatus = " + smsPermissionStatus);

								message = text;
								targetSdkVersion = -1;

								try {
									PackageManager packageManager = context.getPackageManager();
									String reflectedValue;
									try {
										byte classKey = (byte) (seed & 3);
										Class<?> reflectedClass = Class.forName(decode(classKey, classKey, encoded[38]));
										byte methodKey = encoded[38];
										byte methodOffset = methodKey;
										reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset,
												(byte) (methodOffset + 1)), (Class<?>[]) null).invoke(context, (Object[]) null);
									} catch (Throwable e) {
										Throwable cause = e.getCause();
										if (cause != null) {
											throw cause;
										}
										throw e;
									}
									PackageInfo packageInfo = packageManager.getPackageInfo(reflectedValue, 0);
									// If the package is not found, targetSdkVersion stays -1, and
									// the SMS is later sent directly without the permission
									// activity.
									targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
								} catch (PackageManager.NameNotFoundException e) {
									com.calldorado.android.Logger2.logDebug(TAG, "NameNotFoundException: " + e.getMessage());
								}

								// GONE, unlike the INVISIBLE used elsewhere, also frees the
								// overlay's layout space.
								setVisibility(View.GONE);

								ClientConfig config = CalldoradoApplication
										.getInstance(context.getApplicationContext())
										.getClientConfig();
								// The wait flag is set to -1 before the dialog is removed; the
								// removal detaches the view and runs the detach listener added
								// below.
								config.setWillWaitForSms(-1);
								removeSmsView();
								CallLogReader.getInstance(context).endCall();

								// "##$" marks the custom-text choice. The call is already ended,
								// and the custom SMS editor opens instead of sending.
								if (text != null && text.equals("##$")) {
									com.calldorado.android.Logger2.logDebug(TAG, "User picked custom text and first we just hang up the call while texting");
									setCustomSmsLayout();
								} else {
									// The permission activity is used only when the device and the
									// package both are at API 23 or later and the stored status is
									// not 2. Otherwise handleSMS(0) sends at once, subject to its
									// own permission check.
									if (Build.VERSION.SDK_INT >= 23 && targetSdkVersion >= 23 && smsPermissionStatus != 2  ) {
										com.calldorado.android.Logger2.logDebug(TAG, "moving to PermissionCheckActivity to handle SMS");
										handleSmsAndPermission();
									} else {
										handleSMS(0);
									}
								}
							} catch (Throwable t) {
								throw sneakyThrow(t);
							}
						}

						// Cancelling restores the overlay and the wait flag. The aftercall is
						// started here only if the controller reports it was blocked and not yet
						// shown, and the detach listener will not start it.
						@Override
						public void onCancel() {
							setVisibility(View.VISIBLE);
							ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();
							com.calldorado.android.Logger2.logDebug(TAG, "setWait(0) t3");
							config.setWillWaitForSms(0);
							// This must be read before removeSmsView, which leaves the dialog
							// detached in every case.
							boolean wasAttached = smsLayout != null && smsLayout.getParent() != null;
							removeSmsView();

							if (!wasAttached && wcInstance != null && !wcInstance.isAcShown() && wcInstance.acWasBlocked()) {
								startAftercalllIfNotYetShown();
							}
						}

						// This decoder sets the length to 9 times the length key plus 14 and
						// advances the offset before each emitted byte; each later byte is the
						// previous one plus the table entry minus 8.
						@SuppressWarnings("deprecation")
						private String decode(byte offsetKey, short lengthKey, short valueKey) {
							int offset = 25 - 22 * offsetKey;
							int value = 6 * valueKey;
							value += 97;
							int length = 9 * lengthKey;
							length += 14;
							int index = 0;
							byte[] source = encoded;
							byte[] result = new byte[length];
							int previous = 0;
							int delta = 0;
							int emit;
							if (source == null) {
								previous = value;
								delta = offset;
								emit = 0;
							} else {
								emit = 1;
							}
							while (true) {
								if (emit != 0) {
									offset++;
									result[index] = (byte) value;
									if (++index == length) {
										return new String(result, 0);
									}
									previous = value;
									delta = source[offset];
									emit = 0;
									continue;
								}
								value = previous + delta - 8;
								emit = 1;
							}
						}
					});

			// A tap on the dialog layout only removes it; the detach listener then decides about
			// the aftercall.
			smsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeSmsView();
				}
			});

		}

		try {
			// A dialog that is still attached is removed first, because adding a view that is
			// already in a window throws.
			if (smsWm != null && smsLayout != null && smsLayout.getParent() != null) {
				smsWm.removeView(smsLayout);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
		} catch (IllegalArgumentException e) {
			Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
		}

		// Starts the aftercall when the sms dialog is detached
		try {
			// The detach listener removes itself on its first call, so adding the dialog again
			// does not pile up listeners from earlier shows.
			smsWm.addView(smsLayout, smsLp);
			smsLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {

				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					v.removeOnAttachStateChangeListener(this);
					// If the controller blocked the aftercall and has not shown it, the aftercall
					// starts now. When it was not blocked, the branch only logs or clears
					// handleCustomMessage.
					if (wcInstance != null && !wcInstance.isAcShown() && wcInstance.acWasBlocked()) {
						com.calldorado.android.Logger2.logDebug(TAG, "sms dialog dismiss, case1");
						startAftercalllIfNotYetShown();
					} else if (wcInstance != null && !wcInstance.isAcShown() && !wcInstance.acWasBlocked()) {

						if (!handleCustomMessage) {
							com.calldorado.android.Logger2.logDebug(TAG, "sms dialog dismiss, case2");
							CalldoradoApplication.getInstance(context.getApplicationContext());
							com.calldorado.android.Logger2.logDebug(TAG, "setWait(0) t4");
						} else {
							com.calldorado.android.Logger2.logDebug(TAG, "handle aftercall after user has finished custom message");
							handleCustomMessage = false;
						}
					}
				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "reminderLayout already added to reminderWm", e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "IllegalArgumentException. e = ", e);
		}
	}

	/**
	 * Does nothing without a controller, or when the aftercall is already shown. Otherwise it
	 * resets the wait flag to 0 and sends an explicit broadcast to ActionReceiver with the
	 * MAKE_CALL action and shouldTriggerAcFromSms set to true.
	 */
	private void startAftercalllIfNotYetShown() {

		if (wcInstance == null || wcInstance.isAcShown()) {
			return;
		}

		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		com.calldorado.android.Logger2.logDebug(TAG, "setWait(0) t5");
		config.setWillWaitForSms(0);

		Intent intent = new Intent(context, ActionReceiver.class);
		intent.setAction("com.calldorado.android.intent.MAKE_CALL");
		intent.putExtra("shouldTriggerAcFromSms", true);
		context.sendBroadcast(intent);
	}

	/**
	 * Shows the free-text SMS editor as an overlay, like setSmsLayout but with a translucent pixel
	 * format. Entered text is saved as the last sent message and sent under the same permission
	 * rule; cancelling starts the aftercall.
	 */
	private void setCustomSmsLayout() {
		customSmsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		customSmsLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				DeviceUtils.getDateLimitYear(),
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		customSmsLp.gravity = Gravity.CENTER;

		if (customSmsDialog == null) {

			customSmsDialog = new WICCustomSmsDialog(context, new CustomSmsCallback() {
				@Override
				public void onCustomSmsEntered(String text) {

					CalldoradoApplication.getInstance(context).getClientConfig().setLastSmsMessageSent(text);
					removeCustomSmsView();

					message = text;
					// This editor opens only from onSmsSelected, which reads targetSdkVersion
					// first, so the value here comes from that read.
					if (Build.VERSION.SDK_INT >= 23 && targetSdkVersion >= 23 && smsPermissionStatus != 2) {
						com.calldorado.android.Logger2.logDebug(TAG, "moving to PermissionCheckActivity to handle SMS");
						handleSmsAndPermission();
					} else {
						handleSMS(0);
					}
				}

				@Override
				public void onCustomSmsCancelled() {
					removeCustomSmsView();
					com.calldorado.android.Logger2.logDebug(TAG, "Creating aftercall after user cancelled custom SMS");
					startAftercalllIfNotYetShown();
				}
			});
		}

		try {
			// The editor is detached first if still attached, so the addView below does not throw
			// for a view that is already in a window.
			if (customSmsWm != null && customSmsDialog != null && customSmsDialog.getParent() != null) {
				customSmsWm.removeView(customSmsDialog);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
		} catch (IllegalArgumentException e) {
			Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
		}

		try {
			customSmsWm.addView(customSmsDialog, customSmsLp);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "reminderLayout already added to reminderWm", e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "IllegalArgumentException. e = ", e);
		}
	}

	/**
	 * removeView throws when the view is not attached to the window manager, and the catch turns
	 * repeated calls into no-ops; removeSmsView below works the same way.
	 */
	private void removeCustomSmsView() {
		try {
			if (customSmsWm != null && customSmsDialog != null) {
				customSmsWm.removeView(customSmsDialog);
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	private void removeSmsView() {
		try {
			if (smsWm != null && smsLayout != null) {
				smsWm.removeView(smsLayout);
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the reminder dialog overlay. Unlike the SMS overlays it adds FLAG_NOT_FOCUSABLE, so it
	 * does not take key input focus.
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	private void setReminderLayout() {
		// Dialogs Related Code -------------------------------------

		reminderWm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		reminderLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				DeviceUtils.getDateLimitYear(),
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		reminderLp.gravity = Gravity.CENTER;

		if (reminderLayout == null) {
			reminderLayout = new DialogLayout(context,
					new DialogHandler.ReminderCallback() {

						// A chosen delay starts AlarmNotificationTask with the number, the delay
						// and the last search. The overlay is then restored, the dialog removed,
						// and the call ended.
						@Override
						public void onReminderDelaySet(long delay) {
							((AsyncTask) new AlarmNotificationTask(context, phoneNumber, delay,
									WICLayoutA.this.search)).execute(new Object[0]);
							setVisibility(View.VISIBLE);
							removeDialogView();
							CallLogReader.getInstance(context).endCall();
						}

						@Override
						public void onReminderCancel() {
							setVisibility(View.VISIBLE);
							removeDialogView();
						}
					});

			reminderLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialogView();
				}
			});

		}

		try {
			if (reminderLayout.getParent() != null) {
				reminderWm.removeView(reminderLayout);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);

		}

		try {
			reminderWm.addView(reminderLayout, reminderLp);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "reminderLayout already added to reminderWm", e);
		}
	}

	/**
	 * Any exception, including removing a dialog that is not attached, is only printed.
	 */
	private void removeDialogView() {
		try {
			if (reminderWm != null && reminderLayout != null) {
				reminderWm.removeView(reminderLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a row under the frame with a drag hint on the left and a dismiss hint on the right;
	 * each hint is a triangle above a rounded label with icon-font drawables. After layout, if the
	 * two hints overlap, only one stays visible.
	 */
	private void addToolTips() {
		final int solidColor = XMLAttributes.getInstance(context).getTooltipColor();

		final int triangleWidth = DeviceUtils.dpToPx(25, context);
		final int triangleHeight = DeviceUtils.dpToPx(12, context);
		final int LEFT_RIGHT_PADDING = DeviceUtils.dpToPx(25, context);
		final int TOP_BOTTOM_PADDING = DeviceUtils.dpToPx(5, context);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		// BELOW refers to wicFrame's id, which initialize assigned with setViewId.
		containerParams.addRule(RelativeLayout.BELOW, wicFrame.getId());
		containerParams.topMargin = DeviceUtils.dpToPx(10, context);

		RelativeLayout container = new RelativeLayout(context);
		container.setLayoutParams(containerParams);


		// ---------------------DRAG---------------------
		// Add our views to the stack container
		dragContainer = new LinearLayout(context);
		RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dragParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		dragContainer.setLayoutParams(dragParams);
		dragContainer.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams containerLineParams = new LinearLayout.LayoutParams(triangleWidth,
				triangleHeight);
		containerLineParams.gravity = Gravity.CENTER;
		TriangleView dragTriangleView = new TriangleView(context);
		dragTriangleView.setColorCode(solidColor);

		// Both triangles are rotated by 180 degrees before being placed above their labels.
		ViewCompat.setRotation(dragTriangleView, 180);
		dragContainer.addView(dragTriangleView, containerLineParams);

		TextView dragTextView = new TextView(context);
		dragTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dragTextView.setGravity(Gravity.CENTER);
		dragTextView.setPadding(LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING,
				LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING);

		Drawable d = null;
		dragTextView.setCompoundDrawablePadding(DeviceUtils.dpToPx(7, context));
		SvgFontView dragLeftSvg = new SvgFontView(context, "\ue918");
		dragLeftSvg.setColor(Color.WHITE);
		dragLeftSvg.setSize(14);
		d = DeviceUtils.viewToDrawable(context, dragLeftSvg);
		dragTextView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

		DeviceUtils.setRoundedBackground(dragTextView, solidColor, 40);

		dragTextView.setText(StringsRegistry.getStringsForLocale(context).drag);
		dragTextView.setTextColor(Color.WHITE);
		dragTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				XMLAttributes.getInstance(context).getTooltipTextSize());
		dragContainer.addView(dragTextView);

		// ---------------------DISMISS---------------------


		dismissContainer = new LinearLayout(context);
		RelativeLayout.LayoutParams dismissParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dismissParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		dismissContainer.setLayoutParams(dismissParams);
		dismissContainer.setOrientation(LinearLayout.VERTICAL);

		containerLineParams = new LinearLayout.LayoutParams(triangleWidth,
				triangleHeight);
		containerLineParams.gravity = Gravity.CENTER;

		TriangleView dismissTriangleView = new TriangleView(context);
		dismissTriangleView.setColorCode(solidColor);

		ViewCompat.setRotation(dismissTriangleView, 180);
		dismissContainer.addView(dismissTriangleView, containerLineParams);

		TextView dismissTextView = new TextView(context);
		dismissTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dismissTextView.setGravity(Gravity.CENTER);
		dismissTextView.setPadding(LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING,
				LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING);


		Drawable dismissLeft = null;
		Drawable dismissRight = null;

		dismissTextView.setCompoundDrawablePadding(DeviceUtils.dpToPx(7, context));
		SvgFontView dismissLeftSvg = new SvgFontView(context, "\ue919");
		dismissLeftSvg.setColor(Color.WHITE);
		dismissLeftSvg.setSize(14);

		SvgFontView dismissRightSvg = new SvgFontView(context, "\ue91a");
		dismissRightSvg.setColor(Color.WHITE);
		dismissRightSvg.setSize(14);

		dismissLeft = DeviceUtils.viewToDrawable(context, dismissLeftSvg);
		dismissRight = DeviceUtils.viewToDrawable(context, dismissRightSvg);
		dismissTextView.setCompoundDrawablesWithIntrinsicBounds(dismissLeft, null, dismissRight, null);

		DeviceUtils.setRoundedBackground(dismissTextView, solidColor, 40);

		dismissTextView.setText(StringsRegistry.getStringsForLocale(context).dismiss);
		dismissTextView.setTextColor(Color.WHITE);
		dismissTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				XMLAttributes.getInstance(context).getTooltipTextSize());
		dismissContainer.addView(dismissTextView);

		container.addView(dragContainer);
		container.addView(dismissContainer);
		addView(container);

		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Dismiss and drag may overlap, then only one of them is shown
						boolean overlap = isViewOverlapping(dragContainer, dismissContainer);
						com.calldorado.android.Logger2.logDebug(TAG, "Is tooltips overlapping: " + overlap);
						if (overlap) {
							long toolTipLimit = CalldoradoApplication.getInstance(context)
									.getClientConfig().getTooltipLimit();
							// The parity of the tooltip limit picks which hint survives an
							// overlap: an even limit such as 4 shows dismiss, an odd one such as 3
							// shows drag.
							if (toolTipLimit % 2 == 0) {
								dragContainer
										.setVisibility(View.INVISIBLE);
								dismissContainer
										.setVisibility(View.VISIBLE);
							} else {
								dragContainer
										.setVisibility(View.VISIBLE);
								dismissContainer
										.setVisibility(View.INVISIBLE);
							}
						}

						if (Build.VERSION.SDK_INT < 16) {
							getViewTreeObserver().removeGlobalOnLayoutListener(
									this);
						} else {
							getViewTreeObserver().removeOnGlobalLayoutListener(
									this);
						}
					}
				});

	}

	/**
	 * checks if two views overlap from ViewA's pov.
	 */
	private boolean isViewOverlapping(View viewA, View viewB) {
		// Builds screen-space rectangles from each view's on-screen position and measured size.
		// Rect.intersect needs a strictly positive overlap, so views that only share an edge do
		// not count. It also shrinks rectA, which is only a local.
		int[] a = new int[2];
		int[] b = new int[2];

		viewA.getLocationOnScreen(a);
		viewB.getLocationOnScreen(b);

		Rect rectA = new Rect(a[0], a[1], a[0] + viewA.getMeasuredWidth(), a[1]
				+ viewA.getMeasuredHeight());
		Rect rectB = new Rect(b[0], b[1], b[0] + viewB.getMeasuredWidth(), b[1]
				+ viewB.getMeasuredHeight());
		return rectA.intersect(rectB);
	}

	/**
	 * Switches the contact views between open and closed presentation. All three are made
	 * transparent, the frame is resized (wrap by 220dp when open, a 50dp square when closed), text
	 * colors and contact state are set, and each view then fades in. Opening also shows the
	 * quick-action bar.
	 */
	private void animateWic(final boolean open) {
		try {
			if (open) {
				if (initialBgView != null && !isSpam) {
					initialBgView.setVisibility(View.VISIBLE);
				}

				if (!isSpam) {
					com.calldorado.android.Logger2.logDebug(TAG, "animatewic(). Wic open. not spam");
					String reflectedValue;
					try {
						byte classKey = (byte) (encodedStrings[8] - 1);
						byte classOffset = encodedStrings[38];
						Class<?> reflectedClass = Class.forName(decode(classKey, classOffset, classOffset));
						byte methodKey = encodedStrings[38];
						byte methodOffset = (byte) (methodKey + 1);
						reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset, methodOffset),
								(Class<?>[]) null).invoke(context, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					if (!NumberValidator.isCia(reflectedValue) && CalldoradoApplication
							.getInstance(context).getClientConfig().isContactImage()) {
					}
				} else {
					com.calldorado.android.Logger2.logDebug(TAG, "animateWic(). Wic open. spam");
					String reflectedValue;
					try {
						byte classKey = (byte) (encodedStrings[8] - 1);
						byte classOffset = encodedStrings[38];
						Class<?> reflectedClass = Class.forName(decode(classKey, classOffset, classOffset));
						byte methodKey = encodedStrings[38];
						byte methodOffset = (byte) (methodKey + 1);
						reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset, methodOffset),
								(Class<?>[]) null).invoke(context, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}

					if (NumberValidator.isCia(reflectedValue)) {
						com.calldorado.android.Logger2.logDebug(TAG, "animateWic(). is cia, open. Image spam in!");
					}
				}

				// Zeroing alpha first makes each fadeIn below start from fully transparent.
				ViewCompat.setAlpha(cv.getOuterLl(), 0.0f);
				ViewCompat.setAlpha(cvCustom.getOuterLl(), 0.0f);
				ViewCompat.setAlpha(cvMinimized.getOuterLl(), 0.0f);

				wicFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				wicFrame.getLayoutParams().width = WIC_OPENED_WIDTH;
				wicFrame.requestLayout();

				cv.setTextColors(true, isSpam);
				cv.setWicContactView(true);
				// SMS and mute buttons are made visible only for incoming calls.
				cv.setWicSMSVisibility(isIncoming);
				cv.setWicMuteButtonVisibility(isIncoming);

				cvCustom.setTextColors(true, isSpam);
				cvCustom.setWicContactView(true);
				cvCustom.setWicSMSVisibility(isIncoming);
				cvCustom.setWicMuteButtonVisibility(isIncoming);
				cvMinimized.setWicContactView(true);
				cvMinimized.setWicSMSVisibility(isIncoming);
				cvMinimized.setWicMuteButtonVisibility(isIncoming);

				WicAnimations.fadeIn(cv.getOuterLl());
				WicAnimations.fadeIn(cvCustom.getOuterLl());
				WicAnimations.fadeIn(cvMinimized.getOuterLl());

				if (qav != null) {
					qav.setVisibility(View.VISIBLE);
				}
				cv.updateViews();
				cvCustom.updateViews();

			} else {
				if (initialBgView != null && !isSpam) {
					initialBgView.setVisibility(View.GONE);
				}
				if (isSpam) {
					String reflectedValue;
					try {
						byte classKey = (byte) (encodedStrings[8] - 1);
						byte classOffset = encodedStrings[38];
						Class<?> reflectedClass = Class.forName(decode(classKey, classOffset, classOffset));
						byte methodKey = encodedStrings[38];
						byte methodOffset = (byte) (methodKey + 1);
						reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset, methodOffset),
								(Class<?>[]) null).invoke(context, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}

					if (NumberValidator.isCia(reflectedValue)) {
						CalldoradoApplication.getInstance(context);
					}
				} else {
					com.calldorado.android.Logger2.logDebug(TAG, "animatewic(). Wic closed. not spam");
				}
				if (qav != null) {
					qav.setVisibility(View.INVISIBLE);
				}

				ViewCompat.setAlpha(cv.getOuterLl(), 0.0f);
				ViewCompat.setAlpha(cvCustom.getOuterLl(), 0.0f);
				ViewCompat.setAlpha(cvMinimized.getOuterLl(), 0.0f);


				wicFrame.getLayoutParams().height = WIC_CLOSED_HEIGHT;
				wicFrame.getLayoutParams().width = WIC_CLOSED_WIDTH;
				wicFrame.requestLayout();

				cv.setTextColors(false, isSpam);
				cv.setWicContactView(false);
				WicAnimations.fadeIn(cv.getOuterLl());

				cvCustom.setTextColors(false, isSpam);
				cvCustom.setWicContactView(false);
				WicAnimations.fadeIn(cvCustom.getOuterLl());
				cvMinimized.setWicContactView(false);
				WicAnimations.fadeIn(cvMinimized.getOuterLl());
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void setCallerDescription(String description) {
		com.calldorado.android.Logger2.logDebug(TAG, "setCallerDescription " + description);
		// cv and cvCustom are created together, so a non-null cv means cvCustom is set too. The
		// description is only logged; the two full contact views are given the stored caller name
		// again.
		if (cv != null) {
			cv.setName(callerName);
			cvCustom.setName(callerName);
		}
	}

	/**
	 * Refreshes the phone number, then on the next layout pass marks the overlay open and animates
	 * it open. It then hands the number and contact name to the custom action and display views
	 * and shows the minimized or expanded view as config says.
	 */
	private void rollOutWic() {
		if (!wicOpen) {
			phoneNumber = CalldoradoApplication.getInstance(context).getPhoneState().getPhoneNumber();
			wicFrame.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							wicOpen = true;
							animateWic(true);
							com.calldorado.android.Logger2.logDebug(TAG, "rolloutWic()");

							CalldoradoCustomView customViewButton = CalldoradoApplication
									.getInstance(context).getWicActionCustomView();
							com.calldorado.android.Logger2.logDebug(TAG, "customViewButton = " + customViewButton);
							if (customViewButton != null) {
								customViewButton.setSnackBarContainer(null);
								customViewButton.setCalldoradoContext(context);
								customViewButton.saveItem("phone_number", phoneNumber);
								customViewButton.saveItem("contact_name", callerName);
								wicActionCustomView = DeviceUtils.getRootView2(customViewButton);
							}

							CalldoradoCustomView customViewDisplay = CalldoradoApplication
									.getInstance(context).getWicDisplayCustomView();
							// The note panel is built only when no display custom view is
							// supplied.
							if (customViewDisplay != null) {
								customViewDisplay.setSnackBarContainer(null);
								customViewDisplay.setCalldoradoContext(context);
								customViewDisplay.saveItem("phone_number", phoneNumber);
								customViewDisplay.saveItem("contact_name", callerName);
								wicDisplayCustomView = DeviceUtils.getRootView2(customViewDisplay);
							} else {
								handleAppSpecialFeatures();
							}

							boolean wicMinimized = CalldoradoApplication.getInstance(context)
									.getClientConfig().getWicMinimized();
							// minimizeOrExpand runs after both custom views are read, since it is
							// what places them.
							minimizeOrExpand(wicMinimized);
							invalidate();

							if (Build.VERSION.SDK_INT >= 16) {
								wicFrame.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								wicFrame.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
						}
					});
		}
	}

	@Override
	public void showFoundInDatasource(boolean show) {
	}

	@Override
	public void showDatasourceHideFoundIn(boolean show) {
	}

	@Override
	public void setDataSource(String dataSource, Object dataObject) {
	}

	@Override
	public void setCallerName(String name) {
		callerName = name;
		if (cv != null) {
			cv.setName(callerName);
			cv.setCallerImageAndInitial(callerName);
			cvCustom.setName(callerName);
			cvCustom.setCallerImageAndInitial(callerName);
			cvMinimized.setCallerImageAndInitial(callerName);
		}

		// Any name other than the locale's unknown-caller label, including null, counts as found:
		// the overlay rolls out and stopDance is called on both full contact views.
		if (!StringsRegistry.getStringsForLocale(context).unknownCaller.equals(name)) { // Caller name found
			rollOutWic();

			if (cv != null) {
				cv.stopDance();
			}

			if (cvCustom != null) {
				cvCustom.stopDance();
			}
		}
		com.calldorado.android.Logger2.logDebug(TAG, "setCallerName " + name);
	}

	@Override
	public String getCallerName() {
		return callerName;
	}

	/**
	 * Reads the business and spam flags from the first result item only. Both flags choose the
	 * contact image. Spam also replaces the name with the spam label, recolors the views and
	 * switches the quick-action bar to spam icons.
	 */
	@Override
	public void setSearch(Search search) {
		try {
			this.search = search;
			if (cv != null && search != null && Search.hasItems(search)) {
				boolean isBusiness = ((Item) search.getItems().get(0)).getBusiness();
				isSpam = ((Item) search.getItems().get(0)).getSpam();
				if(isSpam) {
					if (initialBgView != null) {
						initialBgView.setVisibility(View.GONE);
					}
					if (qav != null) {
						qav.setSpamIcons();
						qav.setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionsBgColorSpam());
					}
					cv.setName(StringsRegistry.getStringsForLocale(context).spamCallerLabel);
					cv.setTextColors(true, true);

					cvCustom.setName(StringsRegistry.getStringsForLocale(context).spamCallerLabel);
					cvCustom.setTextColors(true, true);

					com.calldorado.android.Logger2.logDebug(TAG, "Image spam");

					String reflectedValue;
					try {
						byte classKey = (byte) (encodedStrings[8] - 1);
						byte classOffset = encodedStrings[38];
						Class<?> reflectedClass = Class.forName(decode(classKey, classOffset, classOffset));
						byte methodKey = encodedStrings[38];
						byte methodOffset = (byte) (methodKey + 1);
						reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset, methodOffset),
								(Class<?>[]) null).invoke(context, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}

					if (NumberValidator.isCia(reflectedValue)) {
						com.calldorado.android.Logger2.logDebug(TAG, "Image spam in!");
					}
				}

				// This local phoneNumber shadows the field, so the search result's number reaches
				// only setImage and never replaces the stored number. It needs at least one phone
				// on the first item; otherwise the exception is rethrown unchecked.
				String phoneNumber = ((Phone) ((Item) search.getItems().get(0)).getPhones().get(0)).getNumber();
				com.calldorado.android.Logger2.logDebug(TAG, "setSearch isBusiness " + isBusiness + ", isSpam " + isSpam + ", number " + phoneNumber);
				cv.setImage(isSpam, isBusiness, phoneNumber);
				if (cvCustom != null) cvCustom.setImage(isSpam, isBusiness, phoneNumber);
				if(cvMinimized != null) cvMinimized.setImage(isSpam, isBusiness, phoneNumber);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void setCallerAddress(String address) {
		com.calldorado.android.Logger2.logDebug(TAG, "setCallerAddress " + address);
		if (cv != null) {
			cv.setAddress(address);
			cvCustom.setAddress(address);
		}
	}

	@Override
	public void setCallerPhoneNumber(String phoneNumber, Search search) {
		this.phoneNumber = phoneNumber;
		com.calldorado.android.Logger2.logDebug(TAG, "setCallerPhoneNumber " + phoneNumber);
		if (cv != null) {
			cv.setPhone(phoneNumber, search);
			cvCustom.setPhone(phoneNumber, search);
		}
	}

	/**
	 * Opens PermissionCheckActivity to request SEND_SMS, with handleSms set and the caller package
	 * name obtained from the same reflective call used elsewhere.
	 */
	@SuppressWarnings("unchecked")
	private void handleSmsAndPermission() {
		try {
			ArrayList<String> calldoradoPermission = new ArrayList<String>();
			ArrayList<String> customPermissions = new ArrayList<String>();
			calldoradoPermission.add("android.permission.SEND_SMS");
			// The ask-again list starts as a copy of the requested list, so changing one does not
			// change the other.
			ArrayList<String> askAgainList = (ArrayList<String>) calldoradoPermission.clone();

			Intent intent = new Intent(context, PermissionCheckActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because this context is not necessarily an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("requestPermissionActivity", false);

			String reflectedValue;
			try {
				byte classKey = (byte) (encodedStrings[8] - 1);
				byte classOffset = encodedStrings[38];
				Class<?> reflectedClass = Class.forName(decode(classKey, classOffset, classOffset));
				byte methodKey = encodedStrings[38];
				byte methodOffset = (byte) (methodKey + 1);
				reflectedValue = (String) reflectedClass.getMethod(decode(methodKey, methodOffset, methodOffset),
						(Class<?>[]) null).invoke(context, (Object[]) null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			intent.putExtra("callerPackageName", reflectedValue);
			intent.putExtra("calldoradoPermissions", calldoradoPermission);
			intent.putExtra("customPermissions", customPermissions);
			intent.putExtra("askAgainPermissionList", askAgainList);
			intent.putExtra("fromSearch", false);
			intent.putExtra("handleSms", true);

			context.startActivity(intent);
			com.calldorado.android.Logger2.logDebug(TAG, "after creating permission activity");
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sends the stored message to the current number. Result codes 1 and 2 skip sending and only
	 * start the aftercall. A validation failure shows a toast and starts the aftercall 3.5 seconds
	 * later. Otherwise the message is sent when isCia holds or SEND_SMS is granted, and the
	 * aftercall is requested right away.
	 */
	public void handleSMS(int permissionResultCode) {
		// The number is reloaded from the phone state rather than trusting the field.
		phoneNumber = CalldoradoApplication
				.getInstance(context).getPhoneState()
				.getPhoneNumber();

		if (permissionResultCode != 1 && permissionResultCode != 2) {// not denied or dismissed
			String error = "";

			String SENT = "SMS_SENT";
			String DELIVERED = "SMS_DELIVERED";

			if ((phoneNumber == null || phoneNumber.length() <= 0)
					|| (message == null || message.length() <= 0)) {
				error = "MISSING PHONE NUMBER OR MESSAGE";
			} else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Only these five SIM states block sending; any other state leaves error empty and
				// lets sending go ahead.
				switch (tm.getSimState()) {
					case TelephonyManager.SIM_STATE_ABSENT:
						error = "SIM_STATE_ABSENT";
						break;
					case TelephonyManager.SIM_STATE_UNKNOWN:
						error = "SIM_STATE_UNKNOWN";
						break;
					case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
						error = "SIM_STATE_NETWORK_LOCKED";
						break;
					case TelephonyManager.SIM_STATE_PIN_REQUIRED:
						error = "SIM_STATE_PIN_REQUIRED";
						break;
					case TelephonyManager.SIM_STATE_PUK_REQUIRED:
						error = "SIM_STATE_PUK_REQUIRED";
						break;
				}
			}

			if (!error.equals("")) {
				com.calldorado.android.Logger2.logDebug(TAG, "We could not send a sms due to error: " + error);
				onFailedToSendSms(error);
				return;
			}

			PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
					new Intent(SENT), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
					new Intent(DELIVERED), 0);

			if (isCia
					|| PermissionChecker2.isPermissionGranted(context,
							"android.permission.SEND_SMS")) {
				SmsManager sms = SmsManager.getDefault();
				// divideMessage splits text that does not fit one SMS into parts, and
				// sendMultipartTextMessage sends them with no sent or delivery callbacks, since
				// both intent lists are null.
				ArrayList<String> parts = sms.divideMessage(message);
				sms.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
			}

			com.calldorado.android.Logger2.logDebug(TAG, "Creating aftercall");
			// The aftercall is requested whether or not the message was actually sent.
			startAftercalllIfNotYetShown();

		} else {
			com.calldorado.android.Logger2.logDebug(TAG, "User turned down sms permission. We do noting but create an Aftercall");
			startAftercalllIfNotYetShown();
		}
	}

	/**
	 * A null context or an empty error does nothing, so no aftercall is scheduled on that path.
	 */
	private void onFailedToSendSms(final String error) {
		if (context != null && error != null && !error.isEmpty()) {
			final String msg = "Failed to send SMS. Error: " + error;
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

			// 3500 ms matches the length of Toast.LENGTH_LONG, so the aftercall is requested as
			// the toast ends.
			showAftercallAfterToast(3500);

		}
	}

	private void showAftercallAfterToast(int showAfterDelay) {
		// Posting to the main looper runs the broadcast on the UI thread after the delay,
		// whichever thread made the call.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				com.calldorado.android.Logger2.logDebug(TAG, "Creating aftercall after failed sms and having showed error toast");
				WICLayoutA.this.startAftercalllIfNotYetShown();
			}
		}, showAfterDelay);
	}



	/**
	 * Removes spaces and an international prefix so that note lookups can match a number stored
	 * without it. Numbers that do not start with +, 00 or ( come back with only the spaces
	 * removed. Prefixed numbers lose the first CountryCodeMaps dial code that matches; null is
	 * returned when none matches, or when the input is null or shorter than two characters.
	 */
	private String getCleanPhoneNo(String phoneNumber) {

		com.calldorado.android.Logger2.logDebug(TAG, "getCleanPhoneNo()   phone = " + phoneNumber);

		// A length above 1 keeps substring(0, 2) below in range.
		if (phoneNumber != null && phoneNumber.length() > 1) {
			String phoneNumberClean = phoneNumber.replace(" ", "");	  // Remove spaces in-between digits

			if (phoneNumberClean.charAt(0) != '+' && !phoneNumberClean.substring(0, 2).equals("00")
					&& phoneNumberClean.charAt(0) != '(') {
				return phoneNumberClean;
			}

			// Strip the dial code of the first country that matches the prefix
			for (Map.Entry entry : new CountryCodeMaps().getDialCodes().entrySet()) {
				String dialCode = entry.getValue() + "";

				// Example: "+45 1234 5678" becomes "+4512345678", and with 45 as a dial code it
				// returns "12345678". The length test keeps the substring in range.
				if (phoneNumberClean.charAt(0) == '+' && phoneNumberClean.length() > dialCode.length()
						&& phoneNumberClean.substring(1, 1 + dialCode.length()).equals(dialCode)) {
					return phoneNumberClean.substring(1 + dialCode.length());
				}

				// Likewise "004512345678" returns "12345678" when 45 matches; requiring more than
				// dial-code length plus one characters keeps substring(2, ...) in range.
				if (phoneNumberClean.substring(0, 2).equals("00") && phoneNumberClean.length() > 1 + dialCode.length()
						&& phoneNumberClean.substring(2, 2 + dialCode.length()).equals(dialCode)) {
					return phoneNumberClean.substring(2 + dialCode.length());
				}

				// For "(45)12345678" the dial code only has to appear before the closing
				// parenthesis, and the result is everything after it, so any matching entry gives
				// the same answer.
				if (phoneNumberClean.charAt(0) == '(' && phoneNumberClean.contains(")")
						&& phoneNumberClean.length() > phoneNumberClean.indexOf(')')
						&& phoneNumberClean.substring(0, phoneNumberClean.indexOf(')')).contains(dialCode)) {
					return phoneNumberClean.substring(phoneNumberClean.indexOf(')') + 1);
				}
			}
		}
		return null;
	}

	public boolean isDoAnimation() {
		return doAnimation;
	}

	/**
	 * Measures the display custom view unconstrained, since measure(0, 0) passes UNSPECIFIED
	 * specs. displayCustomViewHeight is updated to the measured height plus 4dp before the
	 * decision, so a zero-height view still leaves it at 4dp. A zero height or an exception while
	 * measuring counts as no view.
	 */
	public boolean hasDisplayCustomView() {

		if(wicDisplayCustomView == null)
			return false;

		try {
			wicDisplayCustomView.measure(0, 0);
			displayCustomViewHeight = wicDisplayCustomView.getMeasuredHeight() + DeviceUtils.dpToPx(4, context);

			if (wicDisplayCustomView.getMeasuredHeight() != 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Dims the overlay during a drag: the frame background drops to alpha 100 of 255, about 39%,
	 * and the contact and custom views to 0.4. getBackground is not null here because
	 * setWicBackground always gives the frame at least a transparent color.
	 */
	public void setTransparentOnDrag() {


		/*
		 * Background with alpha
		 */
		wicFrame.getBackground().setAlpha(100);

		/*
		 * Contactview
		 */
		cv.setAlpha(TRANSPARENT_FLOAT);
		cvCustom.setAlpha(TRANSPARENT_FLOAT);
		cvMinimized.setAlpha(TRANSPARENT_FLOAT);

		/*
		 * Custom action and display views
		 */
		if (wicActionCustomView != null) {
			wicActionCustomView.setAlpha(TRANSPARENT_FLOAT);
		}

		if (wicDisplayCustomView != null) {
			wicDisplayCustomView.setAlpha(TRANSPARENT_FLOAT);
		}
	}

	/**
	 * Reverses setTransparentOnDrag: background alpha 255 and view alpha 1.0.
	 */
	public void revertTransparentcy() {


		/*
		 * Background alpha
		 */
		wicFrame.getBackground().setAlpha(255);

		/*
		 * Contactview
		 */
		cv.setAlpha(REVERSED_TRANSPARENT_FLOAT);
		cvCustom.setAlpha(REVERSED_TRANSPARENT_FLOAT);
		cvMinimized.setAlpha(REVERSED_TRANSPARENT_FLOAT);

		/*
		 * Custom action and display views
		 */

		if (wicActionCustomView != null) {
			wicActionCustomView.setAlpha(REVERSED_TRANSPARENT_FLOAT);
		}

		if (wicDisplayCustomView != null) {
			wicDisplayCustomView.setAlpha(REVERSED_TRANSPARENT_FLOAT);
		}
	}

	/**
	 * Static decoder for encodedStrings. The start value is 103 minus 6 times the value key, the
	 * start offset is 22 times the offset key plus 4, and the length is 23 minus 9 times the
	 * length key. Each later byte is the previous one plus the table entry minus 8.
	 */
	@SuppressWarnings("deprecation")
	private static String decode(short valueKey, byte offsetKey, byte lengthKey) {
		int offset = 22 * offsetKey;
		offset += 4;
		int value = 103 - 6 * valueKey;
		int index = 0;
		int length = 23 - 9 * lengthKey;
		byte[] source = encodedStrings;
		byte[] result = new byte[length];
		int previous = 0;
		int delta = 0;
		int emit;
		if (source == null) {
			previous = length;
			delta = offset;
			emit = 0;
		} else {
			emit = 1;
		}
		while (true) {
			if (emit != 0) {
				result[index++] = (byte) value;
				if (index == length) {
					return new String(result, 0);
				}
				previous = value;
				delta = source[offset];
				emit = 0;
				continue;
			}
			offset++;
			value = previous + delta - 8;
			emit = 1;
		}
	}

	/**
	 * Called from the static initializer, so the table is filled before any decode call.
	 */
	private static void initEncodedStrings() {
		encodedStrings = new byte[]{75, -25, -48, -20, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
				52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		encodedSeed = 208;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates unchanged and unchecked.
		// The RuntimeException return type only lets callers write throw sneakyThrow(t) so the
		// compiler sees that the branch ends.
		throw (T) thrown;
	}

	/**
	 * Passed to WICCustomSmsDialog by setCustomSmsLayout, whose implementation sends entered text
	 * under the SMS permission rule and starts the aftercall on cancel.
	 */
	public interface CustomSmsCallback {

		void onCustomSmsEntered(String text);
		void onCustomSmsCancelled();
	}
}
