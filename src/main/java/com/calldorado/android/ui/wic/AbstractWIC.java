package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger2;

/**
 * Subclass this to create a custom Who is calling popup
 */
public abstract class AbstractWIC extends RelativeLayout {

	/**
	 * ImageView holding the contact image
	 */
	protected ImageView contactImageView;

	/**
	 * ImageView in the top right corner
	 */
	protected ImageView topRightImageView;

	/**
	 * TextView holding the app name
	 */
	protected TextView appNameTextView;

	/**
	 * A LinearLayout holding space for the caller texts.
	 */
	protected LinearLayout callerTextLayout;

	/**
	 * Background color
	 */
	protected int backgroundColor = Color.WHITE;

	/**
	 * TextView that holds the caller name
	 */
	protected TextView callerNameTextEdit;

	/**
	 * The caller name
	 */
	protected String callerName = "";

	/**
	 * The text that describes the caller
	 */
	protected TextView callerDescriptionTextEdit;

	/**
	 * Actual caller description
	 */
	protected String callerDescription = "";

	/**
	 * The data source where we fetched the information about the caller
	 */
	protected String dataSource = "";


	/**
	 * TextView that says found in
	 */
	protected TextView foundInTextView;

	/**
	 * TextView showing the data source
	 */
	protected TextView dataSourceTextView;

	/**
	 * LayoutParams of the upper textview
	 */
	protected RelativeLayout.LayoutParams callerTextRelativeLayoutParams;

	/**
	 * Number of characters that can fit on a line on the caller name label
	 */
	protected int maxNumbersOfCharsOnLine = 18;

	/**
	 * The log tag
	 */
	protected static final String TAG = AbstractWIC.class.getSimpleName();

	/**
	 *
	 * @param context the context this will be inflated into
	 */
	public AbstractWIC(Context context)
	{
		super(context);
		// Check the screen density
		int deviceDPI = context.getResources().getDisplayMetrics().densityDpi;

        	// High, xhigh, xxhigh and xxxhigh densities allow 23 characters per line. Low density,
        	// and any density not listed here (medium included), keeps 18.
        	switch(deviceDPI) {
			case DisplayMetrics.DENSITY_HIGH:
				maxNumbersOfCharsOnLine = 23;
				break;
			case DisplayMetrics.DENSITY_LOW:
				maxNumbersOfCharsOnLine = 18;
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				maxNumbersOfCharsOnLine = 23;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				maxNumbersOfCharsOnLine = 23;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				maxNumbersOfCharsOnLine = 23;
				break;
			default:
				maxNumbersOfCharsOnLine = 18;
				break;
		}
		Logger2.logDebug(TAG, "deviceDPI:"+deviceDPI);
		Logger2.logDebug(TAG, "maxNumbersOfCharsOnLine:"+maxNumbersOfCharsOnLine);
	}

	/**
	 * Shows or hides both the (Found In) note and the data source
	 * @param showFoundInMessage shows or hides the found in message
	 */
	public void showFoundInDatasource(boolean showFoundInMessage)
	{
		// INVISIBLE rather than GONE keeps the space of both views reserved, so the rest of the
		// layout does not shift when they are toggled.
		foundInTextView.setVisibility( (showFoundInMessage) ? TextView.VISIBLE : TextView.INVISIBLE);
		dataSourceTextView.setVisibility( (showFoundInMessage) ? TextView.VISIBLE : TextView.INVISIBLE);

	}

	/**
	 * Show the data source, hide the Found In message
	 * @param showData
	 */
	public void showDatasourceHideFoundIn(boolean showData)
	{
		// The two views always end up in opposite states: true shows the data source and hides the
		// note, false does the reverse.
		foundInTextView.setVisibility( (showData) ? TextView.INVISIBLE: TextView.VISIBLE);
		dataSourceTextView.setVisibility( (showData) ? TextView.VISIBLE : TextView.INVISIBLE);

	}

	/**
	 * Sits and blinks the callerNameTextEdit label between 0 and 1 alpha
	 */
	public void setFadeAnimationOnCallerName(boolean doFadeIn)
	{
		// False only stops a running blink and redraws at normal alpha. It never starts a new
		// animation.
		if(doFadeIn == false)
		{
			if(callerNameTextEdit.getAnimation() != null)
			{
				callerNameTextEdit.clearAnimation();
				callerNameTextEdit.invalidate();
			}
			return;
		}

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		callerNameTextEdit.startAnimation(animation);

		//configure the animation
		animation.setDuration(1000);

		// REVERSE with INFINITE fades 0 to 1 over 1000 ms and back again, repeating until this
		// method is called with false.
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setFillAfter(false);
	}

	/**
	 * Converts dp to pixels
	 * @param numOfDPs number of DPs to scale to pixels
	 * @return a pixel value
	 */
	protected int convertDPtoPixels(int numOfDPs)
	{
		// Rounding up means a fractional result never loses a pixel; 5 dp at density 1.5 gives
		// 7.5, so 8 px.
		return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, numOfDPs, getResources().getDisplayMetrics()));
	}

	/**
	 * Breaks up the character string into lines of a given length
	 * @param s the character string
	 * @param nrOfChars, number of characters per line
	 * @return the formatted character string
	 */
	protected String splitStringEvery(String s, int nrOfChars) {

		Logger2.logInfo(TAG, "s:" + s);
		String result = "";

		String tmp = s;

		// If tmp is longer than 2 times maxNumbersOfCharsOnLine strip the rest and end it with ...
		// max_characters_per_line - 3(reserve space for the ...)
		if(tmp != null && tmp.length() > (maxNumbersOfCharsOnLine * 2))
		{
			// The length cap uses maxNumbersOfCharsOnLine, not nrOfChars. With 18 the cap is 36,
			// so a 40 character string becomes its first 33 characters plus "...", exactly 36.
			int maxInt = ((maxNumbersOfCharsOnLine * 2) - 3);
			String smallerTmp = tmp.substring(0, maxInt);
			smallerTmp += "...";
			tmp = smallerTmp;
		}
		Logger2.logInfo(TAG, "Trimmed tmp:"+tmp);

		// s must be non-null here. Java's split drops trailing empty strings, so a final newline
		// in s adds no extra line.
		String[] str = tmp.split("\n");
		for(String newLine : str) {
			Logger2.logDebug(TAG, "str:" + newLine);
			int x = 0;

			int nrOfEndChars = 0;
			if(newLine != null)
			{
				// Pass 1 - find out how many times it loops
				nrOfEndChars = (int) (Math.ceil(newLine.length() / (double)nrOfChars));
				Logger2.logDebug(TAG, "nrOfEndChars:" + nrOfEndChars);
			}

			// Every chunk but the last gets a newline, and the remainder is appended below without
			// one. For example, 40 characters at 18 per line gives ceil(40/18) = 3 chunks of 18,
			// 18 and 4. An empty line gives 0 chunks and adds nothing.
			for(int i = 0; i < nrOfEndChars - 1; i++ ) {
				result += newLine.substring(x, x + nrOfChars) + "\n";
				Logger2.logDebug(TAG, "pass " + i + ":" + result);
				x += nrOfChars;
			}
			result += newLine.substring(x);

			// Add extra new-line character when the string has several lines
			if(str != null && str.length > 1) {
                Logger2.logDebug(TAG, "Adding extra new line char");
                // With more than one input line, every line, the last included, ends with a
                // newline. Single-line input gets no trailing newline.
                result += "\n";
            }
			Logger2.logDebug(TAG, "result: " + result);

		}

		return result;
	}

	/**
	 * Sets the contact image, cropped to a circle
	 * @param contactImage the bitmap image to be used
	 */
	public void setContactImage(Bitmap contactImage)
	{
		// contactImage must be non-null. ARGB_8888 keeps an alpha channel, so the area outside the
		// circle can stay transparent.
		Bitmap output = Bitmap.createBitmap(contactImage.getWidth(),
				contactImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, contactImage.getWidth(), contactImage.getHeight());
		// The radius is half the shorter side, so a 100x60 image gets a centred circle of radius
		// 30 touching the top and bottom edges.
		final float roundPx = Math.min(rect.height() / 2f, rect.width() / 2f);

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Clearing to fully transparent makes everything outside the circle transparent after the
		// SRC_IN step.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(backgroundColor);
		canvas.drawCircle(contactImage.getWidth() / 2, contactImage.getHeight() / 2, roundPx, paint);

		// SRC_IN keeps photo pixels only where the circle drawn above is opaque, so the circle
		// must be drawn first. A translucent backgroundColor makes the photo equally translucent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(contactImage, rect, rect, paint);

		contactImageView.setImageBitmap(output);
	}

	/**
	 * Gets the backgroundColor
	 * @return the backgroundColor
	 */
	public int getBackgroundColor()
	{
		return this.backgroundColor;
    }

	/**
	 * Sets the backgroundColor
	 * @param color the backgroundColor
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		// Storing the colour keeps getBackgroundColor and the circle mask in step with the view
		// background.
		super.setBackgroundColor(color);
		this.backgroundColor = color;
    }


	/**
	 * Gets the caller Name string
	 * @return the callerName string
	 */
	public String getCallerName()
	{
		return this.callerName;
    }

	/**
	 * Sets the callerName text
	 * @param text the caller's name
	 */
	public abstract void setCallerName(String text);

	/**
	 * Gets the caller description
	 * @return the callerDescription string
	 */
	public String getCallerDescription()
	{
		return this.callerDescription;
	}

	/**
	 * Sets the caller description text
	 * @param text the sub description of the caller
	 */
	public abstract void setCallerDescription(String text);

	/**
	 * Get the datasource
	 * @return the datasource
	 */
	public String getDataSource()
	{
		return this.dataSource;
	}

	/**
	 * Set the datasource
	 * @param dataSource the datasource
	 */
	public abstract void setDataSource(String dataSource, String number);

	/**
	 * Set the layout for this AbstractWIC
	 * @param context the context
	 */
	protected abstract void setupLayout(Context context);
}
