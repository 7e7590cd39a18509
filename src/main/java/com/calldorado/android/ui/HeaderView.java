/*
 * Builds a fixed-height horizontal header bar in code, with a leading icon, a title that fills the
 * free width, and optional settings and close buttons, all laid out in one pass when either
 * constructor calls init. The flags given to the constructor choose the leading icon (a meta-data
 * named drawable, a layout-configured drawable, raw icon bytes or a back arrow) and the title
 * text. Colors come from the shared client config when the gradient background is on, otherwise
 * from XMLAttributes. Clicks go to the caller's IconBackListener or to the hosting activity. A
 * static initializer fills a byte table that a helper reads to name a class and method, which are
 * invoked on the context to get the package name.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.blocking.BlockActivity;
import com.calldorado.android.ui.views.HeaderViewAttr;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

/**
 * This class has the title and settings button
 *
 */
public class HeaderView extends LinearLayout {

	private static final String TAG = HeaderView.class.getSimpleName();
	/**
	 * Layout params for the close button; assigned only when XMLAttributes enables the close
	 * button.
	 */
	LayoutParams closeParams;
	Context mContext;
	private boolean manualSearch = false;
	private ImageView mCloseIcon;
	private TextView mSave;
	private SvgFontView mSettingsIcon;
	private SvgFontView mMenuIcon;
	private IconBackListener callback;
	private HeaderViewAttr headerViewAttr = new HeaderViewAttr();
	private boolean isCia = false;
	private boolean isSearchSrc = false;
	private boolean isUnknown = false;
	private boolean isBlockActivity = false;
	/**
	 * Counts clicks on the leading icon while the config flag is on; reset to 0 each time it
	 * reaches 2.
	 */
	private int debugCounter = 0;
	private IconBackListener iconBackListener;
	/**
	 * Selects the settings glyph and, in the app-icon branch, the icon size; "a" and "b" are the
	 * values the code tests.
	 */
	private String acType = "a";
	/**
	 * Both constructors set this to true before init runs, and init reads it to pick the
	 * background and title colors.
	 */
	private boolean useGraduatedBackground = false;
	LayoutParams settingsParams;

	/**
	 * Passes a null header text to init, so when isBlockActivity is true the title text is set to
	 * null.
	 */
	public HeaderView(Context context, AttributeSet attrs, boolean settingsHeader,
			boolean isCia, boolean isSearchSrc, boolean manualSearch,
			ImageView icon, boolean isUnknown, boolean isBlockActivity,
			String acType, IconBackListener iconBackListener) {
		super(context, attrs);
		this.mContext = context;

		this.isCia = isCia;
		this.isSearchSrc = isSearchSrc;
		this.manualSearch = manualSearch;
		this.isUnknown = isUnknown;
		this.iconBackListener = iconBackListener;
		this.isBlockActivity = isBlockActivity;
		this.acType = acType;
		useGraduatedBackground = true;
		init(context, settingsHeader, icon, null);
	}

	/**
	 * Same as the other constructor but forwards headerText, which becomes the title when
	 * isBlockActivity is true; acType keeps its field default "a".
	 */
	public HeaderView(Context context, AttributeSet attrs, boolean settingsHeader,
			boolean isCia, boolean isSearchSrc, boolean manualSearch,
			ImageView icon, boolean isUnknown, boolean isBlockActivity,
			String acType, String headerText, IconBackListener iconBackListener) {
		super(context, attrs);
		this.mContext = context;

		this.isCia = isCia;
		this.isSearchSrc = isSearchSrc;
		this.manualSearch = manualSearch;
		this.isUnknown = isUnknown;
		this.iconBackListener = iconBackListener;
		this.isBlockActivity = isBlockActivity;
		useGraduatedBackground = true;
		init(context, settingsHeader, icon, headerText);
	}

	/**
	 * Initializes view
	 *
	 * @param context
	 * @param settingsHeader
	 *            include or exclude save button
	 * @param icon
	 *            callerID icon
	 * @param headerText
	 *            title shown in the blocking screen
	 */
	private void init(final Context context, boolean settingsHeader, ImageView icon,
			final String headerText) {
		// Any throwable, including checked ones from the reflective invoke, reaches the catch at
		// the end and is rethrown unchanged, so init declares none.
		try {
			mContext = context;

			setTag(TAG);

			float defaultHeight = 48; // default height header

			float defaultIconWidth = 30; // default width callerID icon

			float sidePadding = 14;

			float sideMargin = 10;

			// Converts dp to pixels and rounds up; at density 1.5, 48dp gives 72px, 30dp gives
			// 45px, 14dp 21px and 10dp 15px. A null context yields 0.
			int headerHeight = (context != null) ? (int) Math.ceil(TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight,
							context.getResources().getDisplayMetrics())) : 0;

			int internalVerticalIconWidth = (context != null) ? (int) Math
					.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							defaultIconWidth, context.getResources()
									.getDisplayMetrics())) : 0;

			int iconSidePadding = (context != null) ? (int) Math
					.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							sidePadding, context.getResources()
									.getDisplayMetrics())) : 0;

			int iconSideMargin = (context != null) ? (int) Math
					.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							sideMargin, context.getResources()
									.getDisplayMetrics())) : 0;

			// Width matches the parent and height is the converted 48dp; this runs before the
			// edit-mode check, so the layout preview still gets the size.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
			this.setLayoutParams(layoutParams);

			// In the layout editor only the sizing above is applied; no children, colors or
			// listeners are added.
			if (isInEditMode()) {
				return;
			}

			// Left-to-right gradient between the two after-call colors from the client config.
			if (useGraduatedBackground) {
				final ClientConfig cc = CalldoradoApplication.getInstance(context).getClientConfig();
				setBackgroundDrawable(new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
						cc.getAfterCallBgLeftColor(),
						cc.getAfterCallBgRightColor()}));
			} else {
				setBackgroundColor(XMLAttributes.getInstance(context).getHeaderBackgroundColor());
			}

			XMLAttributes xml = XMLAttributes.getInstance(getContext());

			// Reads a drawable name from the application's meta-data and, if present, adds an
			// image of that drawable as the leading icon.
			if (isCia) {
				Logger2.logDebug(TAG, "isCia ");
				ApplicationInfo ai = null;
				try {
					PackageManager packageManager = mContext.getPackageManager();
					// Package name looked up reflectively through encoded names
					String packageName;
					// The package name is the String returned by invoking the resolved method on
					// mContext; if the call fails with a wrapped cause, the cause is rethrown so
					// the outer catch sees the original exception.
					try {
						byte classNameLength = (byte) (encodedData[5] - 1);
						Class<?> decodedClass = Class.forName(decodeString(classNameLength,
								(byte) -classNameLength, encodedData[38]));
						byte methodNameLength = encodedData[38];
						byte methodNameOffset = (byte) -encodedData[4];
						packageName = (String) decodedClass.getMethod(
								decodeString(methodNameLength, methodNameOffset, (byte) (methodNameOffset & 3)),
								(Class<?>[]) null).invoke(mContext, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					ai = packageManager.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String iconName = (ai != null && ai.metaData != null)
						? ai.metaData.getString("com.calldorado.icontopbarcia") : null;

				if (iconName != null) {
					ImageView ciaIcon = new ImageView(mContext);

					LayoutParams iconLayoutParams = new LayoutParams(	LayoutParams.WRAP_CONTENT, 	LayoutParams.WRAP_CONTENT);

					iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;

					// Left margin is the configured side margin and top and bottom both use the
					// configured vertical margin, each converted from dp and rounded up.
					int marginLeft = (context != null) ? (int) Math
							.ceil(TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP,
									XMLAttributes.getInstance(mContext)
											.getHeaderSideMargin(), context
											.getResources()
											.getDisplayMetrics()))
							: 0;
					int marginTop = (context != null) ? (int) Math
							.ceil(TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP,
									XMLAttributes.getInstance(mContext)
											.getHeaderVerticalMargin(),
									context.getResources()
											.getDisplayMetrics())) : 0;

					iconLayoutParams.setMargins(marginLeft, marginTop, 0,
							marginTop);
					ciaIcon.setPadding(0, 0, iconSidePadding, 0);
					Resources resources = getResources();
					String packageName;
					try {
						byte classNameLength = (byte) (encodedData[5] - 1);
						Class<?> decodedClass = Class.forName(decodeString(classNameLength,
								(byte) -classNameLength, encodedData[38]));
						byte methodNameLength = encodedData[38];
						byte methodNameOffset = (byte) -encodedData[4];
						packageName = (String) decodedClass.getMethod(
								decodeString(methodNameLength, methodNameOffset, (byte) (methodNameOffset & 3)),
								(Class<?>[]) null).invoke(mContext, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					// Looks the meta-data name up as a drawable in the resolved package and sets
					// that resource on the new image.
					int identifier = resources.getIdentifier(iconName, "drawable", packageName);
					ciaIcon.setImageResource(identifier);



					addView(ciaIcon, iconLayoutParams);
				}
			} else if (!isBlockActivity
					&& (xml.isUseLogo() || isSearchSrc || manualSearch)) {
				Logger2.logDebug(TAG, "xml.isUseLogo() ");
				// With layout XML present the current XML name is used as a drawable name;
				// getIdentifier returns 0 when no such drawable exists, and then no icon is added.
				if (xml.hasXml()) {
					String iconName = xml.getCurrentXml();
					Resources resources = getResources();
					String packageName;
					try {
						byte classNameLength = (byte) (encodedData[5] - 1);
						Class<?> decodedClass = Class.forName(decodeString(classNameLength,
								(byte) -classNameLength, encodedData[38]));
						byte methodNameLength = encodedData[38];
						byte methodNameOffset = (byte) -encodedData[4];
						packageName = (String) decodedClass.getMethod(
								decodeString(methodNameLength, methodNameOffset, (byte) (methodNameOffset & 3)),
								(Class<?>[]) null).invoke(this.getContext(), (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					int identifier = resources.getIdentifier(
							iconName,
							"drawable",
							packageName
					);

					if (identifier != 0) {
						icon.setImageResource(identifier);
						icon.setContentDescription(StringsRegistry
								.getStringsForLocale(context).applicationIcon);
						LayoutParams iconLayoutParams = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);

						iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;

						int marginLeft = (context != null) ? (int) Math
								.ceil(TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP,
										XMLAttributes.getInstance(mContext)
												.getHeaderSideMargin(), context
												.getResources()
												.getDisplayMetrics()))
								: 0;
						int marginTop = (context != null) ? (int) Math
								.ceil(TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP,
										XMLAttributes.getInstance(mContext)
												.getHeaderVerticalMargin(),
										context.getResources()
												.getDisplayMetrics())) : 0;
						// Computed the same way as marginTop, so the icon is vertically symmetric.
						int marginBottom = (context != null) ? (int) Math
								.ceil(TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP,
										XMLAttributes.getInstance(mContext)
												.getHeaderVerticalMargin(),
										context.getResources()
												.getDisplayMetrics())) : 0;

						iconLayoutParams.setMargins(marginLeft, marginTop, 0,
								marginBottom);
						addView(icon, iconLayoutParams);
					}
				} else {
					// Falls back to raw icon bytes; if getIconBytes returns null, reading its
					// length throws, the catch logs it and no icon is added.
					try {
						Logger2.logDebug(TAG, "use app icon");
						final byte[] appIcon = XMLAttributes.getInstance(mContext)
								.getIconBytes();
						Bitmap bm = BitmapFactory.decodeByteArray(appIcon, 0,
								appIcon.length);
						icon.setImageBitmap(bm);

						LayoutParams iconLayoutParams;

						// For "b" the icon is 80% of 30dp, e.g. at density 2.0: 60px times 0.8 is
						// 48px square; otherwise it is the full 60px square.
						if (acType.equals("b")) {
							int width = (int) (((context != null) ? (int) Math
									.ceil(TypedValue
											.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													defaultIconWidth,
													context.getResources()
															.getDisplayMetrics()))
									: 0) * 0.8);
							int height = (int) (((context != null) ? (int) Math
									.ceil(TypedValue
											.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													defaultIconWidth,
													context.getResources()
															.getDisplayMetrics()))
									: 0) * 0.8);

							iconLayoutParams = new LayoutParams(width, height);
						} else {
							iconLayoutParams = new LayoutParams(internalVerticalIconWidth, internalVerticalIconWidth);
						}

						iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
						iconLayoutParams.setMargins(iconSideMargin, 0,
								iconSidePadding, 0);

						icon.setScaleType(ImageView.ScaleType.FIT_XY);
						icon.setContentDescription(StringsRegistry
								.getStringsForLocale(context).applicationIcon);

						// An empty byte array still sets the decoded bitmap but keeps the icon out
						// of the layout.
						if (appIcon.length > 0) {
							addView(icon, iconLayoutParams);
						}
					} catch (NullPointerException e) {
						Logger2.logError(TAG, "app_icon bitmap is missing!");
					}
				}
			} else if (isBlockActivity) {
				// Block screens get a white back arrow whose click calls onBackClicked, so
				// iconBackListener must be non-null here; left and right margins both use the
				// configured side margin.
				try {
					Logger2.logDebug(TAG, "backarrow icon for blocking");
					SvgFontView backArrow = new SvgFontView(context, "\uE924");
					backArrow.setClickable(true);
					backArrow.setColor(Color.parseColor("#FFFFFF"));
					backArrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iconBackListener.onBackClicked();
						}
					});
					LayoutParams iconLayoutParams = new LayoutParams(
							internalVerticalIconWidth, internalVerticalIconWidth);

					iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
					int marginLeft = (context != null) ? (int) Math
							.ceil(TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP,
									XMLAttributes.getInstance(context)
											.getHeaderSideMargin(),
									context.getResources().getDisplayMetrics()))
							: 0;

					int marginLeftBack = (context != null) ? (int) Math
							.ceil(TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP,
									XMLAttributes.getInstance(context)
											.getHeaderSideMargin(),
									context.getResources().getDisplayMetrics()))
							: 0;

					iconLayoutParams.setMargins(marginLeft, 0, marginLeftBack, 0);

					addView(backArrow, iconLayoutParams);
				} catch (NullPointerException e) {
					Logger2.logError(TAG, "app_icon bitmap is missing!");
				}
			}
			final ClientConfig clientConfig = CalldoradoApplication
					.getInstance(context).getClientConfig();
			// The listener is set even when no branch added the icon. With the config flag on,
			// every second click calls onDebugCounterReached; with it off, a click calls
			// onBackClicked only for search results.
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (clientConfig.getQwcbEnabled()) {
						debugCounter++;
						if (debugCounter == 2) {
							debugCounter = 0;
							iconBackListener.onDebugCounterReached();
						}
					} else {
						if (isSearchSrc) {
							iconBackListener.onBackClicked();
						}
					}
				}
			});
			// Only logged: density 2.0 gives 2.0 times 160, so 320.
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int densityDpi = (int) (metrics.density * 160);
			Logger2.logDebug(TAG, "densityDpi " + densityDpi);
			Logger2.logDebug(TAG, "metrics.density " + metrics.density);

			TextView title = new TextView(context);

			// A block screen shows the given header text and a non-manual search shows the
			// search-result label; otherwise the fallback below applies.
			if (isBlockActivity) {
				title.setText(headerText);
			} else if (isSearchSrc && !manualSearch) {
				title.setText(StringsRegistry.getStringsForLocale(context).searchResultLabel);
			} else {
				// The title uses the config's custom top bar text. When it is null, the app name
				// is used.
				String packageName = CalldoradoApplication.getInstance(context).getClientConfig()
						.getCustomTopBarText();
				if (packageName != null) {
					try {
						title.setText(packageName);
					} catch (Exception e) {
						Logger2.logError(TAG,
								"Failed to use custom top bar text. Reverting back to default.");
						title.setText(DeviceUtils.getAppName(getContext()));
					}
				} else {
					title.setText(DeviceUtils.getAppName(getContext()));
				}
			}

			// One line ending in an ellipsis keeps a long title from pushing the trailing buttons
			// out of the bar.
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setSingleLine();

			String color = CalldoradoApplication.getInstance(context).getClientConfig()
					.getCustomAppNameColor();

			// Because both constructors turn the gradient on, the custom name color is skipped and
			// the config's after-call text color is used.
			if (!useGraduatedBackground && color != null && !color.isEmpty()) {
				try {
					title.setTextColor(Color.parseColor(color));
				} catch (Exception e) {
					Logger2.logError(TAG,
							"Failed to parse custom topbar text color. Reverting back to default.");
					title.setTextColor(XMLAttributes.getInstance(context)
							.getHeaderTextColor());
				}
			} else {
				if (useGraduatedBackground) {
					title.setTextColor(CalldoradoApplication.getInstance(context)
							.getClientConfig().getAfterCallTextAndIconColor());
				} else {
					title.setTextColor(XMLAttributes.getInstance(context)
							.getHeaderTextColor());
				}
			}

			title.setTypeface(null, headerViewAttr.getMaxLines());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					headerViewAttr.getTextSize());

			// Computed but not applied; the title keeps zero padding
			int leftPadding = context != null ? (int) Math.ceil(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					XMLAttributes.getInstance(mContext).getHeaderSideMargin(), context
							.getResources().getDisplayMetrics())) : 0;

			title.setPadding(0, 0, 0, 0);
			// Zero width with weight 1 gives the title whatever width the leading icon and
			// trailing buttons leave.
			LayoutParams titleLayoutParams = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1f);
			titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			// A title click raises SettingsActivity.clickCounter only while
			// SettingsActivity.isVisible is true.
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SettingsActivity.isVisible) {
						SettingsActivity.clickCounter++;
					}
				}


			});
			addView(title, titleLayoutParams);

			if (!isBlockActivity) {
				mSettingsIcon = new SvgFontView(context, "\uE914");
				mSettingsIcon.setClickable(true);
				mSettingsIcon.setColor(XMLAttributes.getInstance(context).getHeaderIconColor());
				mSettingsIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (context instanceof CallerIdActivity) {
							((CallerIdActivity) context).openSettings();
						} else if(context instanceof BlockActivity){
							((BlockActivity) context).finish();
						}
					}
				});
			}

			mMenuIcon = new SvgFontView(context, "\uE914");
			mMenuIcon.setClickable(true);

			// Centered params with a right margin of 10dp, used when the settings icon is added at
			// the end.
			LayoutParams settingsParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			settingsParams.setMargins(0, 0, iconSideMargin, 0);
			settingsParams.gravity = Gravity.CENTER;

			// The save text view exists only for a settings header and gets the fixed id 8000.
			if (settingsHeader) {
				mSave = new TextView(getContext());

				mSave.setId(8000);
			}

			if (mSave != null && !settingsHeader) {
				mSave.setVisibility(View.GONE);
			}
			// The same XMLAttributes check guards the listener setup and the addView below, so
			// mCloseIcon and closeParams are non-null wherever they are used.
			if (XMLAttributes.getInstance(context).isShowCloseButton()) {
				mCloseIcon = new ImageView(context);



				closeParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

				closeParams.gravity = Gravity.CENTER;
			}

			mMenuIcon.setColor(XMLAttributes.getInstance(context).getHeaderIconColor());
			mMenuIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});

			// Picks the settings glyph by acType; any other value keeps the icon created earlier,
			// or leaves mSettingsIcon null on a block screen.
			if (acType.equals("a")) {
				mSettingsIcon = new SvgFontView(context, "\uE914");
			} else if (acType.equals("b")) {
				mSettingsIcon = new SvgFontView(context, "\uE93C");
			}

			if (!isBlockActivity) {

				mSettingsIcon.setClickable(true);

				String color3 = CalldoradoApplication.getInstance(context).getClientConfig()
						.getCustomSettingsIconColor();
				// Color.parseColor throws on a string it cannot parse, and then the XMLAttributes
				// icon color is used instead.
				if (color3 != null && !color3.isEmpty()) {
					try {
						mSettingsIcon.setColor(Color.parseColor(color3));
					} catch (Exception e) {
						Logger2.logError(
								TAG,
								"Failed to parse custom topbar settings icon color. Reverting back to default.");
						mSettingsIcon.setColor(XMLAttributes.getInstance(
								context).getHeaderIconColor());
					}
				} else {
					mSettingsIcon.setColor(XMLAttributes.getInstance(context)
							.getHeaderIconColor());
				}

				mSettingsIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Settings open only when the header sits in a CallerIdActivity; any other
						// context ignores the click.
						if (context instanceof CallerIdActivity) {
							((CallerIdActivity) context).openSettings();
						}
					}
				});

				// For CIA headers the icon is hidden but still added below, so it keeps its slot
				// in the view tree.
				if (isCia)
					mSettingsIcon.setVisibility(View.GONE);

				if (!isBlockActivity)
					DeviceUtils.setRippleBackground(context, mSettingsIcon, true);
			}

			DeviceUtils.setRippleBackground(context, mMenuIcon, true);
			if (XMLAttributes.getInstance(context).isShowCloseButton()) {
				// Casts mContext to Activity, so the close button only works when the header is
				// built with an activity context.
				mCloseIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Logger2.logDebug(TAG, "Close is choosen...");
						((Activity) mContext).finish();

					}
				});
				// Light gray when pressed and transparent otherwise, with right padding equal to
				// the converted side margin.
				mCloseIcon.setBackgroundDrawable(DeviceUtils
						.createColorSelector(Color.parseColor("#D4D4D4"), Color.TRANSPARENT));

				mCloseIcon.setPadding(0, 0,
						context != null ? (int) Math.ceil(TypedValue
								.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
										XMLAttributes.getInstance(mContext)
												.getHeaderSideMargin(), context
												.getResources()
												.getDisplayMetrics())) : 0, 0);
			}


			// Children are added in order, so left to right the bar reads: leading icon, title,
			// settings icon, close button.
			if (!isBlockActivity && (!isSearchSrc || manualSearch)) {
				addView(mSettingsIcon, settingsParams);
			}
			if (XMLAttributes.getInstance(context).isShowCloseButton()) {
				addView(mCloseIcon, closeParams);
			}
		} catch (Throwable throwable) {
			// rethrow always throws, and the throw here only satisfies the compiler.
			throw rethrow(throwable);
		}

	}

	/**
	 * Returns HeaderViewAttr class
	 *
	 * @return headerViewAttr
	 */
	public HeaderViewAttr getHeaderViewAttr() {
		return headerViewAttr;
	}

	/**
	 * Add settings style.
	 */
	public void addSettingsStyle() {
		// Hides the settings, menu and close buttons; the null checks cover headers where they
		// were never created.
		if (mSettingsIcon != null) {
			mSettingsIcon.setVisibility(View.GONE);
		}

		if (mMenuIcon != null) {
			mMenuIcon.setVisibility(View.GONE);
		}

		if (XMLAttributes.getInstance(getContext()).isShowCloseButton()) {
			if (mCloseIcon != null) {
				mCloseIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Callbacks for clicks on the header icons
	 *
	 */
	public interface IconBackListener {
		/**
		 * Triggered when clicking the callerid icon if set to go back
		 */
		void onBackClicked();

		/**
		 * Triggered when the header icon has been clicked twice in debug mode
		 */
		void onDebugCounterReached();
	}

	/**
	 * Byte table read by decodeString; filled by the static initializer before any instance
	 * exists.
	 */
	private static byte[] encodedData;
	private static int decodeKey;

	/**
	 * Decodes a string from encodedData.
	 */
	private static String decodeString(int len, int off, short x) {
		// The output length is 9 times len plus 14. Each emitted byte after the first is the
		// previous value minus the next table byte at an advancing offset, minus 8. The result is
		// built with the deprecated String(byte[], int) constructor using a high byte of 0.
		off += 4;
		int i = -1;
		len = 9 * len;
		len += 14;
		byte[] key = encodedData;
		int value = 6 * x;
		value += 97;

		byte[] b = new byte[len];
		len--;
		int previous = 0;
		int delta = 0;
		boolean emit;
		// With no table the loop first computes a value from the offset and length, then emits as
		// usual.
		if (key == null) {
			previous = off;
			delta = len;
			emit = false;
		} else {
			emit = true;
		}
		while (true) {
			if (emit) {
				off++;
				i++;
				b[i] = (byte) value;
				if (i == len) {
					return new String(b, 0);
				}
				previous = value;
				delta = key[off];
				emit = false;
				continue;
			}
			value = previous + -delta - 8;
			emit = true;
		}
	}

	/**
	 * Called from the static block, so the table exists before any constructor reaches
	 * decodeString.
	 */
	private static void initEncodedData() {
		encodedData = new byte[]{121, 39, 95, 103, -21, 2, -22, -5, -2, -3, 46,
				-61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27,
				-4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
		decodeKey = 34;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at run time, so the original throwable propagates as is, and the
		// RuntimeException return type lets callers write throw rethrow(t).
		throw (T) thrown;
	}

	static {
		initEncodedData();
	}
}
