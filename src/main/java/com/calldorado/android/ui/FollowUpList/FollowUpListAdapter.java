/*
 * Backs an adapter-driven list with FollowUpListItem entries and picks one of four row layouts per
 * item from its numeric type. getItemViewType maps each item to a view type. On first use of a
 * row, getView builds the view and a ViewHolder, stores the holder as the view's tag, and then
 * rebinds that holder on every call. Contact and re-engagement rows take colors from XMLAttributes
 * and from the client config's custom icon color. Ad rows borrow the ad view held by the
 * CallerIdActivity instance that was captured when the adapter was created.
 */
package com.calldorado.android.ui.FollowUpList;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.Logger2;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.adaptor.AdLoader2;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;

public class FollowUpListAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType. The framework uses them as recycler indexes, so
     * they must stay within 0 to getViewTypeCount() - 1.
     */
    private static final int VIEW_TYPE_CONTACT = 0;
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_FRAGMENT = 3;
    private static final int VIEW_TYPE_REENGAGEMENT = 2;
    private static final String TAG = FollowUpListAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<FollowUpListItem> dataset;
    private FollowUpListItemCallback callback;
    /**
     * Captured once, at construction. Ad rows and type-100 contact rows call into it, so it must
     * be non-null by the time those rows are bound.
     */
    private CallerIdActivity activityInstance = CallerIdActivity.getInstance();

    /**
     * Keeps the caller's list by reference, so later changes to it appear after
     * notifyDataSetChanged. The list must be non-null because its size is logged immediately.
     */
    public FollowUpListAdapter(Context context, ArrayList<FollowUpListItem> dataset) {
        Logger2.logDebug(TAG, "dataset.size = " + dataset.size());
        this.context = context;
        this.dataset = dataset;
    }

    /**
     * Caches one row's child views so reused rows skip the lookups. Only the fields for that row's
     * view type are filled, and the others stay null.
     */
    static final class ViewHolder {
        SvgFontView iconView;
        TextView headerView;
        TextView descriptionView;
        LinearLayout adContainer;
        FrameLayout itemRow;
        SvgFontView actionIconView;
        TextView actionHeaderView;
        ImageView bannerImageView;

    }



    @Override
    public int getCount() {
        return dataset.size();
    }

    @Override
    public Object getItem(int i) {
        return dataset.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable when items are inserted or removed.
        return i;
    }

    // Item type codes: 210 = re-engagement, 230 = fragment, 200 = ad, anything else = contact row
    @Override
    public int getItemViewType(int position) {
        FollowUpListItem item = dataset.get(position);
        if(item.getType() == 210) {
            return VIEW_TYPE_REENGAGEMENT;
        } else if(item.getType() == 230) {
            return VIEW_TYPE_FRAGMENT;
        } else if(item.getType() == 200) {
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_CONTACT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Covers the codes 0 to 3 used by the four constants.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowUpListAdapter.ViewHolder holder;
        // Computed once and used both to build the row and to choose how to bind it.
        final int type = getItemViewType(position);

        // A row and holder are built only when no recycled view is offered. The framework recycles
        // views only within the same view type, so the tag cast in the else branch matches the
        // holder layout built here.
        if(convertView == null) {
            holder = new FollowUpListAdapter.ViewHolder();
            if(type == VIEW_TYPE_AD) {
                convertView = new BannerViewSimple(context);
                holder.adContainer = ((BannerViewSimple) convertView).getAdviewContainer();
            } else if(type == VIEW_TYPE_FRAGMENT) {
                // The item supplies its own prebuilt view, and it gets an empty holder. No binding
                // follows for this type, so a recycled fragment row keeps showing the view it was
                // created with.
                convertView = ((FollowUpListItem) getItem(position)).getView();
            } else if(type == VIEW_TYPE_REENGAGEMENT) {
                convertView = new ReEngagementItemView(context);
                holder.itemRow = ((ReEngagementItemView) convertView).getItemRow();
                holder.actionIconView = ((ReEngagementItemView) convertView).getSvgFontView();
                holder.actionHeaderView = ((ReEngagementItemView) convertView).getTextHeaderView();
                holder.bannerImageView = ((ReEngagementItemView) convertView).getBannerImageView();
            } else {
                convertView = new FollowUpListItemView(context);
                holder.iconView = ((FollowUpListItemView) convertView).getSvgFontView();
                holder.headerView = ((FollowUpListItemView) convertView).getTextHeaderView();
                holder.descriptionView = ((FollowUpListItemView) convertView).getTextDescriptionView();
            }
            convertView.setTag(holder);
        } else {
            holder = (FollowUpListAdapter.ViewHolder) convertView.getTag();
        }

        final FollowUpListItem item = (FollowUpListItem) getItem(position);
        if(type == VIEW_TYPE_CONTACT) {
            // Type 180 uses INVISIBLE rather than GONE, so the icon keeps its width and the header
            // stays aligned with other rows.
            if(item.getType() == 180) {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.headerView.setTextColor(XMLAttributes.getInstance(context).getHighlightTextColor());
                convertView.setBackgroundColor(XMLAttributes.getInstance(context).getHighlightBackgroundColor());
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                DeviceUtils.setRippleBackground(context, convertView, false);
                holder.headerView.setTextColor(XMLAttributes.getInstance(context).getItemTextColor());
            }
            // An item without an icon string leaves the icon view as the reused row last had it.
            if(item.getSvgFontIcon() != null && !TextUtils.isEmpty(item.getSvgFontIcon())) {
                Logger2.logDebug(TAG, "item.getSvgFontIcon())=" + item.getSvgFontIcon());
                holder.iconView.setIcon(item.getSvgFontIcon());

                // Prefer the configured icon color, fall back to the themed default
                String customIconColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
                if(customIconColor != null && !customIconColor.isEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for text it cannot read,
                    // such as "#12". In that case the catch falls back to the themed icon color
                    // rather than failing the bind.
                    try {
                        holder.iconView.setTextColor(Color.parseColor(customIconColor));
                    } catch(Exception e) {
                        Logger2.logError(TAG, "Failed to parse custom top bar color. Reverting back to default.");
                        holder.iconView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
                    }
                } else {
                    holder.iconView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
                }
                holder.iconView.setSize(30);
            }
            Logger2.logDebug(TAG, "item=" + item.toString());
            // An empty title leaves the header as it was. Type 100 shows the activity's first item
            // address instead of the title, with null shown as "". Both branches hide the
            // description.
            if(item.getTitle() != null && !TextUtils.isEmpty(item.getTitle())) {
                if(item.getType() == 100) {
                    holder.descriptionView.setVisibility(View.GONE);
                    holder.headerView.setText(activityInstance.getItemAddress(0) == null ? "" : activityInstance.getItemAddress(0));
                } else {
                    holder.descriptionView.setVisibility(View.GONE);
                    holder.headerView.setText(item.getTitle());
                }

            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null) {
                        FollowUpListItemCallback itemCallback = callback;
                    }
                }
            });
        } else if(type == VIEW_TYPE_AD) {

            AdLoader2 adLoader = null;
            // The ad view comes from the activity's loader rather than being created here. It is
            // attached only while the carousel is active; otherwise the container keeps whatever
            // it held.
            if((adLoader = activityInstance.getAdAdaptor()) != null ) {
                final View ad = adLoader.getView();
                if(ad != null) {
                    Logger2.logDebug(TAG, "adView different from null");
                    if (activityInstance.isCarouselActive()) {
                        Logger2.logDebug(TAG, "inlist");
                        // A View can have only one parent, and addView throws
                        // IllegalStateException if it already has one. The ad is therefore
                        // detached first, possibly from this very container on an earlier bind.
                        final ViewGroup adParent = (ViewGroup) ad.getParent();
                        if (adParent != null) {
                            adParent.removeView(ad);
                        }
                        // Clears earlier children so the container holds just this one ad.
                        holder.adContainer.removeAllViews();
                        holder.adContainer.addView(ad);
                    }
                }
            }
        } else if(type == VIEW_TYPE_REENGAGEMENT){
            // Banner mode hides the icon and header and shows the image. A null bitmap leaves the
            // image view with whatever it showed before.
            if(item.hasBanner()){
                holder.actionIconView.setVisibility(View.GONE);
                holder.actionHeaderView.setVisibility(View.GONE);
                holder.bannerImageView.setVisibility(View.VISIBLE);
                if(item.getBannerImage() != null) {
                    holder.bannerImageView.setImageBitmap(item.getBannerImage());
                }
            } else {

                // holder.itemRow is the whole ReEngagementItemView frame, so the ripple lands on
                // the frame and not on the bordered inner row.
                DeviceUtils.setRippleBackground(context,holder.itemRow,false);
                holder.actionIconView.setVisibility(View.VISIBLE);
                holder.actionHeaderView.setVisibility(View.VISIBLE);
                holder.bannerImageView.setVisibility(View.GONE);
                // Only null is checked here, so an empty icon string is still passed to setIcon.
                if(item.getSvgFontIcon()!= null) {
                    holder.actionIconView.setIcon(item.getSvgFontIcon());

                    String customIconColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
                    if(customIconColor != null && !customIconColor.isEmpty()) {
                        try {
                            holder.actionIconView.setTextColor(Color.parseColor(customIconColor));
                        } catch( Exception e) {
                            Logger2.logError(TAG, "Failed to parse custom reengagement action icon color. Reverting back to default.");
                            holder.actionIconView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
                        }
                    } else {
                        holder.actionIconView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
                    }
                    holder.actionIconView.setSize(30);
                }
                if(item.getTitle() != null && !TextUtils.isEmpty(item.getTitle())) {
                    holder.actionHeaderView.setTextColor(XMLAttributes.getInstance(context).getItemTextColor());
                    holder.actionHeaderView.setText(item.getTitle());
                }
            }
        }


        return convertView;
    }

    /**
     * The click listener reads this field when a click happens, so a callback set later also
     * reaches rows that are already bound.
     */
    public void setCallback(FollowUpListItemCallback callback) {
        this.callback = callback;
    }
}
