/*
 * Lets the user pick phone contacts to block, showing each contact number with a mark for whether
 * it is already blocked. onCreate builds the header, a search bar and a loading overlay in code,
 * then starts an AsyncTask that reads all phone-number rows from the contacts provider in the
 * background. When the task finishes, showContacts deduplicates and sorts the entries by name. It
 * then checks each number against those stored by BlockDbHandler, both as written and with the
 * local prefix from getCountryIso, hides the overlay and appends a ListView backed by a
 * BlockFromContactsAdapter. Typing in the search field filters that adapter once it exists.
 */
package com.calldorado.android.blocking;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.CountryCodeMaps;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BlockFromContactsActivity extends Activity
{
    static final String TAG = BlockFromContactsActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances; showContacts fills it on the first non-empty
     * number it sees and later screens reuse the same map.
     */
    public static HashMap<String, Integer> countryCodes;

    /**
     * The TextWatcher set up in onCreate reads this before the line that assigns it, but it only
     * runs on text changes, by which time the button exists.
     */
    SvgFontView clearButton;

    /**
     * Stays null until the background load completes and showContacts creates it.
     */
    BlockFromContactsAdapter adapter;

    /**
     * Kept as a field because showContacts appends the ListView to it after loading finishes,
     * outside onCreate.
     */
    LinearLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootLayoutParams);

        final Activity activity = this;

        ImageView bottomSeperator = new ImageView(activity);
        String locationRationaleText = StringsRegistry.getStringsForLocale(activity).myContacts;

        final View theHeader = new HeaderView(activity, null, true, false, false, false, bottomSeperator, false, true, "a", locationRationaleText, new HeaderView.IconBackListener()
        {
            @Override
            public void onDebugCounterReached()
            {

            }

            @Override
            public void onBackClicked()
            {
                Logger2.logDebug(TAG, "closing activity");
                activity.finish();
            }
        });

        // On API 21 and above the status bar is painted black; the translucent flag must be
        // cleared and system bar backgrounds enabled for setStatusBarColor to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // The header gets a fixed height of 56 dp, converted to pixels for the screen density.
        ViewGroup.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(56, activity));
        theHeader.setLayoutParams(headerParams);
        rootLayout.addView(theHeader);

        final LinearLayout searchLayout = new LinearLayout(this);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left and right padding both use the theme's padding size from XMLAttributes, converted
        // from dp to pixels.
        searchLayout.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(this).getPaddingSize(), this), 0, DeviceUtils.dpToPx(XMLAttributes.getInstance(this).getPaddingSize(), this), 0);
        searchLayout.setLayoutParams(searchLayoutParams);
        searchLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ClientConfig appConfig = CalldoradoApplication.getInstance(this).getClientConfig();

        // The search bar background fades left to right between the two after-call colors from the
        // client configuration.
        GradientDrawable searchLayoutGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        appConfig.getAfterCallBgLeftColor(),
                        appConfig.getAfterCallBgRightColor()
                });
        searchLayout.setBackgroundDrawable(searchLayoutGradient);

        final FrameLayout searchFieldContainer = new FrameLayout(this);
        // Zero width with weight 1 lets the search field take all horizontal space left after the
        // search icon.
        LinearLayout.LayoutParams searchFieldContainerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        searchFieldContainer.setPadding(0, DeviceUtils.dpToPx(2, this), DeviceUtils.dpToPx(XMLAttributes.getInstance(this).getPaddingSize(), this), DeviceUtils.dpToPx(XMLAttributes.getInstance(this).getPaddingSize(), this));
        searchFieldContainer.setLayoutParams(searchFieldContainerParams);

        FrameLayout.LayoutParams searchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final Activity activity1 = this;
        final EditText searchField = new EditText(this);
        searchField.setHint(StringsRegistry.getStringsForLocale(this).enterName);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.clearFocus();
        searchField.setTextColor(XMLAttributes.getInstance(this).getTextColor());

        // The border is rebuilt on every global layout pass, since the listener is never removed:
        // a 1 dp white stroke filled with the surface color, replacing the EditText's default
        // background.
        searchField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                GradientDrawable searchFieldBorder = new GradientDrawable();

                searchFieldBorder.setShape(GradientDrawable.RECTANGLE);

                searchFieldBorder.setStroke(DeviceUtils.dpToPx(1, activity1), Color.parseColor("#FFFFFF"));

                searchFieldBorder.setColor(XMLAttributes.getInstance(activity1).getSurfaceColor());


                DeviceUtils.setBackgroundCompat(searchField, searchFieldBorder);
            }
        });
        searchField.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            // Shows the clear icon while the field has text and makes it INVISIBLE, still taking
            // space, when the text is emptied by typing.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                if (!TextUtils.isEmpty(searchField.getText()))
                {
                    clearButton.setVisibility(View.VISIBLE);
                } else
                {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            public void afterTextChanged(Editable s)
            {
                // The adapter only exists once the list has been loaded
                if (adapter != null)
                {
                    adapter.getFilter().filter(s);
                }
            }
        });
        searchFieldContainer.addView(searchField, searchParams);


        FrameLayout.LayoutParams clearButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        clearButton = new SvgFontView(this, "\ue927");
        clearButton.setSize(20);
        clearButtonParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        clearButtonParams.setMargins(0, 0, DeviceUtils.dpToPx(5, this), 0);
        clearButton.setColor(XMLAttributes.getInstance(this).getTextColor());
        // Starts GONE, so it takes no space until the first text change makes it visible.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // setText fires the TextWatcher at once, which sets the icon INVISIBLE and runs
                // the adapter filter with the empty text; the next line then overrides the
                // visibility to GONE.
                searchField.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        searchFieldContainer.addView(clearButton, clearButtonParams);

        searchLayout.addView(searchFieldContainer);

        // A zero-size focusable view in the search bar; requesting focus on it gives it the
        // initial focus, so the search field does not start focused.
        final LinearLayout fakeLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams fakeLayoutParams = new LinearLayout.LayoutParams(0, 0);
        fakeLayout.setLayoutParams(fakeLayoutParams);
        fakeLayout.setFocusable(true);
        fakeLayout.setFocusableInTouchMode(true);
        searchLayout.addView(fakeLayout);
        fakeLayout.requestFocus();

        LinearLayout.LayoutParams searchBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchBtnParams.gravity = Gravity.CENTER_VERTICAL;
        searchBtnParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(7, this));

        SvgFontView searchButton = new SvgFontView(this, "\ue92e");

        searchButton.setColor(appConfig.getAfterCallTextAndIconColor());

        searchLayout.addView(searchButton, searchBtnParams);

        rootLayout.addView(searchLayout);

        // The bold title strip below the search bar is built by createHeaderLayout with the
        // localized block-from-contacts text.
        RelativeLayout headerLayout = createHeaderLayout(StringsRegistry.getStringsForLocale(this).blockCallsFromContacts, this);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(headerLayout, headerLayoutParams);

        View shadowEmulator = new FrameLayout(activity);
        // A 4 dp strip fading from semi-transparent black to transparent sits under the title
        // strip to imitate a drop shadow.
        LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(4, activity));
        GradientDrawable gradient;
        gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#40000000"),
                        Color.TRANSPARENT
                });

        shadowEmulator.setBackgroundDrawable(gradient);
        shadowEmulator.setLayoutParams(shadowParams);

        rootLayout.addView(shadowEmulator);

        rootLayout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());

        // Dimmed overlay with a spinner and please-wait text; it fills the space under the header
        // parts while contacts load.
        FrameLayout screenSaver = new FrameLayout(this);
        LinearLayout.LayoutParams screenSaverParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        screenSaver.setBackgroundColor(Color.parseColor("#44000000"));
        screenSaver.setLayoutParams(screenSaverParams);
        screenSaver.setVisibility(View.VISIBLE);

        LinearLayout loader = new LinearLayout(this);
        FrameLayout.LayoutParams loaderParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        loaderParams.gravity = Gravity.CENTER;
        loader.setLayoutParams(loaderParams);
        loader.setGravity(Gravity.CENTER);
        loader.setOrientation(LinearLayout.VERTICAL);

        ProgressBar progressBar = new ProgressBar(this);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressParams);
        loader.addView(progressBar);

        TextView loadingText = new TextView(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setHint(StringsRegistry.getStringsForLocale(this).pleaseWait);
        loadingText.setText(StringsRegistry.getStringsForLocale(this).pleaseWait);
        loadingText.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        loader.addView(loadingText, textParams);

        screenSaver.addView(loader);

        // Stored in a field so showContacts can hide it once the background load returns.
        loadingOverlay = screenSaver;
        rootLayout.addView(loadingOverlay);

        activity.setContentView(rootLayout);
        // Loading starts timing here; showContacts logs the elapsed milliseconds against startTime
        // at several points.
        startTime = System.currentTimeMillis();

        new AsyncTask<Void, Void, ArrayList<CallLogObject>>()
        {
            @Override
            protected ArrayList<CallLogObject> doInBackground(Void... params)
            {
                ArrayList<CallLogObject> contacts = new ArrayList<>();
                // The phone data table has one row per phone number, so a contact with two numbers
                // yields two entries; no selection or sort order is given.
                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);
                if (cursor != null)
                {
                    int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    while (cursor.moveToNext())
                    {
                        // Every row becomes a CallLogObject with type code 3, the same code the
                        // call log screen uses for types other than outgoing, incoming and missed.
                        contacts.add(new CallLogObject(cursor.getString(nameColumn), 3, cursor.getString(numberColumn)));
                    }
                    cursor.close();
                }
                return contacts;
            }

            @Override
            protected void onPostExecute(ArrayList<CallLogObject> contacts)
            {
                super.onPostExecute(contacts);
                // onPostExecute runs on the main thread, so showContacts can change views
                // directly.
                showContacts(contacts);
            }
        }.execute();
    }
    // Creates the header text layout
    private RelativeLayout createHeaderLayout(String headerText, Context context)
    {
        RelativeLayout.LayoutParams headerTextParams;

        final BlockFromContactsActivity activity = this;

        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setContentDescription("Header Layout");

        final TextView headerTextView = new TextView(context);
        headerTextView.setContentDescription("HeaderText");

        // Font size, colors and paddings all come from the XMLAttributes singleton, so this strip
        // follows the same theme values as the rest of the screen.
        headerTextView.setTextSize(XMLAttributes.getInstance(context).getFontSize());
        headerTextView.setTextColor(XMLAttributes.getInstance(activity).getTextColor());
        headerTextView.setTypeface(null, Typeface.BOLD);

        headerTextView.setText(headerText);
        headerTextView.setGravity(Gravity.CENTER_VERTICAL);

        // Left padding is converted from dp to pixels and rounded up, e.g. 10 dp at density 2.625
        // gives 26.25, so 27 px.
        int pixelLeftPaddingOnTextView =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activity).getTextPadding(), context.getResources()
                                .getDisplayMetrics()));

        headerTextView.setPadding(pixelLeftPaddingOnTextView, 0, 0, 0);

        // Top and bottom padding come from the same vertical padding value and are computed the
        // same way.
        int headerStripHeightPadding =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activity).getVerticalPadding(), context.getResources()
                                .getDisplayMetrics()));

        int headerStripHeightPaddingBottom =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activity).getVerticalPadding(), context.getResources()
                                .getDisplayMetrics()));

        headerLayout.setPadding(0, headerStripHeightPadding, 0, headerStripHeightPaddingBottom);

        headerTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        headerLayout.setBackgroundColor(XMLAttributes.getInstance(activity).getSurfaceColor());

        headerLayout.addView(headerTextView, headerTextParams);

        return headerLayout;
    }

    // Builds the list of blockable numbers from the loaded entries, marks the
    // ones already blocked and shows the list
    private void showContacts(ArrayList<CallLogObject> loadedEntries)
    {
        ArrayList<CallLogObject> sortedEntries = new ArrayList<>();
        ArrayList<BlockContactObject> blockContacts = new ArrayList<>();
        HashSet<CallLogObject> uniqueEntries = new HashSet<>();
        // The HashSet removes entries equal under CallLogObject's equals and hashCode and discards
        // the provider's order, so the two sorts that follow decide the final order.
        uniqueEntries.addAll(loadedEntries);
        sortedEntries.clear();
        sortedEntries.addAll(uniqueEntries);
        // Collections.sort is stable, so the name order from this pass stays as the tie-break
        // among entries that are equal under NAME_COMPARATOR.
        Collections.sort(sortedEntries, new CallLogNameComparator(this));
        Collections.sort(sortedEntries, CallLogObject.NAME_COMPARATOR);
        Logger2.logDebug(TAG, "time3 = " + (System.currentTimeMillis() - startTime));

        // Each blocked entry becomes one string of prefix and number joined with no separator,
        // e.g. prefix 1 and number 5551234567 give 15551234567.
        List<BlockObject> blockedObjects = new BlockDbHandler(this).getBlockedNumbers2();
        ArrayList<String> fullNumberSet = new ArrayList<>();
        for (int i = 0; i < blockedObjects.size(); i++)
        {
            fullNumberSet.add(new StringBuilder().append(blockedObjects.get(i).getPrefix())
                    .append(blockedObjects.get(i).getPhoneNumber()).toString());
        }
        Logger2.logDebug(TAG, "time4 = " + (System.currentTimeMillis() - startTime) + ",    fullNumberSet = " + fullNumberSet);

        // getCountryIso returns a dialing prefix, not an ISO code; it is used both to match
        // numbers written without a prefix and as the default prefix when splitting gives none.
        String countryPrefix = getCountryIso(this);
        for (int i = 0; i < sortedEntries.size(); i++)
        {
            // Only whitespace is removed here; characters such as +, - and parentheses stay in
            // number for display and splitting and are stripped only for the comparisons.
            String number = sortedEntries.get(i).getNumber().replaceAll("\\s+", "");
            if (number != null && !number.isEmpty())
            {
                if (countryCodes == null)
                {
                    countryCodes = new CountryCodeMaps().getDialCodes();
                }
                // A direct match strips every non-word character, e.g. +1 (555) 123-4567 becomes
                // 15551234567 and matches a stored prefix 1 with number 5551234567.
                boolean isBlocked = fullNumberSet.contains(number.replaceAll("\\W+", ""));
                boolean isBlockedWithPrefix = false;
                // A local number may be stored as blocked together with the country prefix
                if (!isBlocked && number != null && number.length() > 2 && number.charAt(0) != '+'
                        && !number.substring(0, 2).equals("00"))
                {
                    for (int j = 0; j < fullNumberSet.size(); j++)
                    {
                        // This match uses the number with punctuation stripped as above. For
                        // example, "45" + "12345678".
                        if (fullNumberSet.get(j).equals(countryPrefix + number.replaceAll("\\W+", "")))
                        {
                            isBlockedWithPrefix = true;
                            break;
                        }
                    }
                }
                if (isBlocked)
                {
                    // For a direct match the shown prefix and number come from splitting the
                    // number: part 0 becomes the number and part 1 the prefix, and an empty prefix
                    // falls back to the local one. A failed split leaves the contact out and only
                    // logs it.
                    String[] numberParts = DeviceUtils.splitPhoneNumber(this, number);
                    if (numberParts != null && numberParts[0] != null && !numberParts[0].isEmpty())
                    {
                        if (numberParts[1] == null || numberParts[1].isEmpty())
                        {
                            numberParts[1] = countryPrefix;
                        }
                        blockContacts.add(new BlockContactObject(numberParts[1], numberParts[0], sortedEntries.get(i).getName(), true));
                    } else
                    {
                        Logger2.logDebug(TAG, "Failed to add contact to list due to number parsing     number = " + number);
                    }
                } else if (isBlockedWithPrefix)
                {
                    // Matched only with the local prefix added: shown with that prefix and the
                    // number as written, marked blocked.
                    blockContacts.add(new BlockContactObject(countryPrefix, number, sortedEntries.get(i).getName(), true));
                } else if (number != null && !number.isEmpty() && number.length() > 2)
                {
                    // Unblocked numbers are listed with an empty prefix; numbers of two characters
                    // or fewer are left out unless they matched a blocked entry.
                    blockContacts.add(new BlockContactObject("", number, sortedEntries.get(i).getName(), false));
                }
            } else
            {
                Logger2.logDebug(TAG, "Failed to add contact to list due to number parsing     number = " + number);
            }
        }
        Logger2.logDebug(TAG, "time5 = " + (System.currentTimeMillis() - startTime));

        adapter = new BlockFromContactsAdapter(this, blockContacts);
        // Setting the overlay GONE frees its space, so the ListView, added last to the vertical
        // rootLayout, fills the area below the header parts.
        loadingOverlay.setVisibility(View.GONE);

        final LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final ListView listView = new ListView(this);
        listView.setLayoutParams(listViewParams);
        if (adapter != null)
        {
            listView.setAdapter(adapter);
            rootLayout.addView(listView);
        }
    }

    long startTime;
    FrameLayout loadingOverlay;
    // Returns the phone prefix of the network country, falling back to the
    // country of the device locale
    protected static String getCountryIso(Context ctx)
    {
        // The network country from the telephony service is preferred when it is non-empty, e.g.
        // "se" becomes "SE"; otherwise the country of the device locale is used.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        if (tm != null)
        {
            if (!TextUtils.isEmpty(tm.getNetworkCountryIso()))
            {
                countryCode = tm.getNetworkCountryIso().toUpperCase();
            }
        }
        if (countryCode == null)
        {
            countryCode = ctx.getResources().getConfiguration().locale.getCountry().toUpperCase();
            if (countryCode == null)
            {
                countryCode = "US";
            }
        }
        String defaultISO = countryCode;
        // The code is lowercased again before the lookup, so the result is whatever
        // DeviceUtils.getPhonePrefix maps that lowercase code to.
        String countryPrefix = DeviceUtils.getPhonePrefix(defaultISO.toLowerCase());
        return countryPrefix;
    }
}
