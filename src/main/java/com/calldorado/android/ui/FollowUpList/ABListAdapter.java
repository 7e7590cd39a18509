/*
 * Turns a list of ABListItem objects into ListView rows of two layouts: items of type 200 become
 * ad rows backed by BannerViewSimple, and all others become ABEntryView rows. getView builds a row
 * only when no recycled view is passed in, caching the row's child views in a ViewHolder kept as
 * the view's tag, and then binds the item on every call. Entry rows get a recoloured call icon, a
 * circle colour, a title, a description, a rating and a call click handler. Ad rows take the ad
 * loader's current view from the CallerIdActivity instance and move it into the row while the
 * carousel is active.
 */
package com.calldorado.android.ui.FollowUpList;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.adaptor.AdLoader2;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.addressbook.ABEntryView;
import com.calldorado.android.ui.addressbook.ABListItem;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.PhoneUtils2;

import java.util.ArrayList;

/**
 * This class is the list adapter for the activity's listview.
 *
 */
public class ABListAdapter extends BaseAdapter
{
	/**
	 * Read once, when the adapter is built; ad rows take their ad loader and carousel state from
	 * this instance.
	 */
	private CallerIdActivity activityInstance = CallerIdActivity.getInstance();
	/**
	 * Held by reference, not copied: getCount, getItem and getItemViewType all read this same
	 * list.
	 */
	private ArrayList<ABListItem> dataset;
	private Context context;

	/**
	 * View type ids must lie in 0 to getViewTypeCount() - 1, as ListView requires.
	 */
	private static final int VIEW_TYPE_AB_ENTRY = 0;
	private static final int VIEW_TYPE_AD = 1;

	public ABListAdapter(Context ctx, ArrayList<ABListItem> ds)
	{
		context = ctx;
		dataset = ds;
	}

	@Override public int getCount()
	{
		return dataset.size();
	}

	@Override public Object getItem(int position)
	{
		return dataset.get(position);
	}

	@Override public long getItemId(int position)
	{
		// The id is the position itself, so ids follow positions rather than items.
		return position;
	}

	@Override public int getItemViewType(int position)
	{
		// Type 200 marks an ad item; for example, type 200 gives VIEW_TYPE_AD (1), and type 0 or
		// any other value gives VIEW_TYPE_AB_ENTRY (0).
		if (dataset.get(position).getType() == 200)
		{

			return VIEW_TYPE_AD;
		} else
		{

			return VIEW_TYPE_AB_ENTRY;
		}
	}

	public int getViewTypeCount()
	{
		// Matches the two type constants, so ListView only hands back a recycled view built for
		// the same type, and the tag cast in getView finds the right holder.
		return 2;
	}

	/** This class is only for caching
	 * the views inside a list item
	 *
	 */
	static final class ViewHolder
	{
		/**
		 * Entry rows fill every field except adListContainer; ad rows fill only adListContainer,
		 * so the other fields stay null for them.
		 */
		FrameLayout imageFrame;
		CircleImageView imageView;
		CircleRelativeViewgroup circleView;
		TextView titleView;
		CustomRatingBar ratingBar;
		SvgFontView callButton;
		TextView descriptionView;
		LinearLayout adListContainer;

	}

	@Override public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		// Read before creating the view, because both the layout choice and the binding branch on
		// it.
		int type = getItemViewType(position);
		if (convertView == null)
		{
			holder = new ViewHolder();

			if (type == VIEW_TYPE_AD)
			{
				convertView = new BannerViewSimple(context);
				holder.adListContainer = ((BannerViewSimple) convertView).getAdviewContainer();
			} else
			{
				convertView = new ABEntryView(context);
				holder.imageFrame = ((ABEntryView) convertView).getAbImageFrame();
				holder.imageView = ((ABEntryView) convertView).getAbImageView();
				holder.circleView = ((ABEntryView) convertView).getCrv();
				holder.titleView = ((ABEntryView) convertView).getAbTitleView();
				holder.descriptionView = ((ABEntryView) convertView).getAbDescriptionView();
				holder.ratingBar = ((ABEntryView) convertView).getAbRatingBar();
				holder.callButton = ((ABEntryView) convertView).getSvgCallBtn();
			}
			// Storing the holder on the view lets later recycled calls skip the child lookups.
			convertView.setTag(holder);
		} else
		{
			// A recycled view keeps the holder it was given when it was created, already matching
			// this row type.
			holder = (ViewHolder) convertView.getTag();
		}

		final ABListItem item = (ABListItem) getItem(position);


		if (type == VIEW_TYPE_AB_ENTRY)
		{

			//Load phone number button icon
			SvgFontView callImage = new SvgFontView(context, "\ue923");
			// The icon is rebuilt and rasterised into a bitmap on every bind; only its colour
			// depends on the configured background.
			int callImageColor = XMLAttributes.getInstance(context).getBackgroundColor();
			// dark icon on a bright background, light icon otherwise
			if (DeviceUtils.isBright(DeviceUtils.getBrightness(callImageColor)))
			{
				callImageColor = Color.BLACK;
			} else
			{
				callImageColor = Color.WHITE;
			}
			callImage.setColor(callImageColor);
			callImage.setSize(50);

			RelativeLayout.LayoutParams callImageLayoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			callImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			callImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The margin is -5 dp, rounded up to whole pixels; for example, -7.5 px at density 1.5
			// becomes -7, so the icon pushes past the bottom and right edges. With no context, it
			// stays 0.
			int margin = 0;
			if (context != null)
				margin = (int) Math.ceil(
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -5, context.getResources().getDisplayMetrics()));
			((ViewGroup.MarginLayoutParams) callImageLayoutParams).setMargins(0, 0, margin, margin);
			holder.imageView.setImageBitmap(DeviceUtils.viewToBitmap(callImage));
			holder.imageView.setLayoutParams(callImageLayoutParams);


			// Colour codes 1, 2 and 3 pick the matching type colour; any other code, such as 0 or
			// 4, falls back to the type-one colour.
			switch (item.getImageColor())
			{
				case 1:
					holder.circleView.setFillColor(XMLAttributes.getInstance(context).getTypeOneColor());
					break;
				case 2:
					holder.circleView.setFillColor(XMLAttributes.getInstance(context).getTypeTwoColor());
					break;
				case 3:
					holder.circleView.setFillColor(XMLAttributes.getInstance(context).getTypeThreeColor());
					break;
				default:
					holder.circleView.setFillColor(XMLAttributes.getInstance(context).getTypeOneColor());
					break;
			}

			// Text and colour are set only for a non-empty title. An empty one clears the text the
			// recycled view showed before.
			if (item.getTitle() != null && !TextUtils.isEmpty(item.getTitle()))
			{
				holder.titleView.setText(item.getTitle());
				holder.titleView.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
			} else
			{
				holder.titleView.setText("");
			}
			// Same rule as for the title: an empty description blanks the text left over from a
			// previous item.
			if (item.getDescription() != null && !TextUtils.isEmpty(item.getDescription()))
			{
				holder.descriptionView.setText(item.getDescription());
				holder.descriptionView.setTextColor(XMLAttributes.getInstance(context).getDescriptionColor());
			} else
			{
				holder.descriptionView.setText("");
			}

			// A rating of zero or below hides the bar with GONE so it takes no space; a positive
			// rating must set VISIBLE again, since a recycled row may have hidden the bar.
			if (item.getRating() > 0)
			{
				holder.ratingBar.setScore(item.getRating());
				holder.ratingBar.setVisibility(View.VISIBLE);
			} else
			{
				holder.ratingBar.setVisibility(View.GONE);
			}

			// A new listener is set on each bind, replacing the recycled row's old one, so the
			// click always uses this row's item.
			holder.callButton.setOnClickListener(new View.OnClickListener()
			{

				@Override public void onClick(View arg0)
				{
					if (item.getPhoneNumber() != null && !TextUtils.isEmpty(item.getPhoneNumber()))
					{
						Logger2.logDebug(ABListAdapter.class.getSimpleName(),
								"Item phone number: " + item.getPhoneNumber());
						// The call starts only when READ_PHONE_STATE is already granted; otherwise
						// the click does nothing, and no permission is asked for here.
						if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
						{
							PhoneUtils2.startCall(context, item.getPhoneNumber());
						}
					}
				}
			});
			//call button ripple
			DeviceUtils.setRippleBackground(context, holder.callButton, true);
		} else if (type == VIEW_TYPE_AD)
		{
			AdLoader2 adLoader2 = activityInstance.getAdAdaptor();
			// With no ad loader, the row is returned as it is, and its container keeps whatever it
			// held before.
			if (adLoader2 == null)
				return convertView;
			View adView = adLoader2.getView();

			if (adView != null)
			{
				Logger2.logDebug("TEST", "adView different from null");
				// When the carousel is inactive, the ad view is not placed, and the container is
				// left unchanged.
				if (activityInstance.isCarouselActive())
				{
					Logger2.logDebug("TEST", "inlist");
					// A view can have only one parent, and addView throws if it already has one,
					// so the ad view is detached from wherever it was last shown first.
					ViewGroup adLoaderParent = (ViewGroup) adView.getParent();
					if (adLoaderParent != null)
					{
						adLoaderParent.removeView(adView);
					}
					// Clears any view left in this recycled container before the ad view is added.
					holder.adListContainer.removeAllViews();

					holder.adListContainer.addView(adView);
				}
			}
		}
		return convertView;
	}
}
