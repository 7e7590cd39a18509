package com.calldorado.android.ui.views.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calldorado.util.DeviceUtils;
import com.calldorado.util.SnackbarHelper;

/**
 * Base class for custom configuration views of the CallDoRado SDK.
 * To save external variables use the saveItem method. Example:
 * <p/>
 * <code>
 * saveItem("my_key", 0);
 * <p/>
 * int myNewValue = (int) findItem("my_key", 0)
 * </code>
 */
public class CalldoradoCustomView extends View {

	/***
	 * Debug tag.
	 */
	public static String TAG = CalldoradoCustomView.class.getName();

	/***
	 * Internal CallDoRado context.
	 */
	private Context calldoradoContext;

	/**
	 * A view to put the snackbar into.
	 */
	private ViewGroup container;

	/**
	 * Constructor of the class.
	 */
	public CalldoradoCustomView(Context context) {
		super(context);
	}

	/**
	 * Call this method to retrieve a relative layout.
	 */
	public RelativeLayout getRelativeViewGroup() {
		return new RelativeLayout(getContext());
	}

	/**
	 * Call this method to retrieve a linear layout.
	 */
	public LinearLayout getLinearViewGroup() {
		return new LinearLayout(getContext());
	}

	/***
	 * Save a configuration item.
	 *
	 * @param key   The key of the item.
	 * @param value The value of the item, can be one of the following: Integer, String, boolean, long or float
	 */
	public void saveItem(String key, Object value) {
		SharedPreferences.Editor editor = getContext()
				.getSharedPreferences("feature_config", Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) editor.putInt(key, (Integer) value);
		else if (value instanceof String) editor.putString(key, (String) value);
		else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Long) editor.putLong(key, (Long) value);
		else if (value instanceof Float) editor.putFloat(key, (Float) value);
		editor.commit();
	}

	/***
	 * Find a value for a key.
	 *
	 * @param key          The key of the item.
	 * @param defaultValue The default value. The type of the object determines which shared preferences method to call.
	 * @return The value of the item. Returns null if the type of the default value is not supported.
	 */
	public Object findItem(String key, Object defaultValue) {
		SharedPreferences sp = getContext()
				.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
		if (defaultValue instanceof Integer)
			return sp.getInt(key, (Integer) defaultValue);
		else if (defaultValue instanceof String)
			return sp.getString(key, (String) defaultValue);
		else if (defaultValue instanceof Boolean)
			return sp.getBoolean(key, (Boolean) defaultValue);
		else if (defaultValue instanceof Long)
			return sp.getLong(key, (Long) defaultValue);
		else if (defaultValue instanceof Float)
			return sp.getFloat(key, (Float) defaultValue);
		return null;
	}

	/***
	 * Gets the CallDoRado sdk context.
	 */
	public Context getCalldoradoContext() {
		return calldoradoContext;
	}

	/**
	 * Sets the calldorado context.
	 */
	public void setCalldoradoContext(Context context) {
		this.calldoradoContext = context;
	}

	/***
	 * Start hook; does nothing by default.
	 */
	public void executeOnStart() {

	}

	/***
	 * Resume hook; does nothing by default.
	 */
	public void executeOnResume() {

	}

	/***
	 * Pause hook; does nothing by default.
	 */
	public void executeOnPause() {

	}

	/***
	 * Stop hook; does nothing by default.
	 */
	public void executeOnStop() {

	}

	/***
	 * Destroy hook; does nothing by default.
	 */
	public void executeOnDestroy() {

	}

	/**
	 * Gets the stored phone number, or an empty string if none is stored.
	 */
	protected String getPhoneNumber() {
		return (String) findItem("phone_number", "");
	}

	/**
	 * Gets the stored contact name, or an empty string if none is stored.
	 */
	protected String getContactName() {
		return (String) findItem("contact_name", "");
	}

	/***
	 * Sets the container that feedback snackbars are shown in. Without one a toast is shown.
	 */
	public void setSnackBarContainer(ViewGroup container) {
		this.container = container;
	}

	/**
	 * Shows a feedback message using either a snackbar or a toast
	 */
	protected void showFeedbackMessage(String message) {
		if(container != null){
			SnackbarHelper.show(getContext(), container, message);
		}else{
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * Hide the phone's soft keyboard.
	 *
	 * @param editText The current edit text.
	 */
	protected void dismissKeyboard(EditText editText) {
		DeviceUtils.hideKeyboard(getContext(), editText);
	}

	/***
	 * Convert dp to pixel for the density of this view's context.
	 */
	protected int convertDpToPixel(int dp) {
		return DeviceUtils.dpToPx(dp, getContext());
	}
}
