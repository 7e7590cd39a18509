/*
 * Fills an after-call caller card inside a layout it is given: it looks up existing views by id,
 * then sets gradient backgrounds, a contact image, the caller name, the formatted number, the call
 * duration, a status line with the current time, an app icon and two phone icons. All of this runs
 * once from the constructor through init(), which reads the fields set there and colors from
 * XMLAttributes and the client config. Taps on the phone icons go to an AcContentViewListener. A
 * static byte table and its decoder give a class and method name that are called by reflection on
 * the context; the String result either feeds NumberValidator.isCia to choose spam icon colors or
 * names the package used to find the app icon drawable.
 */
package com.calldorado.android.ui.CardViews;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.NumberValidator;
import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.DpUtils;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.LetterShapeDrawable;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Adds nothing to its own LinearLayout children; every view it creates goes into a container found
 * in baseMainLayout.
 */
public class CardCallerInfo extends LinearLayout {

	private static final String TAG = CardCallerInfo.class.getSimpleName();
	/**
	 * Must contain every id looked up in init(); findViewById returns null for a missing id, and
	 * the first call on that view then throws a NullPointerException.
	 */
	private ViewGroup baseMainLayout;
	private RelativeLayout phoneImageContainer, appIconContainer,
			contactViewContainer, phoneIconContainerCollapsed;

	private RelativeLayout rl_outer;

	private TextView phonenumberTV, callStatusTV, contactNameTV, calldurationTV;

	private Context context;
	/**
	 * Seconds, cast to int before formatting in setDurationTV.
	 */
	private long callDuration = 0;
	/**
	 * setContactImage replaces this with the spam label for spam calls, and because it runs before
	 * setContactNameIconNumberTV, that label is what the name view shows.
	 */
	private String name;
	private String callType;
	/**
	 * When null, it is filled from the phone state in setContactImage before it is looked up and
	 * formatted.
	 */
	private String number;
	private boolean isBusiness;
	private boolean manualSearch;
	private boolean isSpam;
	private boolean isSearch;
	private HeaderView.IconBackListener iconBackListener;
	private int debugCounter = 0;
	private AcContentViewListener acListener;
	private View contactImage;
	/**
	 * Set to true only when the initials drawable is used as the contact image.
	 */
	private boolean isLetterImage = false;
	private Search search;
	private LinearLayout ll_call;
	private FrameLayout ll_save;
	/**
	 * Compared against raw widthPixels, so this is a pixel count, not dp.
	 */
	private final int SCREEN_WIDTH_LIMIT = 576;
	/**
	 * Carries the gradient background of the collapsed layout.
	 */
	private AppCompatTextView LinearLayoutBackground;
	private CalldoradoApplication calldoradoApplication;
	private boolean isInContacts;
	private XMLAttributes xmlAttributes;

	public CardCallerInfo(ViewGroup baseMainLayout, Context context,
						  String callType, String name, String number, boolean isBusiness,
						  long callDuration, boolean manualSearch, boolean isSpam,
						  boolean isSearch, Search search, boolean isInContacts,
						  AcContentViewListener l) {
		// The fields must all be assigned before init() runs, because every setter it calls reads
		// them.
		super(context);
		this.baseMainLayout = baseMainLayout;
		this.context = context;
		this.name = name;
		this.number = number;
		this.isBusiness = isBusiness;
		this.callDuration = callDuration;
		this.manualSearch = manualSearch;
		this.isSpam = isSpam;
		this.isSearch = isSearch;
		this.search = search;
		this.isInContacts = isInContacts;
		this.callType = callType;
		this.acListener = l;

		init();
	}

	/**
	 * Initialization of all the views, it also sets their backgrounds.
	 */
	public void init() {

		// Cached here for the icon-byte path in addAppIcon.
		xmlAttributes = XMLAttributes.getInstance(context);


		phoneImageContainer = (RelativeLayout) baseMainLayout
				.findViewById(R.id.phone_image);


		appIconContainer = (RelativeLayout) baseMainLayout
				.findViewById(R.id.app_image);
		calldurationTV = (TextView) baseMainLayout
				.findViewById(R.id.call_duration);
		contactNameTV = (TextView) baseMainLayout
				.findViewById(R.id.contact_name_mini);
		phonenumberTV = (TextView) baseMainLayout
				.findViewById(R.id.phonenumber);
		callStatusTV = (TextView) baseMainLayout
				.findViewById(R.id.call_status);
		rl_outer = (RelativeLayout) baseMainLayout.findViewById(R.id.rl_outer);
		contactViewContainer = (RelativeLayout) baseMainLayout
				.findViewById(R.id.rl_contactview_container);
		ll_call = (LinearLayout) baseMainLayout.findViewById(R.id.ll_call);

		ll_save = (FrameLayout) baseMainLayout.findViewById(R.id.ll_save);


		phoneIconContainerCollapsed = (RelativeLayout) baseMainLayout.findViewById(R.id.phone_icon_mini);

		LinearLayoutBackground = (AppCompatTextView) baseMainLayout.findViewById(R.id.ll_underline_bg);
		// Must be set before setBackgroundDrawable, which reads the client config through it.
		calldoradoApplication = CalldoradoApplication.getInstance(context);


		// On a screen 576 px wide or less the duration is hidden. On a wider one setDurationTV
		// still hides it for searches. For example, 540 px hides it and 720 px shows it unless
		// isSearch is set.
		if (checkScreenSize()) {
			calldurationTV.setVisibility(GONE);
		} else {
			setDurationTV();
		}

		setBackgroundDrawable();

		// Has to run before setContactNameIconNumberTV, since it may fill a null number and, for
		// spam, replace name.
		setContactImage();

		setContactNameIconNumberTV();

		addAppIcon();
		setPhoneIconCollapsed();
		setBackgroundDrawableCollapsed();
		setCallStatusTV();
		// Runs last, once the containers it labels have their icons.
		setClickListeners();
	}

	/**
	 * Sets the gradient background of the call layout. Spam calls use the
	 * spam colors, all other calls the after call colors of the client config.
	 */
	private void setBackgroundDrawable() {
		// Normal calls run the config colors left to right. Spam runs right to left, so the spam
		// start color sits on the right edge.
		if (!isSpam) {
			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
					calldoradoApplication.getClientConfig()
							.getAfterCallBgLeftColor(),
					calldoradoApplication.getClientConfig()
							.getAfterCallBgRightColor()});

			ll_call.setBackgroundDrawable(gd);
		} else {

			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.RIGHT_LEFT, new int[]{
					XMLAttributes.getInstance(context)
							.getSpamStartColor(),
					XMLAttributes.getInstance(context)
							.getSpamEndColor()});

			ll_call.setBackgroundDrawable(gd);
		}
	}

	/**
	 * Splits the seconds into hours, minutes and seconds and zero-pads each part to two digits.
	 * For example, 3725 gives 1 hour, 125 seconds left, 2 minutes and 5 seconds, so "01:02:05".
	 * Hours of 100 or more print in full, so 360000 gives "100:00:00".
	 */
	public static String formatSeconds(int timeInSeconds) {
		int hours = timeInSeconds / 3600;
		int secondsLeft = timeInSeconds - hours * 3600;
		int minutes = secondsLeft / 60;
		int seconds = secondsLeft - minutes * 60;

		String hrStr = "";
		String mnStr = "";
		String secStr = "";

		if (hours < 10) {
			hrStr += "0";
		}
		hrStr += hours;

		if (minutes < 10) {
			mnStr += "0";
		}
		mnStr += minutes;

		if (seconds < 10) {
			secStr += "0";
		}
		secStr += seconds;

		Logger2.logDebug(TAG,
				"hrStr = " + hrStr + ";     mnStr = " + mnStr + ",     secStr = "
						+ secStr);

		return hrStr + ":" + mnStr + ":" + secStr;
	}

	/**
	 * Duration timer
	 */

	private void setDurationTV() {
		if (!isSearch) {
			// The empty-string prefix only makes the argument a String.
			calldurationTV.setText("" + formatSeconds((int) callDuration));

		} else {
			calldurationTV.setVisibility(GONE);
		}
	}


	/**
	 * Helper method which determines whether the screen is narrow.
	 *
	 * @return true if the screen width is at most {@link #SCREEN_WIDTH_LIMIT} pixels
	 */
	private boolean checkScreenSize() {
		// Casts getContext() to Activity, so a context that is not an Activity throws
		// ClassCastException here.
		boolean isSmallScreen = false;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		if (metrics.widthPixels <= SCREEN_WIDTH_LIMIT) {
			isSmallScreen = true;
		}

		return isSmallScreen;
	}

	/**
	 * Adds the phone icon to the collapsed layout.
	 */
	private void setPhoneIconCollapsed() {
		// Everything is wrapped so that checked throwables from the reflective call leave through
		// sneakyThrow as unchecked ones.
		try {
			SvgFontView phoneIcon = new SvgFontView(context);
			// Same glyph as the expanded phone icon in setContactNameIconNumberTV.
			phoneIcon.setIcon("\ue91e");
			Logger2.logDebug(TAG, "isSpam = " + isSpam);
			// A spam call gets the spam icon color only when NumberValidator.isCia accepts the
			// String from the reflective call; otherwise the icon is black.
			if (isSpam) {
				// Resolved by reflection through the encoded string table
				String contextValue;
				try {
					// Both the class name and the method name come from decode, with arguments
					// taken from encodedBytes and decodeKey. The method is called with no
					// arguments on context, and its result is cast to String.
					byte classIndex = encodedBytes[38];
					Class<?> target = Class.forName(decode(classIndex, (byte) (classIndex - 1), encodedBytes[38]));
					byte methodIndex = (byte) (decodeKey & 1);
					byte methodOffset = (byte) -encodedBytes[4];
					contextValue = (String) target.getMethod(decode(methodIndex, methodOffset, (byte) (methodOffset & 3)),
							(Class<?>[]) null).invoke(context, (Object[]) null);
				} catch (Throwable e) {
					// Rethrows the wrapped cause, such as the exception thrown inside the invoked
					// method, in place of the reflective wrapper; a throwable without a cause is
					// rethrown as is.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				if (NumberValidator.isCia(contextValue)) {
					phoneIcon.setTextColor(XMLAttributes.getInstance(context)
							.getSpamIconColor());
				} else {
					Logger2.logDebug(TAG, "isSpam1 = " + isSpam);
					phoneIcon.setTextColor(Color.BLACK);
				}
			} else {
				String callButtonIconColor = CalldoradoApplication
						.getInstance(context)
						.getClientConfig().getCustomActionIconColor();
				// A null or empty custom action icon color means black for non-spam calls.
				if (callButtonIconColor == null || callButtonIconColor.isEmpty()) {
					Logger2.logDebug(TAG, "isSpam2 = " + isSpam);
					phoneIcon.setTextColor(Color.BLACK);
				} else {
					// Attempt to parse color code, revert to default if exception
					try {
						// Color.parseColor throws IllegalArgumentException on an unknown string,
						// which falls back to the XMLAttributes fallback color.
						phoneIcon.setTextColor(Color.parseColor(callButtonIconColor));
					} catch (Exception e) {
						Logger2.logError(TAG,
								"Failed to parse custom contactview sms icon color. Reverting back to default.");
						phoneIcon.setTextColor(XMLAttributes.getInstance(context).getFallbackIconColor());
					}
				}
			}
			// Unlike setClickListeners, this checks acListener at tap time, so the icon itself
			// gets a listener even when none was given.
			phoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (acListener != null) {
						acListener.onActionClick();
					}
				}
			});

			DeviceUtils.setRippleBackground(context, phoneIcon, true);

			phoneIconContainerCollapsed.addView(phoneIcon);
		} catch (Throwable undeclared) {
			// sneakyThrow never returns; the throw only lets the compiler accept the statement.
			throw sneakyThrow(undeclared);
		}

	}

	/**
	 * Sets the gradient background of the collapsed layout. Spam calls use the
	 * spam colors, all other calls the after call colors of the client config.
	 */
	private void setBackgroundDrawableCollapsed() {
		if (!isSpam) {
			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
					calldoradoApplication.getClientConfig()
							.getAfterCallBgLeftColor(),
					calldoradoApplication.getClientConfig()
							.getAfterCallBgRightColor()});

			LinearLayoutBackground.setBackgroundDrawable(gd);

		} else {

			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.RIGHT_LEFT, new int[]{
					XMLAttributes.getInstance(context)
							.getSpamStartColor(),
					XMLAttributes.getInstance(context)
							.getSpamEndColor()});

			LinearLayoutBackground.setBackgroundDrawable(gd);

		}
	}

	private void setClickListeners() {

		// Accessibility labels are set every time. The click listeners below are attached only if
		// a listener exists when this runs.
		phoneImageContainer.setContentDescription(StringsRegistry
				.getStringsForLocale(context).tapToCall);
		phoneIconContainerCollapsed.setContentDescription(StringsRegistry
				.getStringsForLocale(context).tapToCall);

		if (acListener != null) {
			phoneImageContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					acListener.onActionClick();

				}
			});

			phoneIconContainerCollapsed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					acListener.onActionClick();
				}
			});

		}

	}

	/**
	 * Sets the call type together with the current time
	 */
	private void setCallStatusTV() {
		// Setting time
		CharSequence currentTime = DateFormat.getTimeFormat(context)
				.format(Calendar.getInstance().getTime());

		callStatusTV.setText("" + callType + " " + currentTime);
	}


	private void addAppIcon() {
		try {

			Logger2.logDebug(TAG, "addAppIcon()");

			XMLAttributes attributes = XMLAttributes.getInstance(context);
			ImageView appIcon = new ImageView(context);

			// A fixed 19 dp square for the app icon.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(19, context), DeviceUtils.dpToPx(19, context));
			appIcon.setLayoutParams(params);

			// With XML attributes, the drawable named by getCurrentXml is looked up in the package
			// named by the reflected String.
			if (attributes.hasXml()) {
				// Resolved by reflection through the encoded string table
				String resourcePackage;
				try {
					byte classIndex = encodedBytes[38];
					Class<?> target = Class.forName(decode(classIndex, (byte) (classIndex - 1), encodedBytes[38]));
					byte methodIndex = (byte) (decodeKey & 1);
					byte methodOffset = (byte) -encodedBytes[4];
					resourcePackage = (String) target.getMethod(decode(methodIndex, methodOffset, (byte) (methodOffset & 3)),
							(Class<?>[]) null).invoke(context, (Object[]) null);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				int idP = this.getResources().getIdentifier(attributes.getCurrentXml(), "drawable", resourcePackage);
				// getIdentifier returns 0 when no drawable of that name exists, and in that case
				// no icon is added.
				if (idP != 0) {
					Logger2.logDebug(TAG, "adding icon to contentView1");
					appIcon.setImageResource(idP);
					appIconContainer.addView(appIcon);
				}
			} else {
				try {
					Logger2.logDebug(TAG, "adding icon to contentView2");
					// The bitmap is decoded before the length check, but the view is added only
					// for a non-empty array. Null icon bytes throw a NullPointerException, which
					// is caught and logged.
					byte[] garbageIco = XMLAttributes.getInstance(context).getIconBytes();
					appIcon.setImageBitmap(DeviceUtils.decodeSampledBitmap(xmlAttributes.getIconBytes()));
					appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
					if (garbageIco.length > 0) {
						appIconContainer.addView(appIcon);
					}

				} catch (NullPointerException e) {
					Logger2.logError(TAG, "app_icon bitmap is missing!");
				}
			}
		} catch (Throwable undeclared) {
			// Rethrows any failure unchecked, including one from the reflective lookup.
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Sets the contact name, the phone icon and the phone number, and colors
	 * the texts and the icon. Spam calls get their own icon colors.
	 */
	private void setContactNameIconNumberTV() {
		try {
			// The given name is shown unless it is empty or matches, ignoring case, the
			// unknown-caller or unknown-contact label. In those cases the unknown-caller label is
			// shown with all Unicode punctuation removed, so a label "Unknown." would show as
			// "Unknown".
			if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase(StringsRegistry
					.getStringsForLocale(context).unknownCaller) &&
					!name.equalsIgnoreCase(StringsRegistry
							.getStringsForLocale(context).unknownContactLabel)) {
				contactNameTV.setText(name);
			} else {
				contactNameTV.setText(StringsRegistry
						.getStringsForLocale(context).unknownCaller
						.replaceAll("\\p{P}", ""));
			}

			SvgFontView phoneIcon = new SvgFontView(context);
			phoneIcon.setIcon("\ue91e");
			// The spam check mirrors setPhoneIconCollapsed, but the non-matching and default cases
			// use the XMLAttributes icon color instead of black.
			if (isSpam) {
				// Resolved by reflection through the encoded string table
				String contextValue;
				try {
					byte classIndex = encodedBytes[38];
					Class<?> target = Class.forName(decode(classIndex, (byte) (classIndex - 1), encodedBytes[38]));
					byte methodIndex = (byte) (decodeKey & 1);
					byte methodOffset = (byte) -encodedBytes[4];
					contextValue = (String) target.getMethod(decode(methodIndex, methodOffset, (byte) (methodOffset & 3)),
							(Class<?>[]) null).invoke(context, (Object[]) null);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}

				if (NumberValidator.isCia(contextValue)) {
					phoneIcon.setTextColor(
							XMLAttributes.getInstance(context).getSpamIconColor());
				} else {
					phoneIcon.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}
			} else {
				String callButtonIconColor = CalldoradoApplication
						.getInstance(context).getClientConfig().getCustomActionIconColor();

				if (callButtonIconColor == null || callButtonIconColor.isEmpty()) {
					phoneIcon.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				} else {
					// Attempt to parse color code, revert to default if exception
					try {
						phoneIcon.setTextColor(Color.parseColor(callButtonIconColor));
					} catch (Exception e) {
						Logger2.logError(TAG,
								"Failed to parse custom contactview sms icon color. Reverting back to default.");
						phoneIcon.setTextColor(XMLAttributes.getInstance(context).getFallbackIconColor());
					}
				}
			}

			DeviceUtils.setRippleBackground(context, phoneIcon, true);

			ClientConfig cds = CalldoradoApplication
					.getInstance(context).getClientConfig();

			// Applied after the branch above, so the config text-and-icon color is the one the
			// icon keeps.
			phoneIcon.setTextColor(cds.getAfterCallTextAndIconColor());

			phoneImageContainer.addView(phoneIcon);


			phonenumberTV.setTextColor(cds.getAfterCallTextAndIconColor());

			calldurationTV
					.setTextColor(cds.getAfterCallTextAndIconColor());
			callStatusTV
					.setTextColor(cds.getAfterCallTextAndIconColor());

			// Phone number -------------- START
			String phone = DeviceUtils.formatPhoneNumber(context, number, search);
			SpannableString content = new SpannableString(phone);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			phonenumberTV.setText(phone);

			DeviceUtils
					.setRippleBackground(context, phonenumberTV, true);
			// Phone number -------------- END
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}

	}


	/**
	 * Sets the contact image: a spam icon, a business icon, the contact photo,
	 * the initials of the first and last name, or a placeholder image.
	 */
	private void setContactImage() {

		CircleImageView contactImageView = new CircleImageView(context);
		CircleRelativeViewgroup circleBg = null;


		// A missing number falls back to the one the phone state currently holds.
		if (number == null) {
			number = CalldoradoApplication
					.getInstance(context)
					.getPhoneState()
					.getPhoneNumber();
		}
		// A URI exists only when a contact matches the number; the spam check comes first, so spam
		// wins even for a saved contact.
		Contact contact = ContactApi.getApi().getContactByPhone(context, number);
		Uri contactUri = null;
		if (contact != null) {
			contactUri =  ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
		}

		// Spam shows a white glyph rendered to a bitmap on the spam start color, and the caller
		// label is switched to the spam label.
		if (isSpam) {

			Logger2.logDebug(TAG, "SPAM");

			contactImageView.setFillColor(XMLAttributes.getInstance(context)
					.getSpamStartColor());
			SvgFontView sfv = new SvgFontView(context, "\ue905");
			sfv.setColor(Color.WHITE);
			sfv.setSize(55);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, DeviceUtils.dpToPx(12, context));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			sfv.setLayoutParams(params);

			int padding = 0;

			if (context != null) {
				// Converts 5 dp to pixels, rounded up; at density 2.0 that is 10 px, giving the
				// glyph 20 px of padding on the left, right and bottom.
				padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
						context.getResources().getDisplayMetrics()));
			}

			sfv.setPadding(2 * padding, 0, 2 * padding, 2 * padding);

			contactImageView.setImageBitmap(DeviceUtils.viewToBitmap(sfv));


			name = StringsRegistry
					.getStringsForLocale(context).spamCallerLabel;
		} else if (isBusiness && contactUri == null) {
			Logger2.logDebug(TAG, "isBusiness && contactUri==null");
			circleBg = new CircleRelativeViewgroup(context);

			circleBg.setCircleRadius(34);
			circleBg.setFillColor(XMLAttributes
					.getInstance(context).getBusinessColor());


			// Only this branch sets setcXY; the argument is passed as given.
			contactImageView.setcXY(2.4f);
			SvgFontView sfv = new SvgFontView(context, "\ue923");
			sfv.setDrawAsCircle(true);
			sfv.setSize(72);
			sfv.setColor(Color.WHITE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The glyph image is offset by 12 dp from the left and 14 dp from the top inside the
			// circle.
			params.setMargins(DeviceUtils.dpToPx(12, context), DeviceUtils.dpToPx(14, context), 0, 0); // Left and top margins

			contactImageView.setImageBitmap(DeviceUtils.viewToBitmap(sfv));

			circleBg.addView(contactImageView,
					params);


		} else {

			Bitmap mBitmap = null;

			if (contactUri != null) {
				Logger2.logDebug(TAG, "contactUri!=null");
				// A SQLiteException from the photo query is swallowed, leaving mBitmap null, so
				// the initials or the placeholder are shown instead.
				try {
					InputStream mInputStream = ContactsContract.Contacts
							.openContactPhotoInputStream(context.getContentResolver(), contactUri);
					mBitmap = BitmapFactory.decodeStream(mInputStream);
					if (mInputStream != null) {
						try {
							// A failure to close the stream is ignored; the bitmap has already
							// been decoded by then.
							mInputStream.close();
						} catch (IOException e) {
						}
					}
				} catch (SQLiteException e) {

				}
			}

			Logger2.logDebug(TAG, "contact bmp = " + mBitmap);

			// The decoded bitmap only proves a photo exists; Picasso then loads the same contact
			// URI itself, resized to a 65 dp square.
			if (mBitmap != null) {

				Logger2.logDebug(TAG, "contactUri!=null");
				contactImageView.setVisibility(View.VISIBLE);
				Picasso.with(context).load(contactUri)
						.resize(DpUtils.getPx65Dp(context), DpUtils.getPx65Dp(context))
						.into(contactImageView);

			} else {

				contactImageView.setFillColor(Color.TRANSPARENT);

				if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase(StringsRegistry
						.getStringsForLocale(context).unknownCaller) &&
						!name.equalsIgnoreCase(StringsRegistry
								.getStringsForLocale(context).unknownContactLabel)) {

					if (!TextUtils.isEmpty(name)) {
						String firstname = "";
						String lastname = "";
						// Splits on single spaces and keeps the first and last piece. For example,
						// "Ab Cd Ef" gives "Ab" and "Ef" and initials "AE", and "Ab  Ef" with two
						// spaces still ends in "Ef". A name of only spaces splits into no pieces,
						// leaving the initials empty.
						String arr[] = name.split(" ");
						for (int i = 0; i < arr.length; i++) {
							if (arr.length == 1) {
								// If only name or lastname is present, but not
								// seperated by " "
								firstname = arr[0];
								lastname = "";
							} else
							{
								firstname = arr[0];
								lastname = arr[arr.length - 1];
							}
						}
						Logger2.logDebug(TAG, "Firstname: " + firstname);
						Logger2.logDebug(TAG, "Lastname: " + lastname);
						String initials = "";
						initials += !TextUtils.isEmpty(firstname) ? firstname
								.substring(0, 1) : "";
						initials += !TextUtils.isEmpty(lastname) ? lastname
								.substring(0, 1) : "";

						// A 65 dp square drawable showing the one or two initials in bold grey on
						// a light grey fill.
						LetterShapeDrawable mLetteredDrawable = LetterShapeDrawable.newBuilder()
								.options()
								.setWidth(DeviceUtils.dpToPx(65, context))
								.setHeight(DeviceUtils.dpToPx(65, context))
								.setTextColor(Color.parseColor("#707070"))
								.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL))
								.setTextSize(DeviceUtils.dpToPx(26, context))
								.bold()
								.toStarter()
								.rectangle(initials);

						contactImageView.setFillColor(Color.parseColor("#ebebeb"));
						contactImageView.setImageDrawable(mLetteredDrawable);
						isLetterImage = true;
					}

				} else {

					Logger2.logDebug(TAG, "Display unknown placeholder image");

					// An empty or unknown name with no photo gets a grey placeholder glyph on a
					// rounded light grey background.
					SvgFontView sfv = new SvgFontView(context, "\ue911");
					sfv.setColor(Color.parseColor("#A4A4A4"));
					sfv.setSize(55);

					int padding = 0;

					if (context != null) {
						padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue
										.COMPLEX_UNIT_DIP,
								5, context.getResources()
										.getDisplayMetrics()));
					}

					sfv.setPadding(padding, padding, padding, padding);

					DeviceUtils.setRoundedBackground(contactImageView,
							Color.parseColor("#ebebeb"), 35);
					contactImageView.setImageBitmap(DeviceUtils.viewToBitmap(sfv));

				}

			}
		}

		// Only non-business calls get the 5 dp left padding, including spam calls not flagged as
		// business.
		if (!isBusiness) {

			int padding = 0;
			if (context != null) {
				padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
						context.getResources()
								.getDisplayMetrics()));
			}
			contactViewContainer.setPadding(padding, 0, 0, 0);
		}

		// circleBg is set only in the business branch. Every other image gets a border and is
		// added directly with a 10 dp top margin.
		if (circleBg != null) {
			contactViewContainer.addView(circleBg);
		} else

		{
			Logger2.logDebug(TAG, "handling circle1");

			// Reuses the custom action icon color for the border; when it is null, empty or
			// unparseable, the border is white.
			String circleBorderColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();


			if (circleBorderColor == null || circleBorderColor.isEmpty()) {
				contactImageView.setBorderColor(Color.WHITE);
			} else {
				try {
					contactImageView.setBorderColor(Color.parseColor(circleBorderColor));
				} catch (Exception e) {
					Logger2.logError(TAG,
							"Failed to parse custom circle image border color. Reverting back to default.");
					contactImageView.setBorderColor(Color.WHITE);
				}
			}

			contactImageView.setBorderWidth(DeviceUtils.dpToPx(2, context));

			contactImageView.setPadding(DeviceUtils.dpToPx(2, context), DeviceUtils.dpToPx(2, context), DeviceUtils.dpToPx(2, context), DeviceUtils.dpToPx(2, context));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, DeviceUtils.dpToPx(10, context), 0, 0);
			contactViewContainer.addView(contactImageView, params);

		}
	}

	/**
	 * The contact must not be null. Only a non-null name replaces the shown name; the image and
	 * number stay as they are.
	 */
	public void updateView(Contact contact) {
		if (contact.getName() != null) {
			contactNameTV.setText(contact.getName());
		}
	}

	/**
	 * The single callback for taps on the expanded and collapsed phone icons.
	 */
	public interface AcContentViewListener {
		void onActionClick();
	}

	/**
	 * Filled by the static initializer before any instance exists, and read by decode and the
	 * reflective lookups.
	 */
	private static byte[] encodedBytes;
	/**
	 * Its lowest bit gives the index argument for the method-name decode.
	 */
	private static int decodeKey;

	static {
		initEncodedData();
	}

	/**
	 * Decodes an entry of the encoded string table.
	 */
	private static String decode(int index, byte offset, byte lengthKey) {
		int tablePosition = offset;
		int decodedBytesIndex = 0;
		byte[] table = encodedBytes;
		tablePosition += 4;
		int lastIndex = 23 - 9 * lengthKey;
		int currentDecodeValue = 6 * index;
		currentDecodeValue += 97;
		byte[] decodedBytes = new byte[lastIndex];
		lastIndex--;
		int previousValue = 0;
		int delta = 0;
		boolean write;
		// With no table, the loop first computes a value from the start value and offset + 4
		// instead of writing the start value.
		if (table == null) {
			previousValue = currentDecodeValue;
			delta = tablePosition;
			write = false;
		} else {
			write = true;
		}

		while (true) {
			if (write) {
				decodedBytes[decodedBytesIndex] = (byte) currentDecodeValue;
				// Returns as soon as the last slot is written, so the loop never reads past the
				// needed table entries.
				if (decodedBytesIndex == lastIndex) return new String(decodedBytes, 0);
				tablePosition++;
				decodedBytesIndex++;
				previousValue = currentDecodeValue;
				delta = table[tablePosition];
				write = false;
				continue;
			}
			currentDecodeValue = previousValue + -delta - 8;
			write = true;
		}

	}

	/**
	 * Runs once from the static block; decode depends on these values.
	 */
	private static void initEncodedData() {
		encodedBytes = new byte[]{84, -68, -8, 113, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
				-17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16,
				2, -14, -6, 15, -27, -20, 0};
		decodeKey = 63;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is rethrown unchanged
		// without a throws clause. The RuntimeException return type lets callers write "throw
		// sneakyThrow(...)".
		throw (T) thrown;
	}


}
