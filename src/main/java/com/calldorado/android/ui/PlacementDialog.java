/*
 * Builds in code a dialog that lets the user choose top, center or bottom placement for a window,
 * stores the choice, and closes. onCreate assembles a title, three clickable option rows, each
 * with a radio button, and cancel and save buttons, then calls initializeView to check the button
 * that matches the stored location. A tap on a row goes through onClick to setSwitches, which
 * checks exactly one radio button, and the row's index is recorded in currentSelection. Save
 * writes that index to the client config and, through saveWICPosition, a pixel offset derived from
 * screen height. The radio buttons come from one of two sets chosen by SDK level 21, and
 * setSwitches must use the same test so it touches the set that was created.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.views.radiobutton.RadioButtonMaterial;
import com.calldorado.util.DeviceUtils;

import java.util.Arrays;

public class PlacementDialog extends Dialog implements android.view.View.OnClickListener {
	private static final String TAG = PlacementDialog.class.getSimpleName();

	public static final int SETTINGS_PLACEMENT_TOP = 9001;
	public static final int SETTINGS_PLACEMENT_CENTER = 9002;
	public static final int SETTINGS_PLACEMENT_BOTTOM = 9003;
	/**
	 * Subtracting 9001 gives the indexes 0, 1 and 2, which are what gets stored as the window
	 * location, not the 9001 to 9003 constants. The array holds boxed Integer values so that
	 * Arrays.asList yields a List<Integer> and contains can match an autoboxed int.
	 */
	private static final Integer[] PLACEMENT_OPTIONS =
			{SETTINGS_PLACEMENT_TOP - 9001, SETTINGS_PLACEMENT_CENTER - 9001, SETTINGS_PLACEMENT_BOTTOM - 9001};
	/**
	 * Index 1, the center option, used when the stored location is not one of the three valid
	 * indexes.
	 */
	private static final int DEFAULT_PLACEMENT = 1;
	/**
	 * Stays -1 until initializeView runs, then holds 0, 1 or 2, the row index that save will
	 * persist.
	 */
	private int currentSelection = -1;
	//Only for API >= 21
	private RadioButtonMaterial rButton1Mat;
	private RadioButtonMaterial rButton2Mat;
	private RadioButtonMaterial rButton3Mat;
	//Only for API < 21
	private RadioButton rButton1Old;
	private RadioButton rButton2Old;
	private RadioButton rButton3Old;
	/**
	 * Compared by identity in onClick to tell which option row was tapped.
	 */
	private LinearLayout option1Layout;
	private LinearLayout option2Layout;
	private LinearLayout option3Layout;
	private Button cancelButton, changeButton;

	private Context context;

	private SettingsActivity.PositionListener positionListener;


	/**
	 * The context is kept because every view is built from it and the client config is read
	 * through it.
	 */
	public PlacementDialog(Context context, SettingsActivity.PositionListener positionListener) {
		super(context);
		this.context = context;
		this.positionListener = positionListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lllp =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lllp.gravity = Gravity.CENTER;
		l.setLayoutParams(lllp);
		l.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());


		TextView title = new TextView(context);
		title.setText(StringsRegistry.getStringsForLocale(context).placementTitle);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTitleTextSize());
		title.setTextColor(XMLAttributes.getInstance(context).getTextColor());
		// All four sides get the same side padding, converted from dp to pixels and rounded up
		// with Math.ceil, or 0 when the context is null.
		title.setPadding(
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getSidePadding(), context.getResources().getDisplayMetrics()))) : 0),
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getSidePadding(), context.getResources().getDisplayMetrics()))) : 0),
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getSidePadding(), context.getResources().getDisplayMetrics()))) : 0),
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getSidePadding(), context.getResources().getDisplayMetrics()))) : 0));
		title.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
		l.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		l.addView(getDivider(context));

		// Wrapping the option rows in a ScrollView lets them scroll when the dialog is taller than
		// the screen allows.
		final ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams svlp =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


		final LinearLayout verticalRadioLayout = new LinearLayout(context);
		verticalRadioLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams verticalRadioLp =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The ids 9401 to 9403 decide which radio button field getPlacementItemLayout creates for
		// the row, and each is also set as the id of the row's label.
		option1Layout = getPlacementItemLayout(context, StringsRegistry.getStringsForLocale(context).top, 9401);
		DeviceUtils.setViewId(option1Layout);
		verticalRadioLayout.addView(option1Layout);
		verticalRadioLayout.addView(getDivider(context));

		option2Layout = getPlacementItemLayout(context, StringsRegistry.getStringsForLocale(context).center, 9402);
		DeviceUtils.setViewId(option2Layout);
		verticalRadioLayout.addView(option2Layout);
		verticalRadioLayout.addView(getDivider(context));

		option3Layout = getPlacementItemLayout(context, StringsRegistry.getStringsForLocale(context).bottom, 9403);
		DeviceUtils.setViewId(option3Layout);
		verticalRadioLayout.addView(option3Layout);

		scrollView.addView(verticalRadioLayout, verticalRadioLp);
		l.addView(scrollView, svlp);

		// Button layout

		ViewGroup buttonLayout = DialogHandler.createHorizontalLayout(context);


		cancelButton = DialogHandler.createWeightedButton(context);
		DeviceUtils.setViewId(cancelButton);
		cancelButton.setOnClickListener(this);
		buttonLayout.addView(cancelButton);

		String changeString = StringsRegistry.getStringsForLocale(context).save;

		changeButton = DialogHandler.createMultilineButton(context, changeString);
		DeviceUtils.setViewId(changeButton);
		changeButton.setOnClickListener(this);
		buttonLayout.addView(changeButton);

		l.addView(buttonLayout);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(l);

		// Runs after the option rows are built above, since setSwitches dereferences the radio
		// button fields they create and would fail on null fields if called earlier.
		initializeView();
		// Transparent window background
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Copying the current window attributes first means only the width and height below
		// change.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = getWindow();
		lp.copyFrom(window.getAttributes());
		// Screen width minus a 25dp margin
		lp.width = DeviceUtils.readScreenWidth(context) - DeviceUtils.dpToPx(25, context);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	/**
	 * Builds one row with a label that takes the remaining width (width 0, weight 1) and a radio
	 * button at the end. The row itself listens for clicks, and the radio button is made
	 * non-clickable so a tap on it falls through to the row and reaches onClick.
	 */
	private LinearLayout getPlacementItemLayout(Context context, String text, int id) {

		LinearLayout l = new LinearLayout(context);
		LinearLayout.LayoutParams tllp =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		l.setLayoutParams(tllp);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setOnClickListener(this);
		int padding = DeviceUtils.dpToPx(7, context);
		l.setPadding(padding, padding, padding, padding);
		l.setClickable(true);


		TextView language = new TextView(context);
		language.setId(id);
		language.setText(text);
		language.setTextColor(XMLAttributes.getInstance(context).getTextColor());
		language.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTextSize() + 2);
		LinearLayout.LayoutParams langllp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		langllp.weight = 1f;
		// The label gets side padding on the left and right and vertical padding on the top and
		// bottom, each converted from dp and rounded up.
		language.setPadding((int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getSidePadding(), context.getResources().getDisplayMetrics()))) : 0),
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getVerticalPadding(), context.getResources().getDisplayMetrics()))) : 0),
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getSidePadding(), context.getResources().getDisplayMetrics()))) : 0),
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						XMLAttributes.getInstance(context).getVerticalPadding(), context.getResources().getDisplayMetrics()))) : 0));

		l.addView(language, langllp);


		LinearLayout.LayoutParams rblp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		rblp.gravity = Gravity.CENTER_VERTICAL;
		// This gives a 10dp gap on the left and right of the radio button, with no vertical
		// margin.
		rblp.setMargins((int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						10, context.getResources().getDisplayMetrics()))) : 0), 0,
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						10, context.getResources().getDisplayMetrics()))) : 0), 0);

		// Only one of the two radio button sets is created, and an id other than 9401 to 9403 adds
		// no radio button to the row.
		if (Build.VERSION.SDK_INT >= 21) {
			switch (id) {
				case 9401:
					rButton1Mat = new RadioButtonMaterial(context);
					rButton1Mat.setLayoutParams(rblp);
					rButton1Mat.setClickable(false);
					l.addView(rButton1Mat, rblp);
					break;
				case 9402:
					rButton2Mat = new RadioButtonMaterial(context);
					rButton2Mat.setLayoutParams(rblp);
					rButton2Mat.setClickable(false);
					l.addView(rButton2Mat, rblp);
					break;
				case 9403:
					rButton3Mat = new RadioButtonMaterial(context);
					rButton3Mat.setLayoutParams(rblp);
					rButton3Mat.setClickable(false);
					l.addView(rButton3Mat, rblp);
					break;
			}
		} else {
			switch (id) {
				case 9401:
					rButton1Old = new RadioButton(context);
					rButton1Old.setLayoutParams(rblp);
					rButton1Old.setClickable(false);
					l.addView(rButton1Old, rblp);
					break;
				case 9402:
					rButton2Old = new RadioButton(context);
					rButton2Old.setLayoutParams(rblp);
					rButton2Old.setClickable(false);
					l.addView(rButton2Old, rblp);
					break;
				case 9403:
					rButton3Old = new RadioButton(context);
					rButton3Old.setLayoutParams(rblp);
					rButton3Old.setClickable(false);
					l.addView(rButton3Old, rblp);
					break;
			}
		}
		return l;
	}

	/**
	 * The divider is 1dp tall, rounded up to whole pixels: at a density of 1.5, ceil(1.5) gives 2
	 * pixels.
	 */
	private TextView getDivider(Context context) {
		TextView divider = new TextView(context);
		divider.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());
		divider.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (context != null ? (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						1, context.getResources().getDisplayMetrics()))) : 0)));
		return divider;
	}

	/**
	 * Tapping a row only changes the checked state and currentSelection, with nothing stored yet.
	 * Save persists the choice and dismisses the dialog, while cancel dismisses it without writing
	 * anything.
	 */
	@Override
	public void onClick(View v) {
		if (v == option1Layout) {
			setSwitches(0);
			currentSelection = 0;
			return;
		}
		if (v == option2Layout) {
			setSwitches(1);
			currentSelection = 1;
			return;
		}
		if (v == option3Layout) {
			setSwitches(2);
			currentSelection = 2;
			return;
		}
		if (v == changeButton) {
			// The stored value is the row index (0, 1 or 2), the same form initializeView checks
			// against PLACEMENT_OPTIONS.
			CalldoradoApplication.getInstance(context).getClientConfig().setWindowLocation(currentSelection);
			saveWICPosition();
			this.dismiss();
			return;
		} else if (v == cancelButton) {
			this.dismiss();
		}
	}

	/**
	 * Checks the radio button at selectedNo and unchecks the other two. A value outside 0 to 2
	 * matches no case and leaves every button unchanged.
	 */
	private void setSwitches(int selectedNo) {
		if (Build.VERSION.SDK_INT >= 21) {
			switch (selectedNo) {
				case 0:
					rButton1Mat.setChecked(true);
					rButton2Mat.setChecked(false);
					rButton3Mat.setChecked(false);
					break;
				case 1:
					rButton1Mat.setChecked(false);
					rButton2Mat.setChecked(true);
					rButton3Mat.setChecked(false);
					break;
				case 2:
					rButton1Mat.setChecked(false);
					rButton2Mat.setChecked(false);
					rButton3Mat.setChecked(true);
					break;
			}
		} else {
			switch (selectedNo) {
				case 0:
					rButton1Old.setChecked(true);
					rButton2Old.setChecked(false);
					rButton3Old.setChecked(false);
					break;
				case 1:
					rButton1Old.setChecked(false);
					rButton2Old.setChecked(true);
					rButton3Old.setChecked(false);
					break;
				case 2:
					rButton1Old.setChecked(false);
					rButton2Old.setChecked(false);
					rButton3Old.setChecked(true);
					break;
			}
		}
	}

	/**
	 * Reads the stored location and checks the matching radio button. A value that is not 0, 1 or
	 * 2, such as 9002 or -1, falls back to DEFAULT_PLACEMENT, so center is shown and would be
	 * saved.
	 */
	private void initializeView() {
		int currentPlacement = CalldoradoApplication.getInstance(context).getClientConfig()
				.getWindowLocation();
		if (!Arrays.asList(PLACEMENT_OPTIONS).contains(currentPlacement)) {
			currentSelection = DEFAULT_PLACEMENT;
		} else {
			currentSelection = currentPlacement;
		}
		setSwitches(currentSelection);

	}

	/**
	 * Turns the chosen index into a vertical pixel offset for a card 220dp tall and stores it in
	 * the client config.
	 */
	private void saveWICPosition() {
		Point size = new Point();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// When no WindowManager is returned, size stays at (0, 0), so screenHeight is 0 and the
		// center and bottom offsets come out negative.
		if (windowManager != null) {
			windowManager.getDefaultDisplay().getSize(size);
		}
		int screenHeight = size.y;
		int btnPixelsHeight = DeviceUtils.dpToPx(50, context);
		int cardPixelsHeight = DeviceUtils.dpToPx(220, context);

		ClientConfig cc = CalldoradoApplication.getInstance(context).getClientConfig();
		// This flag is set to false before the new offset is stored.
		cc.setWindowLastLocationSetFromWic(false);

		// An index outside 0 to 2 matches no case, so no offset is stored, although the flag above
		// has already been cleared.
		switch (currentSelection) {
			case 0:

				// Top places the card just below the status bar by using the status bar height as
				// the offset.
				cc.setLastWicLocation(DeviceUtils.getStatusBarHeight(context));
				break;
			case 1:
				// The card is centered vertically. For example, at a screen height of 1920px and a
				// density of 3, the card is 660px tall, so the offset is 960 - 330 = 630.
				cc.setLastWicLocation((screenHeight / 2) - (cardPixelsHeight / 2));
				break;
			// At the same 1920px screen height and density of 3, the bottom offset is 1920 - 660 -
			// 150 = 1110.
			case 2:
				// The card's bottom edge stays 50dp above the screen's lower edge.
				cc.setLastWicLocation(screenHeight - cardPixelsHeight - btnPixelsHeight);
				break;
		}
	}

}
