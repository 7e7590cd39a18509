/*
 * Builds one horizontal strip: a name area with the caller name in bold white text and, on API
 * levels above 10, a DotsTextView beside it, followed by an optional logo decoded from the icon
 * bytes in XMLAttributes. The name area takes whatever width the logo leaves. The constructor
 * stores the name and the XMLAttributes instance before init() runs, because init() reads both.
 * setName later replaces the text shown.
 */
package com.calldorado.android.ui.wic.new_test_version;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.wic.dancing_dots.DotsTextView;
import com.calldorado.util.DeviceUtils;

public class MinimizedWIC extends LinearLayout {
	private TextView nameTv;
	private DotsTextView dancingTv;
	private String name;
	private final XMLAttributes xmlAttributes;
	private static final String TAG = MinimizedWIC.class.getSimpleName();

	public MinimizedWIC(Context context, String name) {
		super(context);
		this.name = name;
		this.xmlAttributes = XMLAttributes.getInstance(context);
		init(context);
	}

	private void init(Context c) {
		// Layout params and background color for layout
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setBackgroundColor(xmlAttributes.getBackgroundColor());
		
		LinearLayout nameLayout = new LinearLayout(c);
		nameLayout.setOrientation(HORIZONTAL);

		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Create the caller name TextView
		nameTv = new TextView(c);
		nameTv.setTextColor(Color.WHITE);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes
				.getInstance(c).getTextSize());
		nameTv.setTypeface(nameTv.getTypeface(), Typeface.BOLD);
		// This call replaces the dip size set just above; setTextSize(float) uses sp units, so the
		// name ends up at 16 sp.
		nameTv.setTextSize(16);

		// Set the text and add it to the name layout
		nameTv.setText(name);
		nameLayout.addView(nameTv, textParams);

		// The dots view is created only here, so on API 10 and below dancingTv stays null.
		if (Build.VERSION.SDK_INT > 10) {

			dancingTv = new DotsTextView(c);
			dancingTv.setPeriod(1000);
			dancingTv.setTextColor(Color.WHITE);
			nameLayout.addView(dancingTv, textParams);
		}

		// Zero width with weight 1 lets the name area fill whatever width the logo does not take.
		LayoutParams l = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

		addView(nameLayout, l);
		
		Logger2.logDebug(TAG,"xmlAttributes.isUseLogo() "+xmlAttributes.isUseLogo());
		if (xmlAttributes != null && xmlAttributes.isUseLogo()&& xmlAttributes.getIconBytes() != null) {
			Bitmap b = BitmapFactory.decodeByteArray(xmlAttributes.getIconBytes(), 0, xmlAttributes.getIconBytes().length);
			Logger2.logDebug(TAG, "xmlAttributes.getLogo() bitmap " + b);
			// decodeByteArray returns null when the bytes can't be decoded, and then no logo is
			// added.
			if (b != null) {
				ImageView logoImg = new ImageView(c);
				logoImg.setImageBitmap(b);
				// Logo width and height are given in dp and are converted to pixels for the
				// current screen.
				LayoutParams imagePs = new LayoutParams(
						DeviceUtils.dpToPx(xmlAttributes.getLogoWidth(), c),
						DeviceUtils.dpToPx(xmlAttributes.getLogoHeight(), c));
				addView(logoImg, imagePs);
			}
		}

	}

	public void setName(String name) {
		if (nameTv != null) {
			// This uses the same API check as init(). Where the dots view exists, every "..." is
			// removed, so "Calling..." becomes "Calling". A null name takes the older branch.
			if (Build.VERSION.SDK_INT > 10 && name != null) {
				nameTv.setText(name.replace("...", ""));
			} else {
				nameTv.setText(name);
			}

		}
	}

}
