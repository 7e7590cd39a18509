/*
 * Shows a list of ad profiles as reorderable rows, each with a provider title, a drag handle and
 * two check boxes. The adapter keeps the list reference it is given, so swaps, removals and
 * check-box toggles change that AdProfileList and its profile objects directly. Drag starts are
 * handed to a DragStartListener, while the actual moves and dismissals arrive through the
 * ItemTouchHelperAdapter methods.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calldorado.android.R;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;

import java.util.Collections;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements
		ItemTouchHelperAdapter {

	final DragStartListener dragStartListener;
	AdProfileList adProfiles;
	private Context context;

	public RecyclerListAdapter(Context context, AdProfileList adProfiles, DragStartListener dragStartListener) {
		this.context = context;
		this.adProfiles = adProfiles;
		this.dragStartListener = dragStartListener;
	}

	@Override
	public final void onItemDismiss(int position) {
		adProfiles.remove(position);
		// The list is changed before notifying, so the RecyclerView reads the new size and
		// positions.
		notifyItemRemoved(position);
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		// A swap is enough because ItemTouchHelper reports a long drag as one step per neighbour
		// passed; dragging row 0 to row 2 arrives as moves 0 to 1, then 1 to 2.
		Collections.swap(adProfiles, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty instead of failing.
		return adProfiles == null ? 0 : adProfiles.size();
	}

	public final void setAdProfiles(AdProfileList adProfiles) {
		this.adProfiles = adProfiles;
		notifyDataSetChanged();
	}

	/**
	 * Each row's listeners capture the profile it was bound to and edit that profile in place.
	 */
	@Override
	public void onBindViewHolder(ItemViewHolder holder, final int position) {
		final ItemViewHolder itemHolder = holder;
		final AdProfile ap = adProfiles.get(position);
		itemHolder.titleView.setText(ap.getProvider());

		// Start a drag whenever the handle view is touched
		itemHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
					// Only the initial down touch is checked, so touching the handle starts a drag
					// at once without a long press.
					dragStartListener.onStartDrag(itemHolder);
				}
				// Returning false leaves the touch unconsumed, so other handling of the event
				// still runs.
				return false;
			}
		});
		itemHolder.getNfCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (adProfiles != null) {
					ap.setSetToFill(isChecked);
				}
			}
		});
		itemHolder.getTestAdCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (adProfiles != null) {
					ap.setUseTestAdunit(isChecked);
				}
			}
		});
		// Listeners are attached before the boxes are set, so setChecked on a recycled row fires
		// this row's listener and writes the profile's own value back. In the other order, the
		// previous row's listener would write this value into a different profile.
		itemHolder.getTestAdCheckBox().setChecked(ap.isUseTestAdunit());
		itemHolder.getNfCheckBox().setChecked(ap.isSetToFill());
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waterfall, parent, false);
		return new ItemViewHolder(itemView);
	}

	public static final class ItemViewHolder extends RecyclerView.ViewHolder {

		public final TextView titleView;
		public final ImageView handleView;
		private CheckBox nfCheckBox;
		private CheckBox testAdCheckBox;

		/**
		 * View lookups run once per inflated row and are reused on every rebind.
		 */
		public ItemViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.text);
			handleView = (ImageView) itemView.findViewById(R.id.handle);
			nfCheckBox = (CheckBox) itemView.findViewById(R.id.item_waterfall_nf_cb);
			testAdCheckBox = (CheckBox) itemView.findViewById(R.id.item_waterfall_test_ad_cb);
		}

		public final CheckBox getNfCheckBox() {
			return nfCheckBox;
		}

		public final CheckBox getTestAdCheckBox() {
			return testAdCheckBox;
		}
	}
}
