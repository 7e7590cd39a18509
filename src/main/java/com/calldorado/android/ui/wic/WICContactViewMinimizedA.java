/*
 * Builds, entirely in code, a RelativeLayout holding a caller's circular image, text views for
 * name, number and address, and a column of quick-action buttons. The constructor normalizes and
 * stores the caller data, then init and setViews build the view tree; setImage runs inside that
 * build and needs circleImageView already attached to outerLl. After construction, callers drive
 * the view through public setters. setWicContactView switches between open and folded layouts,
 * setTextColors swaps spam and normal colors, and setName, setPhone, setAddress and
 * setCallerImageAndInitial fill content. Clicks on the two action buttons go to the
 * QuickActionListener passed to the constructor.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.DpUtils;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.squareup.picasso.Picasso;

public class WICContactViewMinimizedA extends RelativeLayout {
	private static final String TAG = WICContactViewMinimizedA.class.getSimpleName();

	private Context context;

	private boolean isSpam, isBusiness;
	/**
	 * Values as given to the constructor; only name is normalized there, the others are stored as
	 * passed.
	 */
	private String number, name, country;

	/**
	 * Cached once in the constructor and read by setLogoIvDimens; the other methods call
	 * XMLAttributes.getInstance again on each use.
	 */
	private final XMLAttributes xmlAttributes;

	private LinearLayout outerLl, innerTvLl, logoLayout, dancingTvLl, quickActionView, customViewLl;
	private QuickActionView.QuickActionListener quickActionListener;
	/**
	 * Kept as a field so setImage can re-add circleImageView with the same 42dp square params
	 * after removing it.
	 */
	private LinearLayout.LayoutParams imageLp;

	private CircleImageView circleImageView;
	/**
	 * Stays null unless setImage takes the business branch.
	 */
	private CircleRelativeViewgroup circleRelativeView = null;
	private TextView nameTv, numberTv, countryTv, dancingTv;

	private SvgFontView wicSMSButton, muteButton;

	public WICContactViewMinimizedA(Context context, String name, String number, String country,
	                                boolean isSpam, boolean isBusiness, QuickActionView.QuickActionListener quickActionListener) {
		super(context);


		this.context = context;

		// Above API 10, every "..." is stripped from a non-null name, so "Anna..." is stored as
		// "Anna".
		if (Build.VERSION.SDK_INT > 10 && name != null) {
			this.name = name.replace("...", "");
		} else {
			this.name = name;
		}

		// The test reads the parameter, not the stripped field, so a name of exactly "..." is
		// stored as an empty string instead of the unknownCaller fallback.
		if(name == null || name.isEmpty()) {
			this.name = StringsRegistry.getStringsForLocale(context).unknownCaller;
		}


		this.number = number;
		this.country = country;
		this.isSpam = isSpam;
		this.isBusiness = isBusiness;
		this.quickActionListener = quickActionListener;

		xmlAttributes = XMLAttributes.getInstance(context);

		init();
	}

	private void init() {
		// Layout params must exist before setWicContactView runs, since it reads getLayoutParams
		// and changes only the height.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setViews();
	}

	/*
	 * layouts
	 */
	private void setViews() {

		// Vertical column: the circle image on top, then innerTvLl with the action buttons below
		// it.
		outerLl = new LinearLayout(context);
		outerLl.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams outerLlParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		outerLlParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);

		outerLlParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		outerLl.setGravity(Gravity.CENTER_HORIZONTAL);


		// Square side for the caller image, 42dp converted to pixels.
		int calleridIconLlDimens = DeviceUtils.dpToPx(42, context);

		imageLp =
				new LinearLayout.LayoutParams(calleridIconLlDimens, calleridIconLlDimens);
		imageLp.gravity = Gravity.CENTER_HORIZONTAL;
		circleImageView = new CircleImageView(context);
		innerTvLl = new LinearLayout(context);
		innerTvLl.setOrientation(LinearLayout.VERTICAL);

		DeviceUtils.dpToPx(10, context);
		// 10dp top padding separates the button column from the image above it.
		innerTvLl.setPadding(0, DeviceUtils.dpToPx(10, context), 0, 0);

		circleImageView.setBorderColor(Color.WHITE);
		// Border is 1dp rounded up to whole pixels, so it is at least 1px: at density 1.5, 1.5
		// becomes 2px. With no context it is 0.
		circleImageView.setBorderWidth((context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())) : 0));
		outerLl.addView(circleImageView, imageLp);


		LinearLayout.LayoutParams innerTvLlParams =
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		innerTvLlParams.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout.LayoutParams TxlayoutParams =
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams dancingTvlayoutParams =
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dancingTvLl = new LinearLayout(context);

		nameTv = new TextView(context);
		numberTv = new TextView(context);
		countryTv = new TextView(context);
		dancingTv = new TextView(context);


		int dp4 = DeviceUtils.dpToPx(4, context);


		LinearLayout.LayoutParams actionButtonsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
		);

		actionButtonsParams.topMargin = dp4;


		// Each button is added with getActionLp, which gives weight 1 out of this weightSum of 3.
		quickActionView = new LinearLayout(context);
		quickActionView.setGravity(Gravity.CENTER_HORIZONTAL);
		quickActionView.setOrientation(LinearLayout.VERTICAL);
		quickActionView.setWeightSum(3f);
		quickActionView.setLayoutParams(actionButtonsParams);


		// Both action buttons start GONE; setWicMuteButtonVisibility and setWicSMSVisibility show
		// them later.
		muteButton = new SvgFontView(context, "\uE902");
		muteButton.setVisibility(View.GONE);
		muteButton.setSize(30);
		muteButton.setPadding(dp4,dp4,dp4,dp4);
		DeviceUtils.setRippleBackground(context, muteButton, true);
		muteButton.setColor(XMLAttributes.getInstance(context).getTextColor());
		muteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the listener field, which the constructor assigns before init runs.
				quickActionListener.onSilentClicked();
			}
		});

		wicSMSButton = new SvgFontView(context, "\uE906");
		wicSMSButton.setVisibility(View.GONE);
		wicSMSButton.setSize(30);
		wicSMSButton.setPadding(dp4,dp4,dp4,dp4);
		DeviceUtils.setRippleBackground(context, wicSMSButton, true);
		wicSMSButton.setColor(XMLAttributes.getInstance(context).getTextColor());

		wicSMSButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickActionListener.onSmsClicked();
			}
		});

		LinearLayout.LayoutParams customViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);

		// Container for views passed to addCustomView; removeCustomView empties it.
		customViewLl = new LinearLayout(context);
		customViewLl.setPadding(dp4,dp4,dp4,dp4);
		customViewLl.setGravity(Gravity.CENTER_HORIZONTAL);
		customViewLl.setLayoutParams(customViewLayoutParams);


		// Order in the column is SMS button, mute button, then the custom view container.
		quickActionView.addView(wicSMSButton , getActionLp());
		quickActionView.addView(muteButton, getActionLp());
		quickActionView.addView(customViewLl);

		innerTvLl.addView(quickActionView);

		// needs the action buttons and the image view already attached to outerLl
		setImage(isSpam, isBusiness, number);


		// innerTvLl is attached only after setImage, so circleImageView is still outerLl's only
		// child while setImage runs.
		outerLl.addView(innerTvLl, innerTvLlParams);
		addView(outerLl, outerLlParams);
	}

	/**
	 * Uses the spam text color when isSpam and the normal text color otherwise, for all four text
	 * views and both action buttons. The first parameter does not change the result.
	 */
	public void setTextColors(boolean isWicUnfolded, boolean isSpam){
		if(isSpam){
			nameTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
			dancingTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
			numberTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
			countryTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());

			muteButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());
			wicSMSButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());
		}else{
			nameTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
			dancingTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
			numberTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
			countryTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());

			muteButton.setColor(XMLAttributes.getInstance(context).getTextColor());

			wicSMSButton.setColor(XMLAttributes.getInstance(context).getTextColor());
		}
	}

	/**
	 * Restyles the name as a single left-aligned line at 16dip, bold condensed, full width, cut
	 * off with an ellipsis at the end.
	 */
	public void updateViews() {
		LinearLayout.LayoutParams TxlayoutParams =
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nameTv.setMaxLines(1);
		nameTv
				.setEllipsize(TextUtils.TruncateAt.END);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
		nameTv.setGravity(Gravity.LEFT);
		nameTv.setLayoutParams(TxlayoutParams);
		nameTv.invalidate();
	}


	/**
	 * Looks up a contact for p only when READ_CONTACTS is granted, so cUri stays null without the
	 * permission or without a match. The spam flag wins over everything else. The business icon is
	 * used only when no contact URI was found. Otherwise the contact photo is loaded, or the image
	 * is hidden.
	 */
	public void setImage(final boolean isSpam, final boolean isBusiness, final String p) {
		Contact contact = null;
		Uri cUri = null;

		if (PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
			contact = ContactApi.getApi().getContactByPhone(context, p);

			if (contact != null) {
				cUri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI,
						contact.getId());
			}
		}

		if (cUri != null) {
			Logger2.logDebug(TAG, "contactUri=" + cUri.toString());
		}
		Logger2.logDebug(TAG, "Image isSpam:" + isSpam + ", isBusiness:" + isBusiness);
		circleImageView.setVisibility(View.VISIBLE);

		if (isSpam) {
			SvgFontView svgFontView = new SvgFontView(context, "\uE905");
			svgFontView.setColor(Color.WHITE);
			svgFontView.setSize(40);

			// 10dp padding rounded up, with twice that at the bottom, so the glyph sits above
			// center in the rendered bitmap.
			int padding = (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0);
			svgFontView.setPadding(padding,padding,padding,padding*2);

			// The glyph view is drawn into a bitmap because circleImageView takes an image, not a
			// child view.
			circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(svgFontView));
			circleImageView.setFillColor(XMLAttributes.getInstance(context).getSpamColor());
			circleImageView.setBorderWidth(DeviceUtils.dpToPx(1,context));

			muteButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());
			wicSMSButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());
		} else if (isBusiness && cUri == null) {
			Logger2.logDebug(TAG, "Image isBusiness && contact==null");
			Logger2.logDebug(TAG, "getWic_bg_color=" + XMLAttributes.getInstance(context).getWicImageBgColor());

			circleRelativeView = new CircleRelativeViewgroup(context);

			int radiusPx = ((getContext() != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, getContext().getResources().getDisplayMetrics())) : 0));
			circleRelativeView.setmDrawableRadius(radiusPx);

			int bgColor = XMLAttributes.getInstance(context).getWicBgColor();

			// A WIC background color of 0 falls back to the WIC image background color.
			if(bgColor == 0){
				bgColor = XMLAttributes.getInstance(context).getWicImageBgColor();
			}

			circleRelativeView.setFillColor(bgColor);
			Logger2.logDebug(TAG, "WIC image bg color = " + XMLAttributes.getInstance(context).getWicBgColor());
			circleImageView.setcXY(2f);
			circleImageView.setBorderColor(Color.WHITE);
			circleImageView.setBorderWidth(DeviceUtils.dpToPx(1,context));
			DeviceUtils.setRoundedBackground(circleImageView, Color.BLACK, DeviceUtils.dpToPx(33,context));
			circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(getBusinessIcon()));
			circleImageView.setFillColor(Color.TRANSPARENT);

			// Removes the image and re-adds it at the same position with the 42dp imageLp. If it
			// were not a child, indexOfChild would return -1 and addView would append it at the
			// end.
			int index = outerLl.indexOfChild(circleImageView);
			outerLl.removeView(circleImageView);
			outerLl.addView(circleImageView, index, imageLp);
		} else {
			Bitmap bmp = null;
			Logger2.logDebug(TAG, "contactUri!=null");
			// The stream is decoded only to learn whether the contact has a photo. A
			// SQLiteException leaves bmp null, and the stream is closed in every case.
			if(cUri != null) {
				InputStream photoStream = null;
				try {
					photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
							context.getContentResolver(), cUri);
					bmp = BitmapFactory.decodeStream(photoStream);
				} catch(SQLiteException ignored) {

				} finally {
					if (photoStream != null) {
						try {
							photoStream.close();
						} catch (IOException ignored) {
						}
					}
				}
			}

			// Picasso loads the same contact URI again, resized to a 65dp square, into the view;
			// the decoded bmp itself is never displayed.
			if (bmp != null) {
				Logger2.logDebug(TAG, "Image bmp!=null, we have a contact image");
				Picasso.with(context).load(cUri).
						resize(DpUtils.getPx65Dp(context), DpUtils.getPx65Dp(context)).
						into(circleImageView);

				circleImageView.setBorderWidth(0);

				circleImageView.setFillColor(XMLAttributes.getInstance(context).getWicBgColor());
				return;
			}
			Logger2.logDebug(TAG, "Image not existent on contact, using initals");
			// Without a photo the image is hidden; setCallerImageAndInitial makes it visible
			// again.
			circleImageView.setVisibility(View.GONE);
		}
	}

	public void setName(String name) {
		if (nameTv != null) {
			// Above API 10, only "..." is stripped. The default-name fallback applies only on
			// older versions or to a null name, so here an empty name stays empty.
			if (Build.VERSION.SDK_INT > 10 && name != null) {
				nameTv.setText(name.replace("...", ""));
			} else {
				if(name == null || name.isEmpty()) {
					nameTv.setText(StringsRegistry.getStringsForLocale(context).unknownCaller);
				} else {
					nameTv.setText(name);
				}
			}
		}
	}

	/**
	 * With caller data the number goes through DeviceUtils.formatPhoneNumber; without it the raw
	 * string is shown.
	 */
	public void setPhone(String phone, Search callerData) {
		if (numberTv != null) {
			if (callerData != null) {
				String formattedPhone = DeviceUtils.formatPhoneNumber(context, phone, callerData);
				numberTv.setText(formattedPhone);
			} else {
				numberTv.setText(phone);
			}
		}
	}

	/**
	 * Text and typeface are always set, but this only ever makes the view visible, for non-empty
	 * text other than "null" in any case. It never hides the view, so an earlier VISIBLE state
	 * remains.
	 */
	public void setAddress(String address) {
		if (countryTv != null) {
			countryTv.setText(address);
			countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
			if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {
				countryTv.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setLogoIvDimens(boolean wicOpen) {
		Logger2.logDebug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
		if (xmlAttributes.isUseLogo()) {

			BitmapFactory.Options logoDecodeOpt = new BitmapFactory.Options();
			logoDecodeOpt.inPurgeable = true;

			Bitmap logoSaclesBmp = null;
			try {
				// If decoding yields null, createScaledBitmap throws, the catch absorbs it and
				// logoSaclesBmp stays null.
				Bitmap logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getIconBytes(), 0, xmlAttributes.getIconBytes().length);
				if (logoDecodeBmp == null) {
					Logger2.logDebug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
				}
				logoSaclesBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (logoSaclesBmp != null) {
				Logger2.logDebug(TAG, "logoScaledBmp not null");
				ImageView logoIv = new ImageView(context);
				logoIv.setImageBitmap(logoSaclesBmp);
				logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				Logger2.logDebug(TAG, "logoScaledBmp is null");
			}
		}

		Logger2.logDebug(TAG, "isWicUnfolded=" + wicOpen);
		// Open uses 0dp side padding and 4dp top and bottom. Folded uses 12dp left and top and 6dp
		// right and bottom.
		if (wicOpen) {
			setPadding(DeviceUtils.dpToPx(0, context),
					DeviceUtils.dpToPx(4, context),
					DeviceUtils.dpToPx(0, context),
					DeviceUtils.dpToPx(4, context));
		} else {
			setPadding(DeviceUtils.dpToPx(12, context),
					DeviceUtils.dpToPx(12, context),
					DeviceUtils.dpToPx(6, context),
					DeviceUtils.dpToPx(6, context));
		}
	}

	/**
	 * White glyph at size 42 drawn as a circle; setImage converts it to a bitmap.
	 */
	private SvgFontView getBusinessIcon() {
		SvgFontView iconSvg = new SvgFontView(context, "\uE923");
		iconSvg.setDrawAsCircle(true);
		iconSvg.setSize(42);
		iconSvg.setColor(Color.WHITE);

		return iconSvg;
	}

	private ViewGroup.LayoutParams getBusinessLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Negative margin rounded up to whole pixels, so the view overhangs the parent's
		// bottom-right corner: -9dp at density 1.5 is -13.5, which ceil turns into -13px.
		int bottomRightMargin = (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -9, context.getResources().getDisplayMetrics())) : 0);
		layoutParams.setMargins(0, 0, bottomRightMargin, bottomRightMargin);

		return layoutParams;
	}

	/**
	 * Both states keep height at WRAP_CONTENT. Open restores the 16dip bold name, the number and
	 * the image; folded shrinks the name to 12dip and hides the number, address and image.
	 */
	public void setWicContactView(boolean open) {
		Logger2.logDebug(TAG, "setWicContactView()    open = " + open);
		if (open) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			setLayoutParams(params);
			nameTv.setMaxLines(1);
			nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
			numberTv.setVisibility(View.VISIBLE);
			// Country is shown again only if it holds text other than the literal "null".
			String countryText = countryTv.getText().toString();
			if (!countryText.isEmpty() && !countryText.equalsIgnoreCase("null")) {
				countryTv.setVisibility(View.VISIBLE);
			}
			circleImageView.setVisibility(View.VISIBLE);

			// Also applies the open-state padding through setLogoIvDimens.
			setLogoIvDimens(true);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dancingTvLl.setLayoutParams(params2);
		} else {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			setLayoutParams(params);
			nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			numberTv.setVisibility(View.GONE);
			countryTv.setVisibility(View.GONE);
			circleImageView.setVisibility(View.GONE);

			setLogoIvDimens(false);

			LinearLayout.LayoutParams params2 =
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dancingTvLl.setLayoutParams(params2);
		}
	}

	/**
	 * Shows a placeholder glyph when the name is empty, only whitespace, or equal in any case to
	 * the unknown caller or private number strings; otherwise it draws initials. In both cases the
	 * business glyph replaces the image when the client config enables it.
	 */
	public void setCallerImageAndInitial(String name) {
		String nameInitials = "";
		circleImageView.setVisibility(View.VISIBLE);
		circleImageView.setBorderWidth((context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())) : 0));


		if (TextUtils.isEmpty(name) || TextUtils.getTrimmedLength(name) == 0 || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller) || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).privateNumber)) {
			Logger2.logDebug(TAG, "Display unknown placeholder image");
			SvgFontView svgFontView = new SvgFontView(context, "\uE911");
			svgFontView.setColor(Color.parseColor("#A4A4A4"));
			svgFontView.setSize(80);

			// 20dp padding on every side, rounded up to whole pixels, around the 80-size
			// placeholder glyph.
			int padding = (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0);
			svgFontView.setPadding(padding,padding,padding,padding);
			DeviceUtils.setRoundedBackground(circleImageView, Color.WHITE, DeviceUtils.dpToPx(33,context));
			try {
				circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(svgFontView));
			} catch (Exception ignored) {
			}
		} else {
			if (!TextUtils.isEmpty(name)) {
				Logger2.logDebug(TAG, "Name NOT empty");
				// Splits on single spaces. The first word gives one letter, and the last word,
				// prefixed with ".", gives two characters. "Anna Maria Berg" yields firstName
				// "Anna" and lastName ".Berg", so the initials are "A.B"; a single word "Anna"
				// yields "A".
				String[] strArray = name.split(" ");

				String lastName = "";
				String firstName = "";
				for (int i = 0; i < strArray.length; i++) {
					if (strArray.length == 1) {
						firstName = strArray[0];
					} else {
						firstName = strArray[0];
						lastName = "." + strArray[strArray.length - 1];
					}
				}
				Logger2.logDebug(TAG, "Firstname: " + firstName);
				Logger2.logDebug(TAG, "Lastname: " + lastName);

				if(!TextUtils.isEmpty(firstName)) {
					nameInitials += firstName.substring(0, 1);
				}

				if(!TextUtils.isEmpty(lastName)) {
					nameInitials += lastName.substring(0, 2);
				}
			}
			// Draws the initials in a rounded rectangle filled with the WIC image background
			// color, with a corner radius of 33dp rounded up; allCaps turns "a.b" into "A.B".
			LetterShapeDrawable drawable = new LetterShapeDrawable.Builder().options().
					setTextSize(DeviceUtils.dpToPx(42,context)).
					setStrokeWidth(DeviceUtils.dpToPx(42,context)).
					setTextColor(XMLAttributes.getInstance(context).getTextColor()).
					setWidth(DeviceUtils.dpToPx(18,context)).
					allCaps().toStarter().
					roundRect(nameInitials, XMLAttributes.getInstance(context).getWicImageBgColor(), (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, context.getResources().getDisplayMetrics())) : 0));

			circleImageView.setImageDrawable(drawable);
			circleImageView.setFillColor(XMLAttributes.getInstance(context).getWicImageBgColor());
		}

		// Runs after either branch above, so when enabled the business glyph bitmap overwrites the
		// placeholder or the initials.
		if(CalldoradoApplication.getInstance(context).getClientConfig().isBusinessIconEnabled()) {
			SvgFontView svgFontView = new SvgFontView(context, "\uE923");
			svgFontView.setSize(60);
			svgFontView.setColor(Color.WHITE);

			int padding = (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0);
			svgFontView.setPadding(padding,padding,padding,padding);

			circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(svgFontView));
		}
	}

	public void stopDance() {
		dancingTv.setVisibility(View.GONE);
	}

	/**
	 * Whether or not circleImageView has an image, all three text views get WRAP_CONTENT params
	 * and left gravity; the branches differ only in their log line.
	 */
	public void centerWicText() {
		if (nameTv != null) {
			if (circleImageView.hasImage()) {
				LinearLayout.LayoutParams TxlayoutParams =
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				nameTv.setLayoutParams(TxlayoutParams);
				numberTv.setLayoutParams(TxlayoutParams);
				countryTv.setLayoutParams(TxlayoutParams);
				nameTv.setGravity(Gravity.LEFT);
				numberTv.setGravity(Gravity.LEFT);
				countryTv.setGravity(Gravity.LEFT);
				Logger2.logDebug(TAG, "centerWicText WRAP_CONTENT");
			} else {
				LinearLayout.LayoutParams TxlayoutParams =
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				nameTv.setLayoutParams(TxlayoutParams);
				numberTv.setLayoutParams(TxlayoutParams);
				countryTv.setLayoutParams(TxlayoutParams);
				nameTv.setGravity(Gravity.LEFT);
				numberTv.setGravity(Gravity.LEFT);
				countryTv.setGravity(Gravity.LEFT);
				Logger2.logDebug(TAG, "centerWicText MATCH_PARENT");
			}
			invalidate();
		}
	}

	public LinearLayout getOuterLl() {
		return outerLl;
	}

	/**
	 * The view's own layout params are replaced with a 30dp square before it is appended to
	 * customViewLl.
	 */
	public void addCustomView(View v) {
		v.setLayoutParams(
				new LinearLayout.LayoutParams(
						DeviceUtils.dpToPx(30, context),
						DeviceUtils.dpToPx(30, context)));
		customViewLl.addView(v);
	}

	public void removeCustomView() {
		customViewLl.removeAllViews();
	}

	public void setWicSMSVisibility(boolean flag) {
		// The SMS button is shown only when flag is true and the device runs API 23 (M) or higher;
		// otherwise it is GONE.
		if (flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			wicSMSButton.setVisibility(View.VISIBLE);
		} else {
			wicSMSButton.setVisibility(View.GONE);
		}
	}

	public void setWicMuteButtonVisibility(boolean b) {
		if (b) {
			muteButton.setVisibility(View.VISIBLE);
		} else {
			muteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Places a 25dp square logo, fetched at size 50. Unfolded, it is centered horizontally with a
	 * 30dp top margin; folded, it is aligned right with a 25dp top margin.
	 */
	public void addAppIconCentered(boolean wicUnfolded) {
		ImageView miniIcon = new ImageView(context);
		miniIcon.setImageBitmap(DeviceUtils.getLogoBitmap(context, 50));
		RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(
				DeviceUtils.dpToPx(25, context), DeviceUtils.dpToPx(25, context));


		if (wicUnfolded) {
			logoLp.setMargins(
					0,
					DeviceUtils.dpToPx(30, context),
					0,
					0);
			logoLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else {
			logoLp.setMargins(
					0,
					DeviceUtils.dpToPx(25, context),
					0,
					0);
			logoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}

		removeView(miniIcon);
		addView(miniIcon, logoLp);
	}

	/**
	 * Returns new params on each call, because one LayoutParams object should not be shared by
	 * several children. Weight 1 claims one share of quickActionView's weightSum of 3.
	 */
	public LinearLayout.LayoutParams getActionLp() {
		LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		);

		actionParams.weight = 1f;

		return actionParams;
	}

}
