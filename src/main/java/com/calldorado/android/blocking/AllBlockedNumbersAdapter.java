/*
 * Shows the blocked numbers held in memory as a list of rows, each built in code rather than from
 * XML, and lets the user unblock or search them. getView builds a row's views once, keeps them in
 * a ViewHolder stored as the row's tag, and rebinds text, labels and the unblock click on every
 * call. Tapping the unblock icon deletes the entry from the database through BlockDbHandler and
 * from both in-memory lists, then refreshes the list. getFilter matches a typed query against
 * name, number and prefix and swaps the displayed list when results are published.
 */
package com.calldorado.android.blocking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllBlockedNumbersAdapter extends BaseAdapter implements Filterable {
    /**
     * Holds the child views of one built row so a recycled row can be rebound without searching
     * its view tree.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView numberView;
        public TextView typeView;
        public SvgFontView unblockIcon;
    }

    /**
     * Every entry, used as the source each time the filter runs.
     */
    private List<BlockObject> blockList;
    private Context context;
    /**
     * Entries currently shown; count, item lookup and binding all read this list rather than
     * blockList.
     */
    private List<BlockObject> filteredList = null;
    private static final String TAG = "AllBlockedAdapter";

    // The full list is kept as a field so the filter can refer to it.
    public AllBlockedNumbersAdapter(Context context, List<BlockObject> objects) {
        Logger2.logDebug(TAG, "Size of list = " + objects.size());
        this.context = context;
        this.blockList = objects;
        // Both fields start as the same list object, so every entry is shown until a filter
        // publishes its own result list.
        this.filteredList = objects;

    }

    private static final String cardListBgColor = "#f2f3f4";
    private static final String cardColor = "#FFFFFF";
    private static final String cardTextColor = "#000000";

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public BlockObject getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position in the current filtered list, so the same entry gets a
        // different id after filtering or deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BlockObject blockObject = getItem(position);
        ViewHolder viewHolder;

        // A new row is built only when there is no view to recycle; its children are created here
        // and recorded in the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            Logger2.logDebug(TAG, "blockObject.getBlockType()=" + blockObject.getBlockType());

            SvgFontView unblockIcon = createUnBlockSvgFontView();

            viewHolder.unblockIcon = unblockIcon;
            LinearLayout mainLinearLayout = createHorizontalLinearLayout();
            TextView typeView = createBlockTypeView();

            // Child order sets the row layout: a weighted name and number column on the left, then
            // the type label, then the unblock icon.
            mainLinearLayout.addView(createBlockViewWithContactName(blockObject, viewHolder));

            viewHolder.typeView = typeView;
            mainLinearLayout.addView(typeView);
            mainLinearLayout.addView(unblockIcon);

            convertView = mainLinearLayout;
            convertView.setTag(viewHolder);
        }
        else {
            // A recycled row still shows its previous entry's data, so everything below must
            // overwrite each bound field.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Types 2 and 5 (from the call log) share one label; any other type leaves the label empty.
        switch (blockObject.getBlockType()) {
            case 1:
                viewHolder.typeView.setText(StringsRegistry.getStringsForLocale(context).contact);
                break;
            case 2:
                viewHolder.typeView.setText(StringsRegistry.getStringsForLocale(context).callLog);
                break;
            case 3:
                viewHolder.typeView.setText(StringsRegistry.getStringsForLocale(context).prefix);
                break;
            case 4:
                viewHolder.typeView.setText(StringsRegistry.getStringsForLocale(context).manual);
                break;
            case 5:
                viewHolder.typeView.setText(StringsRegistry.getStringsForLocale(context).callLog);
                break;
            default:
                viewHolder.typeView.setText("");
                break;
        }

        // The listener is set again on every bind so it captures this position's entry; a recycled
        // row would otherwise unblock the entry it showed earlier.
        viewHolder.unblockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row goes first, then the entry leaves both lists so it also stays
                // hidden after a later filter, and the refresh redraws the rows.
                new BlockDbHandler(context).deleteBlockObject(blockObject);
                blockList.remove(blockObject);
                filteredList.remove(blockObject);
                notifyDataSetChanged();

                Logger2.logDebug(TAG, "listsize = " + filteredList.size());

            }
        });
        Logger2.logDebug(TAG, "convert not null");
        // The name line is shown only for types 1 and 5 and hidden otherwise, which also clears a
        // name left over from a recycled row.
        if (blockObject.getBlockType() == 1 ||
                blockObject.getBlockType() == 5) {
            Logger2.logDebug(TAG, "I enter name if yes ? i should1");
            viewHolder.nameView.setText(blockObject.getContactName());
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setTextSize(18.0f);
            viewHolder.nameView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            viewHolder.nameView.setTypeface(viewHolder.nameView.getTypeface(), Typeface.BOLD);
        }
        else {
            viewHolder.nameView.setVisibility(View.GONE);
        }

        if (viewHolder.numberView != null && viewHolder.numberView.getText().length() > 0) {
            Logger2.logDebug(TAG, "I enter number if yes ? i should2");
        }

        // With prefix "45" and number "12345678" the text reads "+45 12345678"; an empty prefix
        // shows only the number.
        String number = "";
        if (!TextUtils.isEmpty(blockObject.getPrefix())) {
            number = "+" + blockObject.getPrefix() + " ";
        }
        viewHolder.numberView.setText(number + blockObject.getPhoneNumber());

        return convertView;
    }



    /**
     * Builds the column that takes all width left over by the label and icon (width 0, weight 1),
     * with the name above the number and 10dp of space above and below. It also stores both text
     * views in the holder, which getView relies on when binding.
     */
    private LinearLayout createBlockViewWithContactName(final BlockObject blockObject, ViewHolder viewHolder) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        layoutParams.setMargins(0, DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context));
        ll.setLayoutParams(layoutParams);

        TextView nameView = new TextView(context);
        // At creation an empty or null name is hidden; getView recomputes visibility from the
        // block type on every bind.
        if (blockObject.getContactName() == null || blockObject.getContactName().isEmpty()) {
            nameView.setVisibility(View.GONE);
        }
        else {
            nameView.setText(blockObject.getContactName());
            nameView.setTextSize(18.0f);
            nameView.setTextColor(Color.parseColor(cardTextColor));
            nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        }

        TextView numberView = new TextView(context);
        numberView.setText(blockObject.getPhoneNumber());
        numberView.setTextColor(Color.parseColor(cardTextColor));

        ll.addView(nameView);
        ll.addView(numberView);

        viewHolder.nameView = nameView;
        viewHolder.numberView = numberView;

        return ll;
    }

    private SvgFontView createUnBlockSvgFontView() {
        // The icon is drawn from a font glyph at size 25, with a 10dp gap to its left, centred
        // vertically in the row.
        SvgFontView unblockIcon = new SvgFontView(context, "\ue927");
        unblockIcon.setSize(25);
        LinearLayout.LayoutParams unblockLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unblockLayoutParams.setMargins(DeviceUtils.dpToPx(10, context), 0, 0, 0);
        unblockLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        unblockIcon.setLayoutParams(unblockLayoutParams);
        return unblockIcon;
    }

    private TextView createBlockTypeView() {
        // The type label's text is left empty here and is filled in by getView on every bind.
        TextView typeView = new TextView(context);
        typeView.setTextColor(Color.parseColor(cardTextColor));
        LinearLayout.LayoutParams typeLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeLayoutParams.setMargins(DeviceUtils.dpToPx(10, context), 0, 0, 0);
        typeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        typeView.setLayoutParams(typeLayoutParams);
        return typeView;
    }


    private View createBlockView(final BlockObject blockObject, ViewHolder viewHolder) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        TextView tv = new TextView(context);
        tv.setLayoutParams(layoutParams);
        tv.setText(blockObject.getPhoneNumber());
        tv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextSize(18.0f);
        viewHolder.numberView = tv;
        return tv;
    }

    /**
     * Row container: white horizontal layout whose left and right padding comes from the shared
     * padding size in XMLAttributes, converted from dp to pixels.
     */
    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout mainLinearLayout = new LinearLayout(context);
        mainLinearLayout.setBackgroundColor(Color.parseColor(cardColor));
        mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLinearLayout.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getPaddingSize(), context),
                0,
                DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getPaddingSize(), context),
                0);
        return mainLinearLayout;
    }


    public Filter getFilter() {
        // A new Filter is returned on each call; it reads blockList and writes its result into
        // filteredList.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Replaces the displayed list with the filter's result, so any later deletion must
                // also remove the entry from this new list.
                filteredList = (ArrayList<BlockObject>) results.values;

                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Logger2.logDebug(TAG, "performFiltering()    constraint = " + constraint);
                // Strip leading '+' and '0' characters before matching
                boolean clean = false;
                // Strips leading '+' and '0' characters one at a time until neither leads. For
                // example "+0045" becomes "0045", then "045", then "45"; a lone "0" or "+" becomes
                // the empty string, which every number starts with, so every entry then matches.
                while (!clean) {
                    clean = true;
                    if (constraint != null && constraint.length() != 0) {
                        if (constraint.charAt(0) == '+' || constraint.charAt(0) == '0') {
                            if (constraint.length() > 1) {
                                constraint = constraint.subSequence(1, constraint.length());

                            }
                            else {
                                constraint = "";
                            }

                            clean = false;
                        }
                    }

                }

                FilterResults filterResults = new FilterResults();
                int originalSize = blockList.size();
                // Sized to the full list because at most every entry can match.
                List<BlockObject> filteredArrayList = new ArrayList<BlockObject>(originalSize);
                if (constraint != null) {
                    //CONTENT FILTER
                    for (BlockObject blockobject : blockList) {

                        // An entry matches if its name starts with the query ignoring case, its
                        // number starts with the query, or its prefix contains the query anywhere.
                        // For example "jo" matches the name "John", and "55" matches the number
                        // "5512345" or the prefix "355".
                        if ((blockobject.getContactName() != null &&
                                blockobject.getContactName().toLowerCase(Locale.ENGLISH)
                                        .startsWith(((String) constraint).toLowerCase(Locale.ENGLISH))) ||
                                blockobject.getPhoneNumber().startsWith(((String) constraint).toLowerCase()) ||
                                blockobject.getPrefix().contains(((String) constraint).toLowerCase())) {
                            filteredArrayList.add(blockobject);

                        }

                    }
                    // Both the matching list and its size are set only when a query was given.
                    filterResults.values = filteredArrayList;
                    filterResults.count = filteredArrayList.size();
                }

                return filterResults;
            }
        };
    }

}
