/*
 * Shows call-log entries as rows with a name, a number and a checkbox, where the checkbox both
 * shows and edits whether the number is in the block table. getCleanPhoneNo turns a raw number
 * into a "national;countrycode" string. checkNumberIsBlocked compares the national part with a
 * cached copy of the block rows, and that cache is reloaded after every insert or delete. Rows are
 * recycled through a view holder, and each getView rebinds the checkbox listener and the texts for
 * the current entry.
 */
package com.calldorado.android.blocking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CountryCodeMaps;
import com.calldorado.util.DeviceUtils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;
import java.util.Map;

/**
 * Adapter that shows call log entries with a checkbox for blocking them
 */
public class CallLogAdapter extends BaseAdapter {

	private static final String TAG = "CallLogAdapter";
	private List<CallLogObject> callLogObjectList;
	private Context context;
	/**
	 * Replaced with a new handler each time the cache is reloaded. The constructor loads once, so
	 * inserts and deletes always have a handler.
	 */
	private BlockDbHandler handler;
	/**
	 * A cached snapshot of the block table. Blocked-state checks read this list, not the database,
	 * so it must be reloaded after each change.
	 */
	private List<BlockObject> blockedNumbersDB;

	public CallLogAdapter(Context context, List<CallLogObject> callLogObjectList) {
		this.callLogObjectList = callLogObjectList;
		this.context = context;
		blockedNumbersDB = getBlockedNumbers();
	}

	@Override
	public int getCount() {
		return callLogObjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogObjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not stored entries.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CallLogObject callLogObject = (CallLogObject) getItem(position);


		ViewHolderCallLog viewHolder;
		// A row is built only when nothing can be recycled. The row's name view starts with
		// visibility set from the first entry it serves; setViewholderElements corrects it on
		// every bind.
		if (convertView == null) {
			viewHolder = new ViewHolderCallLog();
			convertView = createHorizontalLinearLayout();
			((ViewGroup) convertView).addView(createBlockViewWithContactName(callLogObject, viewHolder));
			((ViewGroup) convertView).addView(createCheckBox(viewHolder));
			((View) convertView).setTag(viewHolder);

		} else {
			viewHolder = (ViewHolderCallLog) convertView.getTag();
		}
		// The listener is replaced on each bind so it captures this position's entry. It is set
		// before setViewholderElements calls setChecked, which fires it. The blocked-state guards
		// then make that call a no-op: setChecked(true) happens only when the number is already
		// blocked, and setChecked(false) only when it is not.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked && !checkNumberIsBlocked(callLogObject.getNumber())) {
					String cleanNumber = getCleanPhoneNo(context, callLogObject.getNumber());
					// Requires both halves to be present. "20123456;45" passes, while "20123456;"
					// (no SIM country) and a raw number without ';' are skipped silently.
					if (cleanNumber != null && !cleanNumber.isEmpty() && cleanNumber.contains(";") && !cleanNumber.endsWith(";")) {
						String[] cleanNumberArray = cleanNumber.split(";");
						// Entries with a non-empty contact name get type 5, and those without get
						// type 2.
						int type = callLogObject.getName() != null && callLogObject.getName().length() > 0 ? 5 : 2;
						StatsReceiver.broadcastStats(context, "call_blocking_calllog_save", null);
						// The split gives [national, country], for example ["20123456", "45"]. The
						// constructor receives the country code first and the national number
						// second.
						BlockObject blockObject = new BlockObject(cleanNumberArray[1], cleanNumberArray[0], type, callLogObject.getName());
						handler.insertBlockObject(blockObject);
						blockedNumbersDB = getBlockedNumbers();
					}

				} else if (!isChecked && checkNumberIsBlocked(callLogObject.getNumber())) {
					// Deletion reparses the number and builds a matching object with type 2,
					// whatever type it was stored with.
					String cleanNumber = getCleanPhoneNo(context, callLogObject.getNumber());
					if (cleanNumber != null && !cleanNumber.isEmpty() && cleanNumber.contains(";") && !cleanNumber.endsWith(";")) {
						String[] cleanNumberArray = cleanNumber.split(";");

						StatsReceiver.broadcastStats(context, "call_blocking_calllog_delete", null);
						BlockObject blockObject = new BlockObject(cleanNumberArray[1], cleanNumberArray[0], 2, callLogObject.getName());
						handler.deleteBlockObject(blockObject);
						blockedNumbersDB = getBlockedNumbers();
					}
				}
			}
		});
		setViewholderElements(viewHolder, callLogObject);
		return convertView;
	}

	/**
	 * Function that sets text name and number
	 */
	private void setViewholderElements(ViewHolderCallLog viewHolderCallLog, CallLogObject callLogObject) {

		// The checkbox state is always set, so a recycled row never keeps the previous entry's
		// tick.
		if (checkNumberIsBlocked(callLogObject.getNumber())) {
			viewHolderCallLog.checkBox.setChecked(true);
		} else {
			viewHolderCallLog.checkBox.setChecked(false);
		}

		if (viewHolderCallLog.nameText != null && callLogObject.getName() != null && !callLogObject.getName().isEmpty()) {
			viewHolderCallLog.nameText.setText(callLogObject.getName());
			viewHolderCallLog.nameText.setVisibility(View.VISIBLE);
			viewHolderCallLog.nameText.setTextSize(18.0F);
			viewHolderCallLog.nameText.setTextColor(XMLAttributes.getInstance(context).getTextColor());
			viewHolderCallLog.nameText.setTypeface(viewHolderCallLog.nameText.getTypeface(), Typeface.BOLD);
		} else {

			// Hidden with GONE so the number text moves up when there is no name.
			viewHolderCallLog.nameText.setVisibility(View.GONE);
		}
		// The number text is always overwritten, so an empty number clears a recycled row.
		if (viewHolderCallLog.numberText != null)
			viewHolderCallLog.numberText.setText(callLogObject.getNumber());
	}

	/**
	 * Get blocked numbers from database and return
	 */
	private List<BlockObject> getBlockedNumbers() {
		handler = new BlockDbHandler(context);
		return handler.getBlockedNumbers2();
	}

	/**
	 * Function that Checks if number is blocked or not
	 * @param number of callog
	 * @return true if blocked
	 */
	private boolean checkNumberIsBlocked(String number) {

		// Only the national part is compared with stored numbers, so the same national number
		// under any country code counts as blocked. Here a string ending in ';' still passes,
		// because split gives a one-element array and index 0 exists.
		boolean blocked = false;
		String cleanPhoneNo = getCleanPhoneNo(context, number);
		if (cleanPhoneNo != null && !cleanPhoneNo.isEmpty() && cleanPhoneNo.contains(";")) {
			String[] cleanNumberArray = cleanPhoneNo.split(";");

			// The loop does not stop at a match. It logs every stored row for each check.
			for (BlockObject blockObject : blockedNumbersDB) {
				Logger2.logDebug(TAG, "block number = " + blockObject.getPhoneNumber());
				Logger2.logDebug(TAG, "Call log number = " + number);
				if (blockObject.getPhoneNumber().equals(cleanNumberArray[0])) {
					blocked = true;
				}
			}
		}
		return blocked;
	}

	private LinearLayout createHorizontalLinearLayout() {
		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		horizontalLayout.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getPaddingSize(), context), 0, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getPaddingSize(), context), 0);
		return horizontalLayout;
	}

	private AppCompatCheckBox createCheckBox(ViewHolderCallLog viewHolderCallLog) {
		// Both the checked and unchecked states use the same client colour, so only the tick mark
		// tells them apart.
		AppCompatCheckBox checkBox = new AppCompatCheckBox(context);
		// set the tint list dynamically
		ColorStateList colorStateList = new ColorStateList(
				new int[][]{
						new int[]{-android.R.attr.state_checked}, // unchecked
						new int[]{android.R.attr.state_checked}  // checked
				},
				new int[]{
						CalldoradoApplication.getInstance(context).getClientConfig().getAfterCallBgRightColor(),
						CalldoradoApplication.getInstance(context).getClientConfig().getAfterCallBgRightColor(),
				}
		);
		CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);

		LinearLayout.LayoutParams cbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cbLayoutParams.setMargins(DeviceUtils.dpToPx(10, context), 0, 0, 0);
		cbLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		checkBox.setLayoutParams(cbLayoutParams);
		viewHolderCallLog.checkBox = checkBox;
		return checkBox;
	}

	/**
	 * Creates the name and number text views of a call log entry
	 */
	private LinearLayout createBlockViewWithContactName(CallLogObject callLogObject, ViewHolderCallLog viewHolderCallLog) {

		// A width of 0 with weight 1 lets the text column take all width left after the checkbox
		// and its 10dp margin.
		LinearLayout.LayoutParams blockViewLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		blockViewLayoutParams.weight = 1f;
		LinearLayout blockLayout = new LinearLayout(context);
		blockLayout.setOrientation(LinearLayout.VERTICAL);
		blockViewLayoutParams.setMargins(0, DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context));

		blockLayout.setLayoutParams(blockViewLayoutParams);

		TextView contactName = new TextView(context);

		if (callLogObject.getName() != null && !callLogObject.getName().isEmpty()) {
			contactName.setText(callLogObject.getName());
			contactName.setTextSize(18.0F);
			contactName.setTextColor(XMLAttributes.getInstance(context).getTextColor());
			contactName.setTypeface(contactName.getTypeface(), Typeface.BOLD);
		} else {

			contactName.setVisibility(View.GONE);
		}
		TextView blockText = new TextView(context);
		blockText.setText(callLogObject.getNumber());

		blockText.setTextColor(XMLAttributes.getInstance(context).getTextColor());

		blockLayout.addView(contactName);
		blockLayout.addView(blockText);
		viewHolderCallLog.nameText = contactName;
		viewHolderCallLog.numberText = blockText;
		return blockLayout;
	}

	/**
	 * Holds the views of one row so that a recycled row can be rebound without searching its
	 * children.
	 */
	class ViewHolderCallLog {

		AppCompatCheckBox checkBox;
		TextView nameText;
		TextView numberText;
	}

	/**
	 * Fills the shared dial-code map that the fallback parsing in getCleanPhoneNo iterates.
	 */
	private static void initPhoneMaps() {
		DeviceUtils.isoToPrefix = new CountryCodeMaps().getDialCodes();
	}

	/**
	 * Splits a phone number into national number and country code.
	 * @return "number;countrycode", or null if it cannot be split
	 */
	public static String getCleanPhoneNo(Context context, String demopfad) {

		// The map is built lazily on first use and then shared through DeviceUtils.
		if (DeviceUtils.isoToPrefix == null) {
			initPhoneMaps();
		}
		// A null or one-character input returns null. The length check also keeps substring(0, 2)
		// below from failing.
		if (demopfad != null && demopfad.length() > 1) {
			if ((demopfad.charAt(0) == '+') || (demopfad.substring(0, 2).equals("00")) || (demopfad.charAt(0) == '(')) {
				// Numbers starting with +, 00 or ( carry a country code
				try {
					PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
					// An empty region code means only numbers written with their country code can
					// parse. Those that fail, such as many "(…" or "00…" forms, drop to the
					// fallback below. For example, "+4520123456" gives country 45 and national
					// 20123456, which becomes "20123456;45".
					Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse(demopfad, "");
					String packCountryCode = String.valueOf(swissNumberProto.getCountryCode());
					String fixeur = String.valueOf(swissNumberProto.getNationalNumber()) + ";" + packCountryCode;
					swissNumberProto = null;
					return fixeur;
				} catch (NumberParseException e) {
					// The fallback takes the first dial code, in the map's iteration order, that
					// matches the leading digits. For "+4512345" with code 45 it returns
					// "12345;45". If both 4 and 44 were codes, either could win depending on that
					// order.
					for (Map.Entry<String, Integer> entry : DeviceUtils.isoToPrefix.entrySet()) {
						String pft4 = String.valueOf(entry.getValue());
						if ((demopfad.charAt(0) == '+') && (demopfad.length() > pft4.length()) && (demopfad.substring(1, 1 + pft4.length()).equals(pft4))) {
							return demopfad.substring(1 + pft4.length()) + ";" + pft4;
						}
						// For "0045123" with code 45, the code is read after the two zeros and the
						// result is "123;45".
						if ((demopfad.substring(0, 2).equals("00")) && (demopfad.length() > pft4.length() + 1) && (demopfad.substring(2, 2 + pft4.length()).equals(pft4))) {
							return demopfad.substring(2 + pft4.length()) + ";" + pft4;
						}
						if ((demopfad.charAt(0) == '(') && (demopfad.contains(")")) && (demopfad.length() > demopfad.indexOf(')'))) {
							// For "(45) 1234" the text before ')' contains "45", giving " 1234;45"
							// with the space kept. The match is a substring test, so "(145)" would
							// also match a code of 45.
							String smur2 = demopfad.substring(0, demopfad.indexOf(')'));
							if (smur2.contains(pft4)) {
								return demopfad.substring(demopfad.indexOf(')') + 1) + ";" + pft4;
							}
						}
					}
				}
			} else {
				// Local number: use the country of the SIM card
				String locale = "";
				// A local number is paired with the dial code of the SIM's country, as the block
				// list stores it. If no SIM country is available, locale stays empty.
				if (DeviceUtils.getSimCountry(context) != null) {
					try {
						locale = DeviceUtils.getSimCountry(context).prefix;
					} catch (NullPointerException e) {
						return demopfad;
					}
				}
				// A local number is paired with the SIM's dial prefix, for example "12345678;45".
				// With no SIM country the result is "12345678;", which the insert path rejects.
				// The NullPointerException branch returns the bare number, which no caller can
				// split.
				return demopfad + ";" + locale;
			}
		} else {
			return null;
		}
		// Reached when an international-looking number neither parses nor matches any dial code.
		return null;
	}


}
