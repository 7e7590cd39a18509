/*
 * Supplies a list view with one row per string. Each row is a WICListItemView that shows the
 * string, and a click on it reports the row's position and string to a registered
 * WicOptionListener. Rows are recycled: getView builds the item view and a ViewHolder on first use
 * and afterwards reuses the holder stored in the view's tag. The backing list can be swapped with
 * setList.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calldorado.android.Logger2;

import java.util.ArrayList;

public class WICAdapter extends BaseAdapter
{
	private static final String TAG = WICAdapter.class.getSimpleName();

	private Context context;

	private ArrayList<String> list;

	private int selectedIndex = -1;

	private boolean isSmsItem = false;

	/**
	 * The list is kept by reference, so getCount and getView read whatever the caller's list holds
	 * at that moment. isSmsItem is passed into every row view created here and decides the divider
	 * handling in getView.
	 */
	public WICAdapter(Context context, ArrayList<String> list, boolean isSmsItem)
	{
		this.context = context;
		this.list = list;
		this.isSmsItem = isSmsItem;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public String getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the position itself, so an id follows the slot, not the string, if the
		// list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		Logger2.logDebug(TAG, "position = " + String.valueOf(position));
		ViewHolder holder;
		// On first use of a view, the child views are found once by their ids and cached in a
		// ViewHolder on the view's tag, so recycled views skip those lookups.
		if (view == null)
		{
			view = new WICListItemView(context, isSmsItem);
			holder = new ViewHolder();
			holder.dividerView = (View) view.findViewById(2002);
			holder.radioButton = (RadioButton) view.findViewById(2000);
			holder.textView = (TextView) view.findViewById(2001);
			holder.textView.setTextColor(Color.parseColor("#000000"));
			holder.textView.setVisibility(View.VISIBLE);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		// A null entry clears the text and click handler left from whatever row the view last
		// showed, then returns it.
		if (getItem(position) == null)
		{
			holder.textView.setText(null);
			view.setOnClickListener(null);
			return view;
		}

		String item = getItem(position);
		holder.textView.setText(item);

		// Non-SMS rows show the divider with an oval grey background on SDK levels up to 19 and
		// hide it on later levels. SMS rows leave the divider as the item view set it.
		if(!isSmsItem) {
			if (android.os.Build.VERSION.SDK_INT <= 19) {
				holder.dividerView.setVisibility(View.VISIBLE);
				roundBgShape(holder.dividerView, Color.parseColor("#d4d4d4"));
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
		}else {
			if (position == 3) {
				Logger2.logDebug(TAG, "showing edittext instead of header for item 3");
			}
		}

		view.setFocusable(true);
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The listener field is read when the click happens, so a listener set after the
				// row was bound still receives it. With none set, the click does nothing.
				if (wicOptionListener != null)
				{
					wicOptionListener.onOptionSelected(position, getItem(position));
				}
			}
		});

		return view;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		Logger2.logDebug(TAG, "Index " + String.valueOf(selectedIndex));
		this.selectedIndex = selectedIndex;
	}

	public void setWicOptionListener(WicOptionListener wicOptionListener)
	{
		this.wicOptionListener = wicOptionListener;
	}

	private WicOptionListener wicOptionListener;

	public interface WicOptionListener
	{
		public void onOptionSelected(int selectedIndex, String selectedOption);
	}

	final class ViewHolder
	{
		View dividerView;

		RadioButton radioButton;

		TextView textView;
	}

	public void setList(ArrayList<String> list)
	{
		this.list = list;
	}

	/**
	 * Replaces the view's background with a filled oval of the given colour.
	 */
	private void roundBgShape(View view, int colour)
	{
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.OVAL);
		gradientDrawable.setColor(colour);
		view.setBackgroundDrawable(gradientDrawable);
	}
}
