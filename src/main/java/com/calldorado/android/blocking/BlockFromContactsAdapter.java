package com.calldorado.android.blocking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for creating listviews for Blocking from stored contacts on the device
 */
public class BlockFromContactsAdapter extends BaseAdapter implements Filterable {

	/**
	 * The full list is kept apart from filteredList so that each filter pass searches every
	 * contact, not only the rows left by the previous constraint.
	 */
	private List<BlockContactObject> blockList = null;
	private List<BlockContactObject> filteredList = null;
	private BlockDbHandler handler;
	private Context context;
	private final static String TAG = "BlockFromContactsAdapt";

	/**
	 * Creates the adapter
	 * @param context the context used to create views and access the database
	 * @param blockObjects the contactObjects in form of a List<BlockContactObject>
	 */
	public BlockFromContactsAdapter(Context context,
									List<BlockContactObject> blockObjects) {
		this.context = context;
		blockList = blockObjects;
		// Both fields share one list until the first filter result is published.
		filteredList = blockObjects;
		this.handler = new BlockDbHandler(context);
	}

	@Override public int getCount() {
		// filteredList becomes null when a filter runs with a null constraint, so that case shows
		// an empty list.
		return filteredList != null ? filteredList.size() : 0;
	}

	@Override public BlockContactObject getItem(final int position) {
		return filteredList.get(position);
	}

	@Override public long getItemId(final int position) {
		// Ids are positions in the filtered list, so they change whenever the filter changes.
		return position;
	}

	@SuppressLint("ViewHolder") @Override public View getView(final int position,
	                                                          final View convertView,
	                                                          final ViewGroup parent) {
		View view = convertView;
		final BlockContactObject contactObject = getItem(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = createHorizontalLinearLayout();
			((LinearLayout) view).addView(createBlockViewWithContactName(contactObject, holder));
			((LinearLayout) view).addView(
					createBlockCheckBox(holder));

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The listener is set again on every bind because a recycled row must act on the contact
		// now at this position, not the one it was created for.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				boolean checked = holder.checkBox.isChecked();

				blockSave(contactObject, checked);
			}
		});
		setViewholderElements(holder, contactObject);
		return view;
	}

	/**
	 * Updates the database with the new entry or delete the current entry depending on if it is checked or unchecked
	 *
	 * @param blockContactObject the contactObject that should be updated
	 * @param checked Boolean that determines whether the db should updated positively(true) or negatively(false)
	 */
	private void blockSave(BlockContactObject blockContactObject, boolean checked) {
		// Element 1 goes into the BlockObject prefix slot and element 0 into the number slot.
		String[] prefixAndNumber = getcountryPrefix(blockContactObject);

		BlockObject blockObject = null;
		if (prefixAndNumber != null && prefixAndNumber[0] != null && prefixAndNumber[1] != null) {
			blockObject = new BlockObject(prefixAndNumber[1], prefixAndNumber[0], 1,
					blockContactObject.getName());
		} else {
			Logger2.logError(TAG, "Blockobject is null");
		}

		if (blockObject != null) {
			// Inserting only when the contact is not yet marked blocked keeps repeated taps from
			// adding duplicate rows, and the flag is updated right after so the next bind shows
			// the stored state.
			if (checked && !blockContactObject.isBlocked()) {
				StatsReceiver.broadcastStats(context, "call_blocking_contacts_save", null);
				Logger2.logDebug(TAG, "Saving   fullNumber = " + prefixAndNumber[1]
						+ prefixAndNumber[0]);
				handler.insertBlockObject(blockObject);
				blockContactObject.setBlocked(true);
			} else if (!checked && blockContactObject.isBlocked()) {
				StatsReceiver.broadcastStats(context, "call_blocking_contacts_delete", null);
				Logger2.logDebug(TAG, "Deleting   fullNumber = " + prefixAndNumber[1]
						+ prefixAndNumber[0]);
				handler.deleteBlockObject(blockObject);
				blockContactObject.setBlocked(false);
			}
		} else {
			Logger2.logError(TAG, "No prefix or phone number "
					+ " -Did not update DB");
		}
	}

	/**
	 * Sets TextViews and check statuses to new status
	 */
	private void setViewholderElements(ViewHolder holder, BlockContactObject contactObject) {
		if (contactObject.isBlocked()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		if (holder.nameView != null && contactObject.getName() != null
				&& !contactObject.getName().isEmpty()) {
			holder.nameView.setText(contactObject.getName());
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setTextSize(18f);
			holder.nameView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
			holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
		}else if(holder.nameView != null){
			holder.nameView.setVisibility(View.GONE);
		}

		if (holder.numberView != null && contactObject.getNumber().length() > 0) {
			holder.numberView.setText(contactObject.getNumber());
		}
	}

	/**
	 * Creates the layout or textviews used to display a single block contact
	 * @param contactObject the contact object related to the listitem
	 * @param holder the currentviewholder that contains the current list Item
	 * @return the linearlayout used to display a single block contact
	 */
	private LinearLayout createBlockViewWithContactName(BlockContactObject contactObject,
	                                                    ViewHolder holder) {
		// Zero width with weight 1 lets the text column take all the space the checkbox leaves.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				0,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textLayoutParams.weight = 1.0f;
		LinearLayout holdingLayout = new LinearLayout(context);
		holdingLayout.setOrientation(LinearLayout.VERTICAL);
		textLayoutParams.setMargins(0, DeviceUtils.dpToPx(10, context), 0,
				DeviceUtils.dpToPx(10, context));

		holdingLayout.setLayoutParams(textLayoutParams);
		TextView name = new TextView(context);
		if (contactObject != null && contactObject.getName() != null && !contactObject.getName().isEmpty()) {
			Logger2.logDebug(TAG, "tt  blockContactObject.getName() = " + contactObject.getName());
			name.setText(contactObject.getName());
			name.setTextSize(18f);
			name.setTextColor(XMLAttributes.getInstance(context).getTextColor());
			name.setTypeface(name.getTypeface(), Typeface.BOLD);
		} else {
			name.setVisibility(View.GONE);
		}
		TextView prefix = new TextView(context);
		if (contactObject != null) {
			prefix.setText(contactObject.getNumber());
		}
		prefix.setTextColor(XMLAttributes.getInstance(context).getTextColor());
		holdingLayout.addView(name);
		holdingLayout.addView(prefix);
		holder.nameView = name;
		holder.numberView = prefix;

		return holdingLayout;
	}

	/**
	 * Creates the checkbox used in each list Item
	 * @param holder the viewholder of the listItem
	 * @return a View that contains the listItem checkbox
	 */
	private View createBlockCheckBox(ViewHolder holder) {
		AppCompatCheckBox checkBox = new AppCompatCheckBox(context);

		// Both states use the same button color, so checking changes only the box glyph, not its
		// tint.
		CompoundButtonCompat.setButtonTintList(
				checkBox,
				new ColorStateList(
						new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
						new int[]{
								XMLAttributes.getInstance(context).getButtonColor(),
								XMLAttributes.getInstance(context)
										.getButtonColor(),
						}
				));

		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		final int leftMarginInPixels = XMLAttributes.getInstance(context).getPaddingSize();
		// The padding size is read as dp and rounded up to whole pixels, e.g. 10 dp at density 1.5
		// gives 15 px.
		params.leftMargin = context == null ? 0 : (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginInPixels, context.getResources().getDisplayMetrics()));
		params.gravity = Gravity.CENTER_VERTICAL;
		checkBox.setLayoutParams(params);
		holder.checkBox = checkBox;

		return holder.checkBox;
	}

	/**
	 * Gets the phone number and country prefix of a given listitem contact
	 * @param contactObject the contactObject that holds prefix information
	 * @return the stringarray consisting of {number, countryPrefix}, or null if the number could not be split
	 */
	private String[] getcountryPrefix(BlockContactObject contactObject) {

		String[] fuldNummer = new String[2];

		// Only an empty, non-null prefix makes the number get split; a null prefix
		// falls through and leaves element 1 null, which blockSave then rejects.
		if (contactObject.getPrefix() != null && contactObject.getPrefix().isEmpty()) {
			fuldNummer = DeviceUtils.splitPhoneNumber(context, contactObject.getNumber());
			// With no number part the contact cannot be stored, so null is returned.
			if (fuldNummer == null || fuldNummer[0] == null || fuldNummer[0].isEmpty()) {
				return null;
			} else if (fuldNummer[1] == null || fuldNummer[1].isEmpty()) {
				// A number without a country part gets the default country prefix.
				fuldNummer[1] = BlockFromContactsActivity.getCountryIso(context);
			}
			return fuldNummer;
		}
		fuldNummer[0] = contactObject.getNumber();
		fuldNummer[1] = contactObject.getPrefix();
		return fuldNummer;
	}

	/**
	 * Creates the layout that holds the list Item
	 * @return the linearlayout that holds a single list Item
	 */
	private LinearLayout createHorizontalLinearLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());

		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getTitleTextSize(),context), 0, DeviceUtils
				.dpToPx(XMLAttributes.getInstance(context).getTitleTextSize(),context), 0);

		return layout;
	}

	/**
	 * Holds the views of a single list Item
	 */
	public static class ViewHolder {
		private AppCompatCheckBox checkBox;
		public TextView nameView;
		public TextView numberView;
	}

	/**
	 * Filters the contacts by name or number, ignoring leading '+' and '0' characters of the constraint
	 * @return the filter for the contact list
	 */
	public Filter getFilter() {

		return new Filter() {
			@Override protected FilterResults performFiltering(CharSequence constraint) {
				Logger2.logDebug(TAG, "performFiltering()    constraint = " + constraint);

				// Strip all leading '+' and '0' characters from the constraint
				boolean stripAgain = false;

				do {
					if (constraint != null && constraint.length() != 0) {
						if (constraint.charAt(0) == '+' || constraint.charAt(0) == '0') {
							if (constraint.length() > 1) {
								constraint = constraint.subSequence(1, constraint.length());
								stripAgain = true;
								continue;
							}
							stripAgain = false;
							constraint = "";
						} else {
							stripAgain = false;
						}

					} else {
						stripAgain = false;
					}

				} while (stripAgain);

				final FilterResults oReturn = new FilterResults();
				final List<BlockContactObject> results =
						new ArrayList<>(blockList
								.size());

				// A null constraint leaves values null, and publishResults passes that null on to
				// filteredList.
				if (constraint != null) {

					// This runs on the filter's worker thread and reads blockList without a lock.
					for (final BlockContactObject blockContactObject : blockList) {
						BlockContactObject contactObject = blockContactObject;
						// A match on either the name or the number field keeps the contact, and
						// the number test runs even when the name is null.
						if (contactObject.getName() != null
								&& contactObject
								.getName()
								.toLowerCase(Locale.ENGLISH)
								.startsWith(((String) constraint).toLowerCase(Locale.ENGLISH)) || contactObject
								.getNumber()
								.startsWith(((String) constraint).toLowerCase())) {
							results.add(contactObject);
						}
					}

					oReturn.values = results;
					oReturn.count = results.size() > 0 ? results
							.size() : 0;
				}

				return oReturn;
			}

			@SuppressWarnings("unchecked") @Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// publishResults runs on the UI thread, so swapping the list and notifying here is
				// in step with getView.
				filteredList = (ArrayList<BlockContactObject>) results.values;
				notifyDataSetChanged();
			}

		};
	}
}
