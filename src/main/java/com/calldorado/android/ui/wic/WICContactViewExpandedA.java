/*
 * Builds, in code, the contact header of a caller window: a 72dp round caller image on the left,
 * and beside it a column with the name, a "..." label, the number, an optional country line and a
 * row of action buttons. The constructor normalises the name and then init builds the whole view
 * tree through setViews. setViews calls setImage before the text views exist, so centerWicText has
 * to tolerate a null nameTv. After construction, callers update the text with setName, setPhone
 * and setAddress, switch layouts with setWicContactView, and toggle the SMS, mute and custom
 * action views, whose clicks go to the QuickActionListener passed in.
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

import java.io.IOException;
import java.io.InputStream;

/**
 * Contact view in the WIC window
 */
public class WICContactViewExpandedA extends RelativeLayout {
	private static final String TAG = WICContactViewExpandedA.class.getSimpleName();
	private Context context;
	private CircleImageView circleImageView;
	private SvgFontView muteButton, wicSMSButton;
	/**
	 * Layout tree: outerLl is the horizontal row holding the image and innerTvLl. innerTvLl stacks
	 * dancingTvLl (name plus the "..." label), the number, the country and quickActionView.
	 * customViewLl sits at the end of quickActionView and holds views given to addCustomView.
	 * logoLayout is rebuilt on each setLogoIvDimens call.
	 */
	private LinearLayout outerLl, innerTvLl, dancingTvLl, logoLayout, quickActionView, customViewLl;
	private TextView nameTv, numberTv, dancingTv, countryTv;
	/**
	 * Kept as a field because setImage reuses it when it inserts the business wrapper into
	 * outerLl.
	 */
	private LinearLayout.LayoutParams imageLp;
	private String name, number, country;
	private boolean isSpam, isBusiness;
	private final XMLAttributes xmlAttributes;
	/**
	 * Stays null unless setImage takes the business-without-contact branch, which wraps
	 * circleImageView in it.
	 */
	private CircleRelativeViewgroup circleRelativeView = null;
	private QuickActionView.QuickActionListener quickActionListener;
	private boolean skipUnknownImage = false;

	/**
	 * The name is normalised before init runs because setViews writes it straight into nameTv.
	 * Example: on API levels above 10, "Anna..." becomes "Anna".
	 */
	public WICContactViewExpandedA(
			Context context,
			String name,
			String number, String country, boolean isSpam,
			boolean isBusiness, QuickActionView.QuickActionListener quickActionListener)
	{
		super(context);
		this.context = context;
		if(name != null && Build.VERSION.SDK_INT > 10) {
			this.name = name.replace("...", "");
		} else {
			this.name = name;
		}

		// This fallback tests the original argument, not the stripped value, so only a null or
		// empty argument yields the localized unknown-caller text.
		if(name == null || name.isEmpty()) {
			this.name = StringsRegistry.getStringsForLocale(context).unknownCaller;
		}

		this.number = number;
		this.country = country;
		this.isSpam = isSpam;
		this.isBusiness = isBusiness;
		this.quickActionListener = quickActionListener;
		xmlAttributes = XMLAttributes.getInstance(this.context);
		init();
	}

	/**
	 * Sets MATCH_PARENT width and WRAP_CONTENT height before building children; setWicContactView
	 * later reads these params back and changes only the height.
	 */
	private void init() {
		this.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setViews();
	}


	/**
	 * Builds the tree top-down and attaches outerLl to this view last. Order matters: setImage
	 * needs outerLl and imageLp to exist already, and setTextColors needs every text view and both
	 * buttons, so it runs only after all of them are created.
	 */
	private void setViews() {
		LayoutParams rlp;
		LinearLayout.LayoutParams llp, tp, ll, smsLayoutParams;

		outerLl = new LinearLayout(context);
		outerLl.setOrientation(LinearLayout.HORIZONTAL);
		rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		outerLl.setGravity(Gravity.CENTER_VERTICAL);

		int profileSize = DeviceUtils.dpToPx(72, context);
		imageLp =
				new LinearLayout.LayoutParams(profileSize, profileSize);
		imageLp.gravity = Gravity.CENTER_VERTICAL;

		circleImageView = new CircleImageView(context);

		int dpp;
		innerTvLl = new LinearLayout(context);
		innerTvLl.setOrientation(LinearLayout.VERTICAL);
		dpp = DeviceUtils.dpToPx(10, context);
		innerTvLl.setPadding(dpp, 0, dpp, 0);
		circleImageView.setBorderColor(Color.WHITE);
		circleImageView.setBorderWidth(0);

		// Runs before nameTv exists, so the centerWicText call at its end returns early on its
		// null check. In the business branch setImage already inserts a wrapper holding
		// circleImageView into outerLl.
		setImage(isSpam, isBusiness, number);

		// Adds the image directly only if setImage has not already given it a parent; adding a
		// view that already has a parent throws IllegalStateException.
		if (circleImageView.getParent() == null) {
			outerLl.addView(circleImageView, imageLp);
		}

		ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER_VERTICAL;

		tp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		dancingTvLl = new LinearLayout(context);
		dancingTvLl.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llparams = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		dancingTvLl.setLayoutParams(llparams);

		nameTv = new TextView(context);
		nameTv.setMaxLines(1);
		nameTv.setEllipsize(TextUtils.TruncateAt.END);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

		Logger2.logDebug(TAG, "setting wic name. name = "+name);
		nameTv.setText(name);
		nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
		nameTv.setLayoutParams(tp);

		dancingTvLl.addView(nameTv);

		dancingTv = new TextView(context);
		dancingTv.setLayoutParams(llp);
		// Label shown beside the name until stopDance hides it.
		dancingTv.setText("...");

		dancingTvLl.addView(dancingTv);

		innerTvLl.addView(dancingTvLl);

		numberTv = new TextView(context);
		numberTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		numberTv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		numberTv.setMaxLines(1);
		numberTv.setEllipsize(TextUtils.TruncateAt.END);
		numberTv.setText(number);
		numberTv.setGravity(Gravity.CENTER_HORIZONTAL);
		numberTv.setLayoutParams(llp);

		innerTvLl.addView(numberTv, llp);

		countryTv = new TextView(context);
		countryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		countryTv.setMaxLines(1);
		countryTv.setEllipsize(TextUtils.TruncateAt.END);
		countryTv.setText(country);
		countryTv.setGravity(Gravity.CENTER_HORIZONTAL);
		countryTv.setLayoutParams(llp);

		innerTvLl.addView(countryTv);

		// Hidden by default; a null, empty or literal "null" country keeps the line out of the
		// layout.
		countryTv.setVisibility(View.GONE);
		if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
			countryTv.setVisibility(View.VISIBLE);
		}

		final int actionPadding = 4;
		dpp = DeviceUtils.dpToPx(actionPadding, context);

		// At density 2.625 the -4dp margin is -10.5px, and Math.ceil moves it toward zero to -10;
		// with no context the margin is 0.
		final LinearLayout.LayoutParams bottomLayout =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Negative start margin of 4dp, rounded up to whole pixels
		bottomLayout.setMargins(context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4, context.getResources().getDisplayMetrics()))
				: 0, 0, 0, 0);

		// Weight sum 3, with the SMS and mute buttons at weight 1 each from getActionLp;
		// customViewLl has no weight and wraps its content.
		quickActionView = new LinearLayout(context);
		quickActionView.setOrientation(LinearLayout.HORIZONTAL);
		quickActionView.setWeightSum(3);
		quickActionView.setLayoutParams(bottomLayout);
		quickActionView.setPadding(dpp, 0, 0, 0);

		// Mute / silencing start
		muteButton = new SvgFontView(context, "\uE902");
		// Both action buttons start hidden; setWicMuteButtonVisibility and setWicSMSVisibility
		// reveal them.
		muteButton.setVisibility(View.GONE);
		muteButton.setSize(20);
		muteButton.setPadding(dpp, dpp, dpp, 0);
		DeviceUtils.setRippleBackground(context, muteButton, true);
		muteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				quickActionListener.onSilentClicked();
			}
		});

		// Mute / silencing end

		// WicSMS start
		wicSMSButton = new SvgFontView(context, "\uE906");
		wicSMSButton.setVisibility(View.GONE);
		wicSMSButton.setSize(20);
		wicSMSButton.setPadding(dpp, dpp, dpp, 0);
		DeviceUtils.setRippleBackground(context, wicSMSButton, true);
		wicSMSButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				quickActionListener.onSmsClicked();
			}
		});
		// WicSMS end

		smsLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		customViewLl = new LinearLayout(context);
		customViewLl.setPadding(dpp, dpp, dpp, 0);
		customViewLl.setGravity(Gravity.CENTER_HORIZONTAL);
		customViewLl.setLayoutParams(smsLayoutParams);


		// Left to right the actions are SMS, mute, then any custom views.
		quickActionView.addView(wicSMSButton, getActionLp());
		quickActionView.addView(muteButton, getActionLp());
		quickActionView.addView(customViewLl);
		innerTvLl.addView(quickActionView);

		// Colors are applied only now that every text view and both buttons exist; isSpam selects
		// the spam palette.
		setTextColors(true, isSpam);

		outerLl.addView(innerTvLl, ll);

		this.addView(outerLl, rlp);
	}

	/**
	 * Applies one color to the name, the "..." label, the number, the country and both action
	 * icons, read from XMLAttributes on each call. Spam callers get the spam text color, all
	 * others the window text color.
	 */
	public void setTextColors(boolean isWicUnfolded, boolean isSpam) {
		if(isSpam) {
			nameTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
			dancingTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
			numberTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
			countryTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
			muteButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());
			wicSMSButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());
		} else {
			nameTv.setTextColor(XMLAttributes.getInstance(context).getWicTextColor());
			dancingTv.setTextColor(XMLAttributes.getInstance(context).getWicTextColor());
			numberTv.setTextColor(XMLAttributes.getInstance(context).getWicTextColor());
			countryTv.setTextColor(XMLAttributes.getInstance(context).getWicTextColor());
			muteButton.setColor(XMLAttributes.getInstance(context).getWicTextColor());
			wicSMSButton.setColor(XMLAttributes.getInstance(context).getWicTextColor());
		}
	}

	/**
	 * Re-applies the name styling from setViews with left gravity instead of centered and a fresh
	 * MATCH_PARENT width, then asks for a redraw.
	 */
	public void updateViews()
	{
		LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		nameTv.setMaxLines(1);
		nameTv.setEllipsize(TextUtils.TruncateAt.END);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

		nameTv.setGravity(Gravity.LEFT);
		nameTv.setLayoutParams(tp);
		nameTv.invalidate();
	}

	/**
	 * Chooses the caller image in priority order: spam icon, then business icon when no phone
	 * contact matches the number, then the contact's stored photo; with none of these the image
	 * view is hidden. The contact lookup runs only when READ_CONTACTS is granted, so without it
	 * contactUri stays null and a business caller always gets the business icon.
	 */
	public void setImage(boolean isSpam, boolean isBusiness, String number) {
		Uri contactUri = null;
		Bitmap bmp = null;
		if(isSpam || isBusiness) {
			skipUnknownImage = true;
		}

		if(PermissionUtil.hasPermission(context,
				Manifest.permission.READ_CONTACTS)) {
			Contact contact = ContactApi.getApi().getContactByPhone(context, number);
			if(contact != null) {
				// The contact id becomes a contacts content URI, used both to read the photo and
				// as Picasso's source.
				contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
			}
		}

		if(contactUri != null) {
			Logger2.logDebug(TAG, "contactUri=" + contactUri.toString());
		}
		Logger2.logDebug(TAG, "Image isSpam:" + isSpam + ", isBusiness:" + isBusiness);

		circleImageView.setVisibility(View.VISIBLE);
		if(isSpam) {
			SvgFontView spamIcon = new SvgFontView(context, "\uE905");
			spamIcon.setColor(
					Color.WHITE);
			spamIcon.setSize(80);
			// 10dp padding with a doubled bottom; at density 2.0 that is 20, 20, 20 and 40 px,
			// leaving more room below the glyph than above it.
			int padding = context != null
					? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))
					: 0;
			spamIcon.setPadding(
					padding,
					padding,
					padding,
					padding + padding);
			circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(spamIcon));
			DeviceUtils.setRoundedBackground(circleImageView,
					0,
					DeviceUtils.dpToPx(33, context));
			circleImageView.setFillColor(XMLAttributes.getInstance(context).getSpamColor());
		} else if (isBusiness && contactUri == null) {
			Logger2.logDebug(TAG, "Image isBusiness && contact==null");

			Logger2.logDebug(TAG, "getWic_bg_color="+XMLAttributes.getInstance(context).getWicBgColor());
			circleRelativeView = new CircleRelativeViewgroup(context);
			Context viewContext = getContext();
			// A 33dp radius, matching the rounded background below; at density 3.0 it is 99px.
			circleRelativeView.setmDrawableRadius(viewContext != null
					? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, viewContext.getResources().getDisplayMetrics()))
					: 0);

			if(XMLAttributes.getInstance(context).getWicImageBgColor() == 0) {
				Logger2.logDebug(TAG, "altering wic busines icon color");
				XMLAttributes.getInstance(context);
			}
			circleRelativeView.setFillColor(Color.BLACK);
			Logger2.logDebug(TAG, "WIC image bg color = "+XMLAttributes.getInstance(context).getWicImageBgColor());
			circleImageView.setcXY(2.8F);
			circleImageView.setBorderWidth(0);
			circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(getBusinessIcon()));
			DeviceUtils.setRoundedBackground(
					circleImageView,
					0,
					DeviceUtils.dpToPx(33, context));
			// When called from setViews the image has no parent yet, so indexOfChild returns -1
			// and addView with index -1 appends the wrapper at the end. When the image already
			// sits directly in outerLl, the wrapper takes its slot.
			int imgIndex = outerLl.indexOfChild(circleImageView);
			circleImageView.setFillColor(Color.TRANSPARENT);
			outerLl.removeView(circleImageView);
			// Failures while re-parenting are caught and printed rather than propagated.
			try {
				circleRelativeView.addView(circleImageView, getBusinessLayoutParams());
				outerLl.addView(circleRelativeView, imgIndex, imageLp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger2.logDebug(TAG, "contactUri!=null");

			try {
				if (contactUri != null) {
					// The stream is decoded only to learn whether the contact has a photo; Picasso
					// loads the displayed image separately below. A null stream decodes to null,
					// and then the image is hidden.
					InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
							context.getContentResolver(),
							contactUri);
					try {
						bmp = BitmapFactory.decodeStream(inputStream);
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
							}
						}
					}
				}
			} catch (SQLiteException e) {
			}

			if (bmp != null) {
				Logger2.logDebug(TAG, "Image bmp!=null, we have a contact image");

				// Picasso loads the contact URI asynchronously and resizes it to 65dp square,
				// inside the 72dp image slot.
				Picasso.with(context).load(contactUri).resize(
						DpUtils.getPx65Dp(context),
						DpUtils.getPx65Dp(context)).into(circleImageView);
				circleImageView.setBorderWidth(0);
				circleImageView.setFillColor(
						XMLAttributes.getInstance(context).getWicImageBgColor());
			} else {
				Logger2.logDebug(TAG, "Image not existent on contact, using initals");
				// GONE removes the image from the row, so the text column takes its space.
				circleImageView.setVisibility(View.GONE);
			}
		}
		// Runs after every branch so the text layout follows the new image state.
		centerWicText();
	}

	/**
	 * On API levels above 10 any non-null name, even an empty one, is shown with "..." removed.
	 * The unknown-caller text is used only for a null name or, on API 10 and below, an empty one.
	 */
	public void setName(String name) {
		if (nameTv != null) {
			if(name != null && Build.VERSION.SDK_INT > 10) {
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
	 * The number is formatted through DeviceUtils only when a Search result is given; otherwise
	 * the raw string is shown.
	 */
	public void setPhone(String phone, Search search) {
		if (numberTv != null) {
			if (search != null) {
				String formatted_number =
						DeviceUtils.formatPhoneNumber(
								context, phone, search);
				numberTv.setText(formatted_number);
			} else {
				numberTv.setText(phone);
			}
		}
	}

	/**
	 * Only ever makes the country line visible: a null, empty or "null" address still sets the
	 * text but leaves the current visibility as it is.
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

	/**
	 * Rebuilds the logo container on every call and removes the previous one first, so switching
	 * between open and collapsed never stacks logos. Open places a 25dp logo with 47dp top and
	 * left margins, and 47 + 25 = 72dp, the profile image size from setViews. Collapsed uses a
	 * full-width, right-aligned logo row and uneven padding on this view.
	 */
	public void setLogoIvDimens(boolean isWicUnfolded) {

		ImageView logoIv = new ImageView(context);
		Logger2.logDebug(TAG, "isWicUnfolded="+isWicUnfolded);
		if (isWicUnfolded) {
			logoIv.setImageBitmap(DeviceUtils.getLogoBitmap(context, 70));
			this.setPadding(DeviceUtils.dpToPx(4, context),
					DeviceUtils.dpToPx(4, context),
					DeviceUtils.dpToPx(4, context),
					DeviceUtils.dpToPx(4, context));

			LayoutParams layoutParams = new LayoutParams(DeviceUtils.dpToPx(25, context),
					DeviceUtils.dpToPx(25, context));
			layoutParams.setMargins(DeviceUtils.dpToPx(47, context),
					DeviceUtils.dpToPx(47, context), 0, 0);

			if (logoLayout != null) {
				this.removeView(logoLayout);
			}
			logoLayout = new LinearLayout(context);
			logoLayout.setLayoutParams(layoutParams);
			logoLayout.addView(logoIv);
			this.addView(logoLayout);
		} else {
			logoIv.setImageBitmap(DeviceUtils.getLogoBitmap(context, 60));
			this.setPadding(DeviceUtils.dpToPx(12, context),
					DeviceUtils.dpToPx(16, context),
					DeviceUtils.dpToPx(6, context),
					DeviceUtils.dpToPx(6, context));

			LayoutParams layoutParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			if (logoLayout != null) {
				this.removeView(logoLayout);
			}
			logoLayout = new LinearLayout(context);
			logoLayout.setLayoutParams(layoutParams);
			logoLayout.setGravity(Gravity.RIGHT);
			logoLayout.addView(logoIv);
			this.addView(logoLayout);
		}
	}

	/**
	 * Creates a new white circular icon of size 72 on each call; setImage draws it into a bitmap.
	 */
	private SvgFontView getBusinessIcon() {
		SvgFontView businessIcon = new SvgFontView(context, "\uE923");
		businessIcon.setDrawAsCircle(true);
		businessIcon.setSize(72);
		businessIcon.setColor(
				Color.WHITE);
		return businessIcon;
	}

	/**
	 * Anchors the image to the wrapper's bottom-right corner with a -9dp margin, pushing it past
	 * that corner. At density 3.0 the margin is -27px, and Math.ceil leaves whole values
	 * unchanged.
	 */
	private ViewGroup.LayoutParams getBusinessLayoutParams() {
		LayoutParams rlp1;
		int overlayMargin = -9;
		rlp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int dp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, overlayMargin, context.getResources().getDisplayMetrics()))
				: 0;
		rlp1.setMargins(0, 0, dp, dp);
		return rlp1;
	}

	/**
	 * Sets font size and center text of wic
	 *
	 * @param open True if open, false if collapsed
	 */
	public void setWicContactView(boolean open) {
		Logger2.logDebug(TAG, "setWicContactView()    open = " + open);

		// Open restores the full header: a 16sp bold name, the number, the country when it holds
		// real text, the image and the large logo, with the name row spanning the full width.
		if (open) {
			// init set these params, so getLayoutParams is non-null here; only the height is
			// reset.
			ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(layoutParams);
			nameTv.setMaxLines(1);
			nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

			numberTv.setVisibility(View.VISIBLE);
			// As in the constructor, empty text or the literal "null" keeps the country hidden.
			String countryText = countryTv.getText().toString();
			if (!countryText.isEmpty() && !countryText.equalsIgnoreCase("null")) {
				countryTv.setVisibility(View.VISIBLE);
			}
			// The image is shown again even if setImage had hidden it for lack of a photo.
			circleImageView.setVisibility(View.VISIBLE);

			setLogoIvDimens(true);
			LinearLayout.LayoutParams layoutp =
					new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);

			dancingTvLl.setLayoutParams(layoutp);
		} else {
			// Collapsed shrinks the name to 12sp, hides the number, country and image, and lets
			// the name row wrap its content below a 5dp top margin.
			ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(layoutParams);
			nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			numberTv.setVisibility(View.GONE);

			countryTv.setVisibility(View.GONE);

			circleImageView.setVisibility(View.GONE);
			setLogoIvDimens(false);

			LinearLayout.LayoutParams layoutp
					= new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutp.setMargins(0, DeviceUtils.dpToPx(5, context), 0, 0);
			dancingTvLl.setLayoutParams(layoutp);
		}
		centerWicText();
	}

	/**
	 * Shows a grey placeholder glyph on white for a blank, unknown-caller or private-number name,
	 * and otherwise draws initials on the window background color. When the client config enables
	 * the business icon, a white icon bitmap replaces whichever image was set, while the fill
	 * color and border stay as they are.
	 */
	public void setCallerImageAndInitial(String name) {
		String firstname = "";
		String lastname = "";
		circleImageView.setVisibility(View.VISIBLE);
		circleImageView.setBorderWidth(DeviceUtils.dpToPx(2, context));

		Logger2.logDebug(TAG, "setCallerImageAndInitial()    name = " + name);

		if (TextUtils.isEmpty(name) || (TextUtils.getTrimmedLength(name) == 0)
				|| name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller)
				|| name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).privateNumber)) {
			Logger2.logDebug(TAG, "Display unknown placeholder image");

			SvgFontView spamIcon =
					new SvgFontView(context, "\uE911");
			spamIcon.setColor(Color.parseColor("#A4A4A4"));
			spamIcon.setSize(80);
			int lpadding = context != null
					? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()))
					: 0;
			spamIcon.setPadding(lpadding, lpadding, lpadding, lpadding);
			DeviceUtils.setRoundedBackground(circleImageView,
					Color.WHITE,
					DeviceUtils.dpToPx(33, context));
			try {
				circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(spamIcon));
			} catch(Exception e) {}
		} else {
			if (!TextUtils.isEmpty(name)) {
				Logger2.logDebug(TAG, "Name NOT empty");

				// Initials example: "John Smith" gives firstname "John" and lastname ".Smith", so
				// letterString is "J" plus ".S", shown as "J.S" after allCaps. A single word such
				// as "john" gives "J". Only the first and last words count, so "Mary Ann Lee"
				// gives "M.L".
				String[] splitName = name.split(" ");
				for (int i = 0; i < splitName.length; i++) {
					if (splitName.length == 1) {
						firstname = splitName[0];
						lastname = "";
					} else {
						firstname = splitName[0];
						lastname = "." + splitName[splitName.length - 1];
					}
				}

				Logger2.logDebug(TAG, "Firstname: " + firstname);
				Logger2.logDebug(TAG, "Lastname: " + lastname);

				String letterString = (!TextUtils.isEmpty(firstname) ? firstname.substring(0, 1) :
						"") + (!TextUtils.isEmpty(lastname) ? lastname.substring(0, 2) : "");
				LetterShapeDrawable lsd = new LetterShapeDrawable.Builder()
						.options()
						.setTextSize(DeviceUtils.dpToPx(72, context))
						.setStrokeWidth(DeviceUtils.dpToPx(72, context))
						.setTextColor(XMLAttributes.getInstance(context).getWicTextColor())
						.setWidth(DeviceUtils.dpToPx(20, context))
						.allCaps()
						.toStarter()
						.rectangle(letterString);

				circleImageView.setImageDrawable(lsd);
				circleImageView.setFillColor(XMLAttributes.getInstance(context).getWicBgColor());
			}
		}
		if(CalldoradoApplication.getInstance(context).getClientConfig().isBusinessIconEnabled()) {
			SvgFontView businessIcon = new SvgFontView(context, "\uE923");
			businessIcon.setSize(60);
			businessIcon.setColor(
					Color.WHITE);
			int padding = context != null
					? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()))
					: 0;
			businessIcon.setPadding(padding, padding, padding, padding);
			circleImageView.setImageBitmap(DeviceUtils.viewToBitmap(businessIcon));
		}

	}

	/**
	 * Hides the "..." label beside the name; no method here shows it again.
	 */
	public void stopDance() {
		dancingTv.setVisibility(View.GONE);
	}

	/**
	 * Gives the name, number and country wrap-content width and left gravity whether or not the
	 * image has content. The nameTv check lets setImage call this during setViews, before the text
	 * views exist.
	 */
	public void centerWicText() {
		if(nameTv != null) {

			if (circleImageView.hasImage()) {
				LinearLayout.LayoutParams mUserNameLp =
						new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				nameTv.setLayoutParams(mUserNameLp);
				numberTv.setLayoutParams(mUserNameLp);
				countryTv.setLayoutParams(mUserNameLp);
				nameTv.setGravity(Gravity.LEFT);
				numberTv.setGravity(Gravity.LEFT);
				countryTv.setGravity(Gravity.LEFT);
				Logger2.logDebug(TAG, "centerWicText WRAP_CONTENT");
			} else {
				LinearLayout.LayoutParams mUserNameLp =
						new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				nameTv.setLayoutParams(mUserNameLp);
				numberTv.setLayoutParams(mUserNameLp);
				countryTv.setLayoutParams(mUserNameLp);
				nameTv.setGravity(Gravity.LEFT);
				numberTv.setGravity(Gravity.LEFT);
				countryTv.setGravity(Gravity.LEFT);
				Logger2.logDebug(TAG, "centerWicText MATCH_PARENT");
			}
			this.invalidate();
		}
	}

	/**
	 * Returns the live row itself, so changes made through it alter this view.
	 */
	public LinearLayout getOuterLl() {
		return outerLl;
	}

	/**
	 * Forces each added view to 20dp square and appends it after any earlier ones;
	 * removeCustomView clears them all.
	 */
	public void addCustomView(View view) {
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(
						DeviceUtils.dpToPx(20, context),
						DeviceUtils.dpToPx(20, context));
		view.setLayoutParams(lp);

		customViewLl.addView(view);
	}

	public void removeCustomView() {
		customViewLl.removeAllViews();
	}

	/**
	 * The SMS button appears only on API 23 or newer; on older versions it stays hidden even when
	 * visible is true.
	 */
	public void setWicSMSVisibility(boolean visible) {
		if(visible && Build.VERSION.SDK_INT >= 23) {
			wicSMSButton.setVisibility(View.VISIBLE);
		} else {
			wicSMSButton.setVisibility(View.GONE);
		}
	}

	public void setWicMuteButtonVisibility(boolean visible) {
		if(visible) {
			muteButton.setVisibility(View.VISIBLE);
		} else {
			muteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns a new instance on each call so every button gets its own params. Weight 1 gives each
	 * button one share of quickActionView's weight sum of 3.
	 */
	public LinearLayout.LayoutParams getActionLp() {
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		lp.weight = 1;

		return lp;
	}
}
