/*
 * Shows a full-width dialog where the user filters and picks a country, and passes the pick to the
 * CountrySelectionListener given at construction. The constructor loads the country list from
 * DeviceUtils. onCreate then builds the whole view tree in code: a header whose back action
 * dismisses the dialog, a search bar with a text field and clear icon, and a RecyclerView backed
 * by the inner CountryAdapter. Typing runs the adapter's Filter, which replaces the adapter's
 * visible list and redraws the rows. A tapped row reaches the outer listener through
 * CountryPickerListener; the selection path here only forwards the country.
 */
package com.calldorado.android.blocking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.Country;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BlockSelectCountryDialog extends Dialog {

    private static final String TAG = "BlockSelectCountryDialog";

    /**
     * Receives the country of a tapped row; each tap produces one call, so repeated taps give
     * repeated calls.
     */
    public interface CountrySelectionListener {
        void onCountrySelected(Country country);
    }

    Context context;
    CountrySelectionListener listener;

    /**
     * The country list is loaded here but only sorted and handed to the adapter in setupLayout, so
     * it stays unsorted until onCreate runs.
     */
    protected BlockSelectCountryDialog(@NonNull Context context, CountrySelectionListener blockCountryPickerListerner) {
        super(context);
        this.context = context;
        listener = blockCountryPickerListerner;

        allCountries = DeviceUtils.getCountries();

    }

    private LinearLayout searchBar;
    private RecyclerView recyclerView;
    /**
     * Raw list of Country objects. The adapter stores this same reference as its full list, so
     * sorting it before the adapter is built fixes the order of both the full list and every
     * filter result.
     */
    private List allCountries;
    EditText searchField;
    SvgFontView clearIcon;

    /**
     * Assigned in setupLayout before any listener that uses it can fire; the text watcher calls
     * into it on every edit.
     */
    CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which setupLayout calls, because window features cannot
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupLayout();
    }

    private void setupLayout() {
        Logger2.logDebug(TAG, "setupLayout");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());


        /** Header */

        ImageView headerIcon = new ImageView(context);
        // The back callback dismisses only while the dialog is showing, so a second back press
        // after dismissal does nothing.
        HeaderView headerView = new HeaderView(context, null, true, false, false, false, headerIcon, false, true, "a", StringsRegistry.getStringsForLocale(context).selectCountry, new HeaderView.IconBackListener() {
            @Override
            public void onBackClicked() {
                if (BlockSelectCountryDialog.this.isShowing()) {
                    BlockSelectCountryDialog.this.dismiss();
                }

            }

            @Override
            public void onDebugCounterReached() {
            }
        });
        // On API 21 and above, setStatusBarColor only takes effect when the translucent status
        // flag is cleared and the window draws its own system bar backgrounds, hence the flag
        // changes first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Fixed height of 56dp, converted to pixels for the current screen density.
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(56, context)));

        layout.addView(headerView);

        /** Search bar */

        searchBar = new LinearLayout(context);
        searchBar.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        searchBar.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(), context), 0, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(), context), 0);
        searchBar.setLayoutParams(mainLayoutParam);
        searchBar.setGravity(Gravity.CENTER_HORIZONTAL);

        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        // The search bar background is a left-to-right gradient between the two colors read from
        // the client config.
        GradientDrawable titleBarGd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{clientConfig.getAfterCallBgLeftColor(), clientConfig.getAfterCallBgRightColor()});

        searchBar.setBackgroundDrawable(titleBarGd);

        FrameLayout searchBarRightLayout = new FrameLayout(context);

        // Width 0 with weight 1 lets the field area take all horizontal space left over after the
        // search icon is added to the same bar.
        LinearLayout.LayoutParams searchBarRightLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        searchBarRightLayout.setPadding(DeviceUtils.dpToPx(0, context), DeviceUtils.dpToPx(2, context), DeviceUtils.dpToPx(16, context), DeviceUtils.dpToPx(16, context));
        searchBarRightLayout.setLayoutParams(searchBarRightLayoutParam);

        FrameLayout.LayoutParams searchLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        searchField = new EditText(context);

        searchField.setHint(StringsRegistry.getStringsForLocale(context).filterCountry);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);

        searchField.clearFocus();
        searchField.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        // The listener stays registered, so this runs on every layout pass of the field, each time
        // setting a fresh rectangle with a 1dp white border and the theme background color.
        searchField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                GradientDrawable drawable = new GradientDrawable();

                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(DeviceUtils.dpToPx(1, context), Color.parseColor("#FFFFFF"));
                drawable.setColor(XMLAttributes.getInstance(context).getBackgroundColor());

                DeviceUtils.setBackgroundCompat(searchField, drawable);

            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Empty text makes the clear icon INVISIBLE, which keeps its space, while the initial
            // state and the clear button use GONE.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(TextUtils.isEmpty(searchField.getText())) {
                    clearIcon.setVisibility(View.INVISIBLE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // android.widget.Filter runs performFiltering on a worker thread and
                // publishResults on the UI thread. A fresh Filter is obtained on every edit
                // because getFilter builds a new one each call.
                adapter.getFilter().filter(editable);
            }
        });

        searchBarRightLayout.addView(searchField, searchLayoutParam);


        FrameLayout.LayoutParams iconLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);


        // The icon is drawn from an icon font glyph and sits over the right end of the search
        // field, because both share the FrameLayout and its gravity is set below.
        clearIcon = new SvgFontView(context, "\ue927");

        clearIcon.setSize(20);
        iconLayoutParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        iconLayoutParam.setMargins(0, 0, DeviceUtils.dpToPx(5, context), 0);

        clearIcon.setColor(XMLAttributes.getInstance(context).getTextColor());
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the text watcher, which filters with an empty query and
                // so brings back the full list.
                searchField.setText("");
                clearIcon.setVisibility(View.GONE);
            }
        });
        searchBarRightLayout.addView(clearIcon, iconLayoutParam);

        searchBar.addView(searchBarRightLayout);

        // A zero-size focusable view that takes focus here, so the search field does not start out
        // focused when the dialog opens.
        LinearLayout ll_focus = new LinearLayout(context);
        ll_focus.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        ll_focus.setFocusable(true);
        ll_focus.setFocusableInTouchMode(true);
        searchBar.addView(ll_focus);
        ll_focus.requestFocus();


        LinearLayout.LayoutParams searchIconLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchIconLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        searchIconLayoutParam.setMargins(0, 0, 0, DeviceUtils.dpToPx(7, context));
        SvgFontView searchIcon = new SvgFontView(context, "\ue92e");
        searchIcon.setColor(clientConfig.getAfterCallTextAndIconColor());

        searchBar.addView(searchIcon, searchIconLayoutParam);

        if(searchBar != null) {
            layout.addView(searchBar);
        }


        ViewGroup contentLayout = new RelativeLayout(context);

        // Weight 1 with MATCH_PARENT lets the list fill whatever height remains below the header
        // and search bar.
        LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        recyclerView = new RecyclerView(context);
        RecyclerView.LayoutParams recyclerLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(recyclerLayoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Collections.sort uses the elements' natural ordering and throws ClassCastException if
        // they are not mutually comparable.
        Collections.sort(allCountries);
        Logger2.logDebug(TAG, "allCountries.size() = " + allCountries.size());


        // The adapter's row callback is bridged to the dialog's outer listener, so selection goes
        // from the row, through the adapter, to the caller.
        adapter = new CountryAdapter(context, allCountries, new CountryPickerListener() {
            @Override
            public void onCountryPicked(final Country country) {
                listener.onCountrySelected(country);
            }
        });

        recyclerView.setAdapter(adapter);



        contentLayout.addView(recyclerView, contentLayoutParam);

        layout.addView(contentLayout);


        setContentView(layout);
        // getWindow can return null, and that case is caught here. Otherwise the window is
        // stretched to full width with wrap-content height, applied after the content view is set.
        try {
            getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    public interface CountryPickerListener {
        void onCountryPicked(Country country);
    }

    /**
     * Keeps the full list in countries and the shown rows in filteredList. Both start as the same
     * reference. Each filter run builds a new list for filteredList and never modifies countries.
     */
    class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> implements Filterable {

        private static final String TAG = "CountryAdapter";
        private Context context;

        private List<Country> countries;
        /**
         * Source for getItemCount and onBindViewHolder; it is replaced only in publishResults.
         */
        private List<Country> filteredList = null;

        private CountryPickerListener mListener;

        protected CountryAdapter(Context context, List<Country> countries, CountryPickerListener listener) {

            Logger2.logDebug(TAG, "CountryAdapter()");
            this.context = context;
            this.countries = countries;
            filteredList = countries;
            mListener = listener;
        }

        @Override
        public CountryAdapter.CountryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            Logger2.logDebug(TAG, "onCreateViewHolder()");
            // Every row has the same structure, so the view type argument is ignored and each
            // holder gets a new FrameLayout to fill.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return new CountryHolder(frameLayout);
        }

        /**
         * flagView and nameView are assigned inside buildItemLayout, so they refer to the views of
         * the layout attached to the item at the end of the constructor.
         */
        public class CountryHolder extends RecyclerView.ViewHolder {

            private TextView flagView;
            private TextView nameView;

            public CountryHolder(View itemView) {
                super(itemView);
                buildItemLayout();
                FrameLayout frameLayout = (FrameLayout) itemView;
                frameLayout.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
                frameLayout.setClickable(true);
                frameLayout.setFocusable(true);
                frameLayout.addView(buildItemLayout());

            }

            private LinearLayout buildItemLayout() {

                LinearLayout cell = new LinearLayout(context);

                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setLayoutParams(cellParams);

                LinearLayout contentLayout = new LinearLayout(context);

                contentLayout.setOrientation(LinearLayout.HORIZONTAL);

                int padding = DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getItemPadding(), context);

                contentLayout.setPadding(padding, padding, padding, padding);

                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                contentParams.gravity = Gravity.CENTER_VERTICAL;
                contentLayout.setLayoutParams(contentParams);

                flagView = new TextView(context);

                flagView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams flagViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // The flag view is attached only on API 23 and above, matching the emoji code in
                // onBindViewHolder. On older versions the name gets no left padding because
                // nothing sits before it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    contentLayout.addView(flagView, flagViewParam);
                }

                nameView = new TextView(context);

                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    nameView.setPadding(DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context), 0);
                } else {
                    nameView.setPadding(0, 0, DeviceUtils.dpToPx(10, context), 0);
                }

                nameView.setGravity(Gravity.CENTER_VERTICAL);
                nameView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
                // The pixel value of 8dp is passed as an sp text size and capped at 20. For
                // example, if 8dp comes out as 16 pixels the size is 16, and if it comes out as 24
                // the size is 20.
                nameView.setTextSize(DeviceUtils.dpToPx(8, context) >= 20 ? 20 : DeviceUtils.dpToPx(8, context));
                nameView.setSingleLine(true);

                contentLayout.addView(nameView, nameParams);

                cell.addView(contentLayout);

                TextView sepView = new TextView(context);

                sepView.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());
                // 1dp rounded up to whole pixels, so a density of 1.5 gives 2 pixels. If context
                // were null the separator would have zero height.
                int sepHeight = 0;
                if (context != null) {
                    sepHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
                }
                sepView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sepHeight));

                cell.addView(sepView);

                return cell;
            }
        }

        @Override
        public void onBindViewHolder(CountryAdapter.CountryHolder countryHolder, int i) {

            final Country country;

            country = filteredList.get(i);
            Logger2.logDebug(TAG, "onBindViewHolder()");
            // A non-empty prefix is appended in brackets, so name "X" with prefix "46" shows as "X
            // (+46)". A null or empty prefix shows the name alone.
            if (country.prefix != null && !country.prefix.equals("")) {
                String css = country.name + " (+" + country.prefix + ")";
                countryHolder.nameView.setText(css);
            } else {
                countryHolder.nameView.setText(country.name);
            }

            // Any exception, for example from a code shorter than two letters, is logged and skips
            // setText, so the flag view keeps whatever text it already had.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    String emoji = countryCodeToEmoji(country.code.toUpperCase());

                    countryHolder.flagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(14, context));
                    countryHolder.flagView.setText(emoji);
                } catch (Exception e) {
                    Logger2.logDebug(TAG, "Failed to show emoji flag for country: " + country.name);
                }
            }


            // A new click listener is attached on every bind and captures the final country, so a
            // recycled row reports the country it was last bound to.
            countryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.logDebug(TAG, "User selected country - name = "+country.name);
                    mListener.onCountryPicked(country);
                }
            });
        }

        @Override
        public int getItemCount() {
            return filteredList.size();
        }

        // Maps each letter of the two-letter code to its regional indicator symbol
        private String countryCodeToEmoji(String countryCode) {

            // Regional indicator letters start at U+1F1E6 for 'A'. For "US", 'U' (0x55) minus 0x41
            // gives 20, and 0x1F1E6 + 20 = 0x1F1FA. 'S' gives 0x1F1F8. The code is uppercased
            // before this call, and toChars yields a surrogate pair for each of these code points.
            int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
            int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;

            return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));

        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence searchQuery) {

                    Logger2.logDebug(TAG, "performFiltering()    constraint = " + searchQuery);
                    // Controls the stripping loop below; it turns false once the first character
                    // is neither '+' nor '0', or the query has been reduced to nothing.
                    boolean matchPlus = true;

                    if (searchQuery != null && searchQuery.length() != 0) {
                        clearIcon.setVisibility(View.VISIBLE);

                        // Strip leading '+' and '0' characters
                        do {
                            // Every leading '+' or '0' is removed one at a time, whatever follows.
                            // "+0046" becomes "0046", then "046", then "46" and stops. A lone "+"
                            // or "0" becomes the empty string.
                            if (searchQuery.charAt(0) == '+' || searchQuery.charAt(0) == '0') {
                                if (searchQuery.length() > 1) {
                                    searchQuery = searchQuery.subSequence(1, searchQuery.length());
                                } else {
                                    searchQuery = "";
                                    matchPlus = false;
                                }
                            } else {
                                matchPlus = false;
                            }

                        } while (matchPlus);

                    }

                    final FilterResults result = new FilterResults();
                    // Capacity equals the full list size, the largest the result can be.
                    final int count = countries.size();
                    final ArrayList<Country> results = new ArrayList<>(count);
                    Country country;
                    if (searchQuery != null) {
                        for (Country country1 : countries) {
                            country = country1;
                            // A country matches if its name starts with the query, compared in
                            // lower case under the English locale, or if its dialing prefix starts
                            // with the query. With the stripping above, "46", "+46" and "0046"
                            // match the same prefixes, and an empty query matches every country.
                            if (
                                    country.name.toLowerCase(Locale.ENGLISH).startsWith(
                                            searchQuery.toString().toLowerCase(Locale.ENGLISH)
                                    )
                                            ||
                                            country.prefix.startsWith(
                                                    searchQuery.toString().toLowerCase()
                                            )
                                    ) {
                                results.add(country);
                            }
                        }

                        // Values and count are set only for a non-null query; otherwise the result
                        // is returned with its defaults.
                        result.values = results;
                        result.count = results.size();
                    }

                    return result;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Replaces the shown list with the new result and redraws every row. The
                    // unchecked cast relies on performFiltering storing an ArrayList of Country.
                    filteredList = (ArrayList<Country>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

    }
    }
