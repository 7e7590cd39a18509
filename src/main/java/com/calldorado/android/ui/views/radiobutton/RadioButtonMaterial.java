package com.calldorado.android.ui.views.radiobutton;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.calldorado.util.DeviceUtils;

/**
 * A radio button drawn with a {@link MaterialRadioDrawable} that cannot be
 * unchecked by toggling it.
 */
public class RadioButtonMaterial extends CompoundButton {

	/**
	 * Constructor with {@link Context} param.
	 *
	 * @param context context of the application.
	 */
	public RadioButtonMaterial(Context context) {
		super(context);
		applyStyle(context);
	}

	/**
	 * Constructor with {@link Context} and {@link AttributeSet} params.
	 *
	 * @param context context of the application.
	 * @param attrs   attributes.
	 */
	public RadioButtonMaterial(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle(context);
	}

	/**
	 * Constructor with {@link Context} and {@link AttributeSet} params
	 * and an integer defStyleAttr.
	 *
	 * @param context      context of the application.
	 * @param attrs        attributes.
	 * @param defStyleAttr default style attribute.
	 */
	public RadioButtonMaterial(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyStyle(context);
	}

	@TargetApi(21)
	public RadioButtonMaterial(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyStyle(context);
	}

	/**
	 * Create and configure the {@link MaterialRadioDrawable} and set it as button drawable.
	 *
	 * @param context using in the application.
	 */
	protected void applyStyle(Context context) {
		MaterialRadioDrawable materialRadioDrawable;

		int material_radio_dimen = DeviceUtils.dpToPx(24, context);
		int radioButtonOuterRadius = DeviceUtils.dpToPx(9, context);
		int radioButtonInnerRadius = DeviceUtils.dpToPx(5, context);
		int radioButtonStrokeWidth = DeviceUtils.dpToPx(2, context);

		materialRadioDrawable = new MaterialRadioDrawable.Builder(context)
				.setOuterRadius(radioButtonOuterRadius)
				.setInnerRadius(radioButtonInnerRadius)
				.setWidth(material_radio_dimen)
				.setHeight(material_radio_dimen)
				.setStrokeWidth(radioButtonStrokeWidth)
				.build();
		materialRadioDrawable.setInEditMode(isInEditMode());
		materialRadioDrawable.setAnimationEnabled(false);
		setButtonDrawable(materialRadioDrawable);
		materialRadioDrawable.setAnimationEnabled(true);
	}

	/**
	 * This is overridden to make all radio buttons not have the possibility
	 * to be unchecked by default when they are clicked.
	 */
	@Override
	public void toggle() {
		if (!isChecked()) {
			super.toggle();
		}
	}

	/**
	 * Sets the checked state of the radio button without animating it.
	 * Only has an effect on API level 23 and above.
	 *
	 * @param checked whether the radio button is checked or not.
	 */
	public void setCheckedImmediately(boolean checked) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (getButtonDrawable() instanceof MaterialRadioDrawable) {
				MaterialRadioDrawable drawable = (MaterialRadioDrawable) getButtonDrawable();
				drawable.setAnimationEnabled(false);
				setChecked(checked);
				drawable.setAnimationEnabled(true);
			} else {
				setChecked(checked);
			}
		}
	}
}
