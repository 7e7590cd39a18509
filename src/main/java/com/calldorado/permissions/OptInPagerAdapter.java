/*
 * Builds the five pages of an opt-in pager entirely in code. The adapter hands the pager a new
 * OptInPageFragment for each position, and each fragment lays out its own indicator dots, title,
 * description and, when its permission can still be requested, a proceed button. Pages 0 to 3 are
 * content steps: page 0 has no permission, and pages 1 to 3 cover writing contacts, phone state
 * and coarse location. Page 4 is an empty view. Permission results come back to the fragment,
 * which stores a status digit in default shared preferences, reports it to OptInActivity, and
 * finishes the activity once all three permissions are settled.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.SdkInitHelper;

/**
 * Both static fields are shared by every adapter and fragment instance, so constructing another
 * adapter replaces them for all pages at once.
 */
public final class OptInPagerAdapter extends FragmentPagerAdapter {

    public static Calldorado.OptInPresentationType presentationType;
    /**
     * Held statically so the nested static fragment can reach it without a reference to the
     * adapter. It is null until an adapter has been constructed, and onCreateView relies on it
     * being set.
     */
    private static ClientConfig clientConfig;

    public OptInPagerAdapter(FragmentManager fm, Context context,
                             Calldorado.OptInPresentationType type) {
        super(fm);

        presentationType = type;
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
    }

    /**
     * Each call creates a new fragment whose only argument is the page index. The fragment derives
     * all of its content from that index, so the pager can rebuild any page from its arguments
     * alone.
     */
    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = new OptInPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fixed at five pages: four content pages at indices 0 to 3 and a blank trailing page at index
     * 4.
     */
    @Override
    public final int getCount() {
        return 5;
    }

    public static final class OptInPageFragment extends Fragment {

        /**
         * The whole page is built from the position argument. margin is 5dp rounded up to whole
         * pixels, for example 5 × 2.0 density = 10px, and every padding below is a multiple of it.
         * It stays 0 when the fragment has no context. Page 4 returns early; the other pages get a
         * dots row, then a vertical container with the title, the description and, if needed, the
         * permission question and button, over a gradient background.
         */
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
            int margin = 0;
            if (getContext() != null) {
                margin = (int) Math
                        .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources()
                                .getDisplayMetrics()));
            }

            final int position = getArguments().getInt("position");

            // Records the index of the page being built in the shared client config. A pager also
            // creates views for pages next to the visible one, so this holds the most recently
            // built page, which need not be the one on screen.
            clientConfig.setOptInPage(position);


            // The same params object is used for the root and for the content container, so both
            // fill the page.
            final RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout background = new RelativeLayout(getContext());

            background.setLayoutParams(parentParams);
            background.setVerticalGravity(Gravity.FILL_VERTICAL);

            final LinearLayout.LayoutParams paramsDots = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Page 4 stays blank, with no dots, text or gradient. Its layout already fills the
            // parent.
            if (position == 4) {
                return background;
            }

            LinearLayout linearLayoutDots = new LinearLayout(
                    getContext());
            linearLayoutDots.setGravity(Gravity.CENTER);
            linearLayoutDots.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutDots.setLayoutParams(paramsDots);
            DeviceUtils.setViewId(linearLayoutDots);



            // Four dots, one per content page. The dot at the page's own index is black and the
            // rest are white, so page 2 produces white, white, black, white.
            if (position == 0) {
                linearLayoutDots.addView(createIndicatorDot(Color.BLACK));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
            }
            if (position == 1) {
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.BLACK));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
            }
            if (position == 2) {
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.BLACK));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
            }
            if (position == 3) {
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.WHITE));
                linearLayoutDots.addView(createIndicatorDot(Color.BLACK));
            }
            // The dots row and the content container have no RelativeLayout position rules, so
            // both sit at the top. The container is added later and is drawn over the dots, and
            // its top padding of 6 × margin, about 30dp, keeps the text below them.
            background.addView(linearLayoutDots);

            final LinearLayout contentContainer = new LinearLayout(
                    getContext());

            contentContainer.setOrientation(LinearLayout.VERTICAL);
            contentContainer.setLayoutParams(parentParams);
            contentContainer.setPadding(0, 6 * margin, 0, 0);
            TextView titleTextView = new TextView(getContext());
            // Pages 0 and 2 use the same title string. Only indices 0 to 3 reach this point, so
            // each of them gets a title.
            String titleText = "";
            if (position == 0) {
                titleText = StringsRegistry.getStringsForLocale(getContext()).seeWhoIsCallingOnboarding;
            } else if (position == 1) {
                titleText = StringsRegistry.getStringsForLocale(getContext()).beMoreInformed;
            } else if (position == 2) {
                titleText = StringsRegistry.getStringsForLocale(getContext()).seeWhoIsCallingOnboarding;
            } else if (position == 3) {
                titleText = StringsRegistry.getStringsForLocale(getContext()).vicinityQuestion;
            }
            titleTextView.setText(titleText);
            // Titles are 38dp condensed bold and centred. The description below uses 18dp light
            // text with the same side padding.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
            titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleTextView.setTextColor(Color.WHITE);
            titleTextView.setPadding(2 * margin, margin, 2 * margin, margin);

            titleTextView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            contentContainer.addView(titleTextView);

            TextView textViewText = new TextView(getContext());

            // Descriptions are chosen per page in the same way as the titles.
            String itemText = "";
            if (position == 0) {
                itemText = StringsRegistry.getStringsForLocale(getContext()).swipeToStart;
            } else if (position == 1) {
                itemText = StringsRegistry.getStringsForLocale(getContext()).easilySeeCallInfo;
            } else if (position == 2) {
                itemText = StringsRegistry.getStringsForLocale(getContext()).freeFactsDescription;
            } else if (position == 3) {
                itemText = StringsRegistry.getStringsForLocale(getContext()).vicinityDescription;
            }
            textViewText.setText(itemText);
            textViewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textViewText.setGravity(Gravity.CENTER_HORIZONTAL);
            textViewText.setTextColor(Color.WHITE);

            textViewText.setPadding(2 * margin, margin, 2 * margin, margin);
            textViewText.setTypeface(Typeface.create("sans-serif-light",
                    Typeface.NORMAL));
            contentContainer.addView(textViewText);


            // Starts true so page 0, which has no permission, gets no button. On pages 1 to 3 it
            // turns false only when that page's permission is neither granted nor marked as not to
            // be asked again.
            boolean isPermissionGranted = true;
            if (position == 1 && !CalldoradoPermissionHandler.permissionGrantedOrMayNotAskAgain(getContext(),
                    android.Manifest.permission.WRITE_CONTACTS)) {
                isPermissionGranted = false;
            }

            if (position == 2 && !CalldoradoPermissionHandler.permissionGrantedOrMayNotAskAgain(getContext(),
                    Manifest.permission.READ_PHONE_STATE)) {
                isPermissionGranted = false;
            }

            if (position == 3 && !CalldoradoPermissionHandler.permissionGrantedOrMayNotAskAgain(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                isPermissionGranted = false;
            }

            // The question text and the proceed button are added only on a content page whose
            // permission can still be requested.
            if (position != 0 && !isPermissionGranted) {

                TextView textViewError = new TextView(getContext());
               String errorText = "";
                if (position == 1) {
                    errorText = StringsRegistry.getStringsForLocale(getContext()).contactsPermissionQuestion;
                } else if (position == 2) {
                    errorText = StringsRegistry.getStringsForLocale(getContext()).callManagementQuestion;
                } else if (position == 3) {
                    errorText = StringsRegistry.getStringsForLocale(getContext()).locationPromptTitle;
                }

                textViewError.setText(errorText);
                textViewError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textViewError.setGravity(Gravity.CENTER_HORIZONTAL);
                textViewError.setTextColor(Color.WHITE);

                // Extra top and bottom padding (4 and 5 margins) separates the question from the
                // description above and from the button below.
                textViewError.setPadding(2 * margin, 4 * margin, 2 * margin, 5 * margin);
                textViewError.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

                contentContainer.addView(textViewError);

                // With wrap-content params the button is sized to its text plus its padding and is
                // not stretched across the page.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                final TextView permissionClickText = new TextView(getContext());
                permissionClickText.setText(StringsRegistry.getStringsForLocale(getContext()).proceedAction);
                permissionClickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                permissionClickText.setBackgroundColor(Color.TRANSPARENT);
                permissionClickText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                permissionClickText.setTextColor(Color.WHITE);
                permissionClickText.setPadding(3 * margin, 2 * margin, 3 * margin,
                        2 * margin);
                permissionClickText.setLayoutParams(params);
                permissionClickText.setTypeface(Typeface.create("sans-serif-condensed",
                        Typeface.BOLD));

                // Gives the button an outlined look with a transparent fill, a 1px white stroke
                // and 10px corners. Setting this drawable replaces the plain transparent
                // background colour set a few lines up.
                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.TRANSPARENT);
                border.setStroke(1, Color.WHITE);
                border.setCornerRadius(10);
                permissionClickText.setBackgroundDrawable(border);

                // On a tap, the button requests only this page's own permission, and only if it is
                // not already granted. Calling the fragment's requestPermissions sends the result
                // to this fragment's onRequestPermissionsResult, where request code 123 is
                // matched.
                permissionClickText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (position == 0) {
                            ((OptInActivity) getContext()).resetPager();
                        }

                        if (position == 1 && PermissionChecker.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_CONTACTS}, 123);
                        }

                        if (position == 2 && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
                        }

                        if (position == 3 && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                        }

                    }
                });

                contentContainer.addView(permissionClickText);
            }

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Each content page gets its own two-colour gradient, drawn from top to bottom behind
            // all of its children.
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            int[] colors = new int[2];

            if (position == 0) {
                colors[0] = Color.parseColor("#92c55c");
                colors[1] = Color.parseColor("#78b934");
            } else if (position == 1) {
                colors[0] = Color.parseColor("#e06975");
                colors[1] = Color.parseColor("#dc4c5b");

            } else if (position == 2) {
                colors[0] = Color.parseColor("#58c1be");
                colors[1] = Color.parseColor("#4daaa7");

            } else if (position == 3) {
                colors[0] = Color.parseColor("#f79256");
                colors[1] = Color.parseColor("#df7536");

            }

            GradientDrawable gD = new GradientDrawable(orientation, colors);
            background.setBackgroundDrawable(gD);

            // Centring the full-size vertical container puts the text block and the button in the
            // middle of the page, while the dots stay at the top.
            contentContainer.setGravity(Gravity.CENTER);
            background.addView(contentContainer);

            return background;
        }

        /**
         * Handles only code 123 with a non-empty result, and reads just the first entry because
         * each request from this fragment asks for one permission. A grant stores status 0. A
         * denial stores 1 while the system would still show a rationale, and 2 when it would not,
         * which means the user chose not to be asked again. After a grant, or a final denial, of
         * contacts or phone state, the pager is reset so the pages are rebuilt with updated
         * buttons.
         */
        @Override
        public final void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 123 && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveDenialStatus(permissions[0], 0);
                    // Coarse location belongs to the last content page and skips the reset. The
                    // all-settled check below decides whether to finish.
                    if (!permissions[0].equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ((OptInActivity) getContext()).resetPager();
                    }
                }
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                        saveDenialStatus(permissions[0], 1);
                    } else {
                        saveDenialStatus(permissions[0], 2);
                        if (!permissions[0].equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            ((OptInActivity) getContext()).resetPager();
                        }
                    }
                }

                // When all three permissions are either granted or blocked from being asked again,
                // control passes to the permission handler, the opt-in setting is applied with
                // true and the activity closes. Otherwise the user stays on the pager.
                if (CalldoradoPermissionHandler.permissionGrantedOrMayNotAskAgain(getContext(),
                        android.Manifest.permission.WRITE_CONTACTS)
                        && CalldoradoPermissionHandler.permissionGrantedOrMayNotAskAgain(getContext(),
                        android.Manifest.permission.READ_PHONE_STATE)
                        && CalldoradoPermissionHandler.permissionGrantedOrMayNotAskAgain(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
                    CalldoradoPermissionHandler.handlePermissions(CalldoradoPermissionHandler.getActivityContext(), true);
                    SdkInitHelper.applyOptInSetting(getActivity(), true);
                    getActivity().finish();
                }
            }
        }

        /**
         * Keeps one status digit per permission in a single string preference that defaults to
         * "000". The digit position comes from the permission handler's index. Example: with
         * "010", index 2 and value 2, the result is "01" + "2" = "012". With index 0, the result
         * is "" + "2" + "10" = "210". An index at or past the string's length leaves the string
         * unchanged, but it is still written back and the value is still reported.
         */
        private void saveDenialStatus(String permission, int savedValue) {
            String savedPermissionStatus = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("permissionDeniedDoNotAskAgainStatus", "000");
            int index = CalldoradoPermissionHandler.getPermissionIndex(permission);
            if (index < savedPermissionStatus.length()) {
                String updatedStatus = savedPermissionStatus.substring(0, index) + savedValue;
                if (index < savedPermissionStatus.length() - 1) {
                    updatedStatus = updatedStatus + savedPermissionStatus.substring(index + 1);
                }
                savedPermissionStatus = updatedStatus;
            }

            // commit writes synchronously, so the new status is stored before OptInActivity
            // receives the result.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("permissionDeniedDoNotAskAgainStatus", savedPermissionStatus).commit();

            ((OptInActivity) getActivity()).putPermissionResult(permission, savedValue);

        }
        /**
         * Makes one 10dp circular dot with 5dp side margins and 15dp top and bottom margins. Each
         * size is rounded up to whole pixels and falls back to 0 without a context. setBackground
         * needs API 16, which the annotation declares.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private View createIndicatorDot(int color) {
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.setIntrinsicHeight(getContext() != null ? (int) Math
                    .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext()
                            .getResources().getDisplayMetrics())) : 0);
            circle.setIntrinsicWidth(getContext() != null ? (int) Math
                    .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext()
                            .getResources().getDisplayMetrics())) : 0);
            circle.getPaint().setColor(color);
            // Alpha is on a 0 to 255 scale, so the black active dot (80) and the white dots (100)
            // both let the gradient show through.
            if (color == Color.BLACK) {
                circle.setAlpha(80);
            }
            else {
                circle.setAlpha(100);
            }

            LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(
                    getContext() != null ? (int) Math
                            .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext()
                                    .getResources().getDisplayMetrics())) : 0, getContext() != null ? (int) Math
                    .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext()
                            .getResources().getDisplayMetrics())) : 0);

            imageLayoutParam.setMargins(
                    getContext() != null ? (int) Math
                            .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext()
                                    .getResources().getDisplayMetrics())) : 0,
                    getContext() != null ? (int) Math
                            .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext()
                                    .getResources().getDisplayMetrics())) : 0,
                    getContext() != null ? (int) Math
                            .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext()
                                    .getResources().getDisplayMetrics())) : 0,
                    getContext() != null ? (int) Math
                            .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext()
                                    .getResources().getDisplayMetrics())) : 0);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(imageLayoutParam);
            imageView.setBackground(circle);
            return imageView;
        }
    }
}
