/*
 * Builds, entirely in code, a caller card with a text column (name with a trailing "..." label,
 * number and optional country), a 50dp circle container on the right holding the caller image and
 * a column of SMS, mute and custom action icons, and an arrow glyph beside it. The constructor
 * stores the caller data and calls init, which runs setViews to create every child view, so all
 * later setters assume that tree exists. setImage picks the circle's content from the
 * READ_CONTACTS permission, the contact lookup and the spam and business flags, and
 * setCallerImageAndInitial can later replace it with initials, a placeholder or a business icon.
 * setBackgrounds paints the text column, arrow and circle container in one color, switching to the
 * spam color while the isSpam field is set. setWicContactView switches between an expanded and a
 * collapsed form, and the mute and SMS icons forward clicks to the QuickActionListener given to
 * the constructor.
 */
package com.calldorado.android.ui.wic;

import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.DpUtils;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.squareup.picasso.Picasso;

/**
 * RelativeLayout whose four direct children are added at the end of setViews in the order
 * customViewDisplay, contactView, arrowContainer, outerLl; addAppIconCentered can add an ImageView
 * after them.
 */
public class WICContactViewCustomizedA extends RelativeLayout {

    private static final String TAG = WICContactViewCustomizedA.class.getSimpleName();
    /**
     * Initial values from the constructor; setName, setPhone and setAddress change only the
     * TextViews, not these fields.
     */
    private String number;
    private String name;
    private String country;
    private TextView nameTv;
    private TextView numberTv;
    private TextView countryTv;
    private TextView dancingTv;
    /**
     * Circular caller image, first child of outerLl; its content and visibility are set by
     * setImage, setCallerImageAndInitial and setWicContactView.
     */
    private CircleImageView civ;
    /**
     * Stays null until setImage takes the business branch, which creates it and sets its radius
     * and fill color.
     */
    private CircleRelativeViewgroup crv = null;
    /**
     * 42dp square, horizontally centered params; setImage reuses them when it re-adds civ so the
     * image keeps its size.
     */
    private LinearLayout.LayoutParams imageLp;
    private LinearLayout outerLl;

    /**
     * Read by setBackgrounds to choose between the spam color and the normal background color;
     * setTextColors updates it.
     */
    private boolean isSpam;
    private boolean isBusiness;
    private Context context;
    /**
     * Cached instance read by setLogoIvDimens; the other methods call
     * XMLAttributes.getInstance(context) each time instead.
     */
    private final XMLAttributes xmlAttributes;
    private SvgFontView arrow;
    private SvgFontView muteButton;
    private SvgFontView wicSMSButton;
    private LinearLayout innerTvLl;
    private LinearLayout dancingTvLl;
    private LinearLayout logoLayout; //unused, but whatever
    /**
     * Receives onSilentClicked and onSmsClicked from the mute and SMS click handlers, which call
     * it without a null check, so it must be non-null whenever those buttons can be shown.
     */
    private QuickActionView.QuickActionListener quickActionListener;
    private LinearLayout contactView;
    /**
     * Strip above contactView that receives views from addCustomViewDisplay; contactView is laid
     * out BELOW it.
     */
    private LinearLayout customViewDisplay;
    /**
     * Holds views passed to addCustomViewAction, placed under the SMS and mute buttons in the
     * action column.
     */
    private LinearLayout customViewIcon;
    /**
     * Vertical column of action icons inside innerTvLl, under the circle image.
     */
    private LinearLayout quickActionView;
    private LinearLayout leftContainer; //unsued as well
    private LinearLayout arrowContainer;

    public WICContactViewCustomizedA(Context ctx, String uiDisplayName, String phone,
                                     String address, boolean spam, boolean showBusiness,
                                     QuickActionView.QuickActionListener listener) {
        super(ctx);
        context = ctx;
        // Above API level 10 every "..." is removed from the name, so "Anna..." becomes "Anna"; at
        // level 10 or below the name is kept as given.
        if (Build.VERSION.SDK_INT > 10 && uiDisplayName != null) {
            name = uiDisplayName.replace("...", "");
        } else {
            name = uiDisplayName;
        }

        // The fallback tests the original argument, so a null or empty uiDisplayName is shown as
        // the locale's unknownCaller text.
        if (uiDisplayName == null || uiDisplayName.isEmpty()) {
            name = StringsRegistry.getStringsForLocale(context).unknownCaller;
        }


        number = phone;
        country = address;
        isSpam = spam;
        isBusiness = showBusiness;
        quickActionListener = listener;
        xmlAttributes = XMLAttributes.getInstance(ctx);
        // All fields are assigned before init because setViews reads name, number, country, isSpam
        // and isBusiness while building the views.
        init();
    }

    private void init() {
        // Full width, height wrapping content; setting params here means getLayoutParams() is
        // non-null before the view is attached, which setWicContactView relies on when it changes
        // the height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        setViews();
    }

    private void setViews() {

        //Basic padding setup
        int smallerPadding = DeviceUtils.dpToPx(4, context);
        // All three paddings are 4dp; only the multipliers below make them differ.
        int smallPadding = DeviceUtils.dpToPx(4, context);
        int biggerPadding = DeviceUtils.dpToPx(4, context);

        contactView = new LinearLayout(context);
        contactView.setOrientation(LinearLayout.VERTICAL);
        // Gives the text column 8dp left, 4dp top, 4dp right and 8dp bottom padding, from 4dp
        // doubled on the left and bottom.
        contactView.setPadding(smallerPadding * 2, smallPadding, biggerPadding, smallerPadding * 2);
        // Only contactView, customViewDisplay and outerLl get ids, and they are the three views
        // the RelativeLayout rules below refer to through getId().
        DeviceUtils.setViewId(contactView);

        customViewDisplay = new LinearLayout(context);
        DeviceUtils.setViewId(customViewDisplay);

        /**
         * Circle container
         */
        outerLl = new LinearLayout(context);
        // Vertical container for the circle image and the action column, with 4dp top and bottom
        // padding.
        outerLl.setOrientation(LinearLayout.VERTICAL);
        outerLl.setPadding(0, smallerPadding, 0, smallerPadding);
        DeviceUtils.setViewId(outerLl);

        // Arrow glyph with 12dp top padding at size 25; setBackgrounds colors it with the card
        // background color.
        arrow = new SvgFontView(context, "\ue931");
        arrow.setPadding(0, DeviceUtils.dpToPx(12, context), 0, 0);
        arrow.setSize(25);

        arrowContainer = new LinearLayout(context);
        arrowContainer.setOrientation(LinearLayout.VERTICAL);
        arrowContainer.addView(arrow);

        // A 42dp image centered inside the 50dp-wide outerLl leaves 4dp on each side.
        int imageWidth = DeviceUtils.dpToPx(42, context);
        imageLp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imageLp.gravity = Gravity.CENTER_HORIZONTAL;

        civ = new CircleImageView(context);
        // Holds the quick action column under the image, 10dp below it.
        innerTvLl = new LinearLayout(context);
        innerTvLl.setOrientation(LinearLayout.VERTICAL);
        innerTvLl.setPadding(0, DeviceUtils.dpToPx(10, context), 0, 0);

        civ.setBorderColor(Color.WHITE);
        // One dp converted to pixels and rounded up, e.g. density 2.625 gives 2.625 and a 3px
        // border; with a null context the border is 0.
        civ.setBorderWidth(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, context.getResources().getDisplayMetrics())) : 0);

        // Runs before civ is added to outerLl, so on this first call the business branch finds
        // indexOfChild equal to -1 and skips its re-add step.
        setImage(isSpam, isBusiness, number);

        // civ becomes child 0 of outerLl; innerTvLl is added after it.
        outerLl.addView(civ, imageLp);

        //Important for centering and other view layout params
        LinearLayout.LayoutParams contactViewsLp = new
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Used for innerTvLl inside outerLl so the action column spans the container's width and
        // stays centered.
        contactViewsLp.gravity = Gravity.CENTER_HORIZONTAL;

        // Match-parent width lets nameTv fill its row so its center gravity centers the text.
        LinearLayout.LayoutParams contactDisplayLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Horizontal row holding the name followed by the "..." label; stopDance hides the label.
        dancingTvLl = new LinearLayout(context);
        dancingTvLl.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dancingTvLl.setLayoutParams(llLp);

        /**
         * Top Textview (Name)
         */
        nameTv = new TextView(context);

        // Long names stay on one line and are cut with an ellipsis at the end.
        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);

        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed",
                Typeface.BOLD));
        Logger2.logDebug(TAG, "setting wic name. name = " + name);
        nameTv.setText(name);
        nameTv.setGravity(Gravity.CENTER_HORIZONTAL);

        nameTv.setLayoutParams(contactDisplayLp);
        dancingTvLl.addView(nameTv);

        // Shows a literal "..." next to the name until stopDance hides it.
        dancingTv = new TextView(context);
        dancingTv.setLayoutParams(textLP);
        dancingTv.setText("...");
        dancingTvLl.addView(dancingTv);

        contactView.addView(dancingTvLl);

        /**
         * Second Textview
         */
        numberTv = new TextView(context);

        // Number line: one line, cut at the end, 10dp light text.
        numberTv.setMaxLines(1);
        numberTv.setEllipsize(TextUtils.TruncateAt.END);

        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);


        numberTv.setTypeface(Typeface.create("sans-serif-light",
                Typeface.NORMAL));
        // Raw number as passed in; setPhone can replace it with a formatted one.
        numberTv.setText(number);
        numberTv.setGravity(Gravity.CENTER_HORIZONTAL);

        numberTv.setLayoutParams(textLP);


        /**
         * Third textview
         */

        countryTv = new TextView(context);

        // Country line: one line, cut at the end, 10dp condensed text.
        countryTv.setMaxLines(1);
        countryTv.setEllipsize(TextUtils.TruncateAt.END);

        countryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);


        countryTv.setTypeface(Typeface.create("sans-serif-condensed",
                Typeface.NORMAL));
        countryTv.setText(country);
        countryTv.setGravity(Gravity.CENTER_HORIZONTAL);


        countryTv.setLayoutParams(textLP);
        // Hidden by default and shown only for a non-null, non-empty country that is not the word
        // "null" in any case, so "NULL" stays hidden.
        countryTv.setVisibility(View.GONE);
        // 4dp left padding separates the country from the number on the same row.
        countryTv.setPadding(smallerPadding, 0, 0, 0);
        if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
            countryTv.setVisibility(View.VISIBLE);
        }

        // Row with the number followed by the country.
        LinearLayout tvHolder = new LinearLayout(context);
        tvHolder.setOrientation(LinearLayout.HORIZONTAL);

        tvHolder.addView(numberTv, textLP);
        tvHolder.addView(countryTv);


        contactView.addView(tvHolder);


        /**
         *
         * QuickAction Part!
         *
         */
        LinearLayout.LayoutParams quickActionLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 4dp gap between the circle image area and the action column.
        quickActionLp.topMargin = smallerPadding;

        quickActionView = new LinearLayout(context);
        quickActionView.setGravity(Gravity.CENTER_HORIZONTAL);
        quickActionView.setOrientation(LinearLayout.VERTICAL);
        // SMS and mute buttons each get weight 1 from getActionLp against this sum of 3.
        float weightSum = 3f;
        quickActionView.setWeightSum(weightSum);
        quickActionView.setLayoutParams(quickActionLp);

        // Mute icon starts hidden; setWicMuteButtonVisibility shows it, and a click calls
        // onSilentClicked.
        muteButton = new SvgFontView(context, "\ue902");
        muteButton.setVisibility(View.GONE);
        muteButton.setSize(30);
        muteButton.setPadding(smallerPadding, smallerPadding, smallerPadding, smallerPadding);
        DeviceUtils.setRippleBackground(context, muteButton, true);

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quickActionListener.onSilentClicked();
            }
        });

        // SMS icon starts hidden; setWicSMSVisibility shows it only on API 23 or later, and a
        // click calls onSmsClicked.
        wicSMSButton = new SvgFontView(context, "\ue906");
        wicSMSButton.setVisibility(GONE);
        wicSMSButton.setSize(30);
        wicSMSButton.setPadding(smallerPadding, smallerPadding, smallerPadding, smallerPadding);
        DeviceUtils.setRippleBackground(context, wicSMSButton, true);

        wicSMSButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quickActionListener.onSmsClicked();
            }
        });

        LinearLayout.LayoutParams customIconLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Container for custom action views, padded 4dp on every side and centered under the SMS
        // and mute buttons.
        customViewIcon = new LinearLayout(context);
        customViewIcon.setPadding(smallerPadding, smallerPadding, smallerPadding, smallerPadding);
        customViewIcon.setGravity(Gravity.CENTER_HORIZONTAL);
        customViewIcon.setLayoutParams(customIconLayoutParams);

        // Column order from top: SMS, mute, then custom action icons.
        quickActionView.addView(wicSMSButton, getActionLp());
        quickActionView.addView(muteButton, getActionLp());
        quickActionView.addView(customViewIcon);

        innerTvLl.addView(quickActionView);

        outerLl.addView(innerTvLl, contactViewsLp);

        // Custom display strip runs from the parent's left edge to the left of outerLl, with 15dp
        // kept clear on its right.
        LayoutParams innerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        innerLp.setMargins(0, 0, DeviceUtils.dpToPx(15, context), 0);
        innerLp.addRule(RelativeLayout.LEFT_OF, outerLl.getId());
        innerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Text column sits below the custom display strip and left of outerLl; with the strip
        // empty it starts at the top.
        LayoutParams innerCustomActionLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        innerCustomActionLp.setMargins(0, 0, DeviceUtils.dpToPx(15, context), 0);
        innerCustomActionLp.addRule(RelativeLayout.BELOW, customViewDisplay.getId());
        innerCustomActionLp.addRule(RelativeLayout.LEFT_OF, outerLl.getId());

        //This sets the circle container width
        int width = DeviceUtils.dpToPx(50, context);
        // Circle container is 50dp wide, pinned to the right edge and top-aligned with the text
        // column.
        LayoutParams outerLp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        outerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        outerLp.addRule(RelativeLayout.ALIGN_TOP, contactView.getId());
        outerLl.setLayoutParams(outerLp);


        // Arrow is pinned right with a 52dp right margin, 2dp more than outerLl's 50dp width, and
        // top-aligned with the text column.
        LayoutParams arrowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.setMargins(0,0,DeviceUtils.dpToPx(52, context),0);
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_TOP, contactView.getId());
        arrowLayoutParams.addRule(RelativeLayout.LEFT_OF, outerLl.getId());

        // Called after outerLl has its layout params, which the false branch of setBackgrounds
        // writes a height into; true gives the circle container rounded top corners.
        setBackgrounds(true);




        // Later children draw over earlier ones, so outerLl, added last, is drawn above the text
        // column and arrow where they overlap.
        this.addView(customViewDisplay, innerLp);
        this.addView(contactView, innerCustomActionLp);
        this.addView(arrowContainer, arrowLayoutParams);
        // Added without params, so outerLl keeps outerLp from above.
        this.addView(outerLl);
    }

    /**
     * Colors the name, "..." label, number, country and both action icons with the spam or normal
     * text color, then stores isSpam and repaints backgrounds so the card color follows the same
     * flag; the repaint always uses the rounded-top circle shape.
     */
    public void setTextColors(boolean colorInverted, boolean isSpam) {

        if (isSpam) {
            nameTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            dancingTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            numberTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            countryTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            muteButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());
            wicSMSButton.setColor(XMLAttributes.getInstance(context).getSpamTextColor());


        } else {
            nameTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            dancingTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            numberTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            countryTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            muteButton.setColor(XMLAttributes.getInstance(context).getTextColor());

            wicSMSButton.setColor(XMLAttributes.getInstance(context).getTextColor());

        }

        // Must be stored before setBackgrounds, which reads this field to pick the spam
        // background.
        this.isSpam = isSpam;
        setBackgrounds(true);


    }

    /**
     * Updates the visual parts of the views
     */
    public void updateViews() {
        // Gives the name full width with left gravity, keeping the same one-line, 14dp bold
        // condensed style as setViews.
        LinearLayout.LayoutParams contactViewsLp = new
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);


        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed",
                Typeface.BOLD));
        nameTv.setGravity(Gravity.LEFT);
        nameTv.setLayoutParams(contactViewsLp);

        // Requests a redraw of the name after the style change.
        nameTv.invalidate();

    }

    /**
     * Sets civ's content in three cases checked in order: spam, business with no saved contact,
     * and everything else; spam wins even when the number belongs to a saved contact.
     */
    public void setImage(boolean isSpam, boolean isBusiness, String number) {
        Uri contactUri = null;
        Contact c = null;

        // Get the uri of the contact, if contacts can be read
        if (PermissionUtil.hasPermission(context, "android.permission.READ_CONTACTS")) {
            // Contact lookup happens only with READ_CONTACTS granted; without it contactUri stays
            // null, so a non-spam business number always reaches the business case.
            c = ContactApi.getApi().getContactByPhone(context, number);
            if (c != null) {
                // Builds the contact URI from the contact id; it is used both to read the photo
                // and to load it with Picasso.
                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getId());
            }

        }
        if (contactUri != null) {
            Logger2.logDebug(TAG, "contactUri=" + contactUri.toString());
        }

        Logger2.logDebug(TAG, "Image isSpam:" + isSpam + ", isBusiness:" + isBusiness);
        civ.setVisibility(View.VISIBLE);
        if (isSpam) { // Check if spam

            // Spam glyph drawn white at size 40 and rendered into a bitmap for civ.
            SvgFontView spamIcon = new SvgFontView(context, "\ue905");
            spamIcon.setColor(Color.WHITE);
            spamIcon.setSize(40);
            // Ten dp rounded up to pixels, e.g. 30px at density 3; the bottom gets twice that,
            // 60px, lifting the glyph inside the circle.
            int padding = context != null ? (int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0;
            spamIcon.setPadding(padding, padding, padding, padding + padding);
            civ.setImageBitmap(DeviceUtils.viewToBitmap(spamIcon));
            // Spam uses the same getSpamColor() color that setBackgrounds uses for the spam background.
            civ.setFillColor(XMLAttributes.getInstance(context).getSpamColor());
            civ.setBorderWidth(DeviceUtils.dpToPx(1, context));



        } else if (isBusiness && contactUri == null) { // Check if no contact, but
            // business
            Logger2.logDebug(TAG, "Image isBusiness && contact==null");

            Logger2.logDebug(TAG, "getWic_bg_color=" + XMLAttributes.getInstance(context).getWicBgColor());


            crv = new CircleRelativeViewgroup(context);
            // 33dp rounded up to pixels, about the radius of the 42dp image plus its border; 0
            // with a null context.
            int mDrawableRadius = getContext() != null ? (int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 33, getContext().getResources().getDisplayMetrics())) : 0;
            crv.setmDrawableRadius(mDrawableRadius);

            // A fill color of 0 falls back to the background color, e.g. no configured fill gives
            // the circle the card background.
            int color = XMLAttributes.getInstance(context).getFillColor();
            if (color == 0) {
                color = XMLAttributes.getInstance(context).getWicBgColor();
            }
            crv.setFillColor(color);
            Logger2.logDebug(TAG, "WIC image bg color = " + XMLAttributes.getInstance(context).getFillColor());
            civ.setcXY(2.0f);
            civ.setBorderColor(Color.WHITE);
            civ.setBorderWidth(DeviceUtils.dpToPx(1, context));


            // Puts a 33dp-radius black rounded background behind civ before the white business
            // glyph bitmap is drawn on it.
            DeviceUtils.setRoundedBackground(civ, Color.BLACK, DeviceUtils.dpToPx(33, context));

            // Business glyph bitmap from getBusinessIcon, with civ's fill color then reset to 0.
            civ.setImageBitmap(DeviceUtils.viewToBitmap(getBusinessIcon()));
            civ.setFillColor(0);

            // Re-add the image at the same position
            int previousIndex = outerLl.indexOfChild(civ);
            // When civ is already in outerLl it is removed and re-added at the same index with
            // imageLp; on the first call from setViews the index is -1 and nothing is re-added.
            if (previousIndex >= 0) {
                outerLl.removeView(civ);
                outerLl.addView(civ, previousIndex, imageLp);
            }

        } else {
            // Reached for non-spam callers that either are saved contacts or are not businesses.
            Logger2.logDebug(TAG, "contactUri!=null");


            // Get the profile picture, if there is one
            Bitmap bmp = null;
            // A photo is read only when a contact was found.
            if (contactUri != null) {
                InputStream photoStream = null;
                // A SQLiteException while reading the photo is caught and leaves bmp null, so the
                // image is hidden below.
                try {

                    // openContactPhotoInputStream returns null when the contact has no photo, and
                    // decodeStream of null returns null, so bmp stays null in that case too.
                    photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
                            context.getContentResolver(), contactUri);
                    bmp = BitmapFactory.decodeStream(photoStream);


                } catch (SQLiteException e) {

                } finally {
                    // Stream is closed in finally whether decoding worked or not; a failure to
                    // close is ignored.
                    if (photoStream != null) {
                        try {
                            photoStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            // The decoded bitmap only proves a photo exists; Picasso loads the contact URI again,
            // resized to a 65dp square in pixels, into civ asynchronously.
            if (bmp != null) {
                Logger2.logDebug(TAG, "Image bmp!=null, we have a contact image");
                Picasso.with(context)
                        .load(contactUri)
                        .resize(DpUtils.getPx65Dp(context), DpUtils.getPx65Dp(context))
                        .into(civ);

                // Contact photos are drawn without a border, filled with the configured fill
                // color.
                civ.setBorderWidth(0);
                civ.setFillColor(XMLAttributes.getInstance(context).getFillColor());



            } else {
                // Without a photo civ is hidden; setCallerImageAndInitial and
                // setWicContactView(true) make it visible again.
                Logger2.logDebug(TAG, "Image not existent on contact, using initals");
                // We couldn't get any contact image - hide the image.
                civ.setVisibility(GONE);
            }
        }
    }

    /**
     * Above API level 10, an empty name is shown as is. The unknown-name fallback applies on older
     * levels and to a null name.
     */
    public void setName(final String newName) {

        // Does nothing before the name view exists, and updates only the TextView, not the name
        // field.
        if (nameTv != null) {
            // User name
            if (Build.VERSION.SDK_INT > 10 && newName != null) {
                // Above API level 10 any non-null name is shown with "..." removed, so an empty
                // string stays empty rather than falling back.
                nameTv.setText(newName.replace("...", ""));

            } else {
                // On older levels, or for a null name, null or empty text becomes the locale's
                // unknownCaller string.
                if (newName == null || newName.isEmpty()) {
                    nameTv.setText(StringsRegistry.getStringsForLocale(context).unknownCaller);
                } else {
                    nameTv.setText(newName);
                }
            }
        }
    }

    /**
     * With a Search result the number is formatted through DeviceUtils.formatPhoneNumber; without
     * one it is shown as passed.
     */
    public void setPhone(String newPhone, Search search) {
        if (numberTv != null) {
            // Format the number with the search result, if there is one
            if (search != null) {
                String formattedNumber = DeviceUtils.formatPhoneNumber(context, newPhone, search);
                numberTv.setText(formattedNumber);
            } else {
                numberTv.setText(newPhone);
            }
        }

    }

    /**
     * Sets the country text and style; it only ever makes the country visible, so a null, empty or
     * "null" address leaves the current visibility as it was.
     */
    public void setAddress(final String newAddress) {

        if (countryTv != null) {
            // User location
            countryTv.setText(newAddress);
            countryTv.setTypeface(Typeface.create("sans-serif-condensed",
                    Typeface.NORMAL));
            if (newAddress != null && !newAddress.isEmpty() && !newAddress.equalsIgnoreCase("null")) {
                countryTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Optionally decodes the configured logo bytes, then sets this view's padding from
     * colorInverted: 0dp left and right with 4dp top and bottom when true, or 12dp left, 12dp top,
     * 6dp right and 6dp bottom when false.
     */
    public void setLogoIvDimens(boolean colorInverted) {

        Bitmap logoBmp = null;
        Logger2.logDebug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        if (xmlAttributes.isUseLogo()) {
            BitmapFactory.Options logoOptions = new BitmapFactory.Options();
            logoOptions.inPurgeable = true;
            try {
                // If decoding yields null, createScaledBitmap throws and the catch leaves logoBmp
                // null, which only changes the log line below.
                Bitmap logoDecodeBMP = BitmapFactory.decodeByteArray(xmlAttributes.getIconBytes(),
                        0, xmlAttributes.getIconBytes().length);
                if (logoDecodeBMP == null) {
                    Logger2.logDebug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
                }


                // Scales the decoded logo to exactly 50 by 50 pixels with filtering.
                logoBmp = Bitmap.createScaledBitmap(logoDecodeBMP, 50, 50, true);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (logoBmp != null) {
                Logger2.logDebug(TAG, "logoScaledBmp not null");
                ImageView logoImage = new ImageView(context);
                logoImage.setImageBitmap(logoBmp);
                logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                Logger2.logDebug(TAG, "logoScaledBmp is null");
            }
        }


        Logger2.logDebug(TAG, "isWicUnfolded=" + colorInverted);
        if (colorInverted) {
            this.setPadding(DeviceUtils.dpToPx(0, context),
                    DeviceUtils.dpToPx(4, context), DeviceUtils.dpToPx(0, context),
                    DeviceUtils.dpToPx(4, context));
        } else {
            this.setPadding(DeviceUtils.dpToPx(12, context),
                    DeviceUtils.dpToPx(12, context), DeviceUtils.dpToPx(6, context),
                    DeviceUtils.dpToPx(6, context));
        }

    }


    /**
     * Builds the white business glyph at size 42, drawn as a circle; setImage renders it to a
     * bitmap.
     */
    private SvgFontView getBusinessIcon() {
        SvgFontView businessIconView = new SvgFontView(context, "\ue923");
        businessIconView.setDrawAsCircle(true);

        //always shown in white
        businessIconView.setSize(42);
        businessIconView.setColor(Color.WHITE);
        return businessIconView;
    }

    /**
     * Bottom-right params with negative margins that push a view past the parent's bottom-right
     * corner.
     */
    private ViewGroup.LayoutParams getBusinessLayoutParams() {
        LayoutParams businessIconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        businessIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        businessIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // -9dp rounded up toward zero, e.g. -23.625 at density 2.625 becomes -23px; 0 with a null
        // context.
        int margin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -9, context.getResources().getDisplayMetrics())) : 0;
        businessIconLayoutParams.setMargins(0, 0, margin, margin);
        return businessIconLayoutParams;
    }

    /**
     * true shows the expanded card, false the collapsed one; both keep the height wrapping content
     * and need layout params, which init sets.
     */
    public void setWicContactView(boolean open) {
        Logger2.logDebug(TAG, "setWicContactView()    open = " + open);
        if (open) {
            // Expanded: name back to 14dp bold, number shown, country restored when its text
            // qualifies, image shown and the tight 0/4dp padding applied.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);


            nameTv.setMaxLines(1);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            numberTv.setVisibility(VISIBLE);
            // Reopening restores the country only if it has text other than the literal "null".
            String countryText = countryTv.getText().toString();
            if (!countryText.isEmpty() && !countryText.equalsIgnoreCase("null")) {
                countryTv.setVisibility(VISIBLE);
            }

            // Shows civ even if setImage hid it for lack of a photo.
            civ.setVisibility(View.VISIBLE);
            setLogoIvDimens(true);

            LinearLayout.LayoutParams ll = new
                    LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            dancingTvLl.setLayoutParams(ll);

        } else {
            // Collapsed: name shrinks to 12dp, number, country and image are hidden and the wider
            // 12/6dp padding is applied.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);


            numberTv.setVisibility(GONE);
            countryTv.setVisibility(GONE);
            civ.setVisibility(GONE);
            setLogoIvDimens(false);

            LinearLayout.LayoutParams ll = new
                    LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The name row wraps its content when collapsed instead of spanning the width.
            dancingTvLl.setLayoutParams(ll);
        }
    }

    /**
     * Draws initials for a real name, a placeholder glyph for an empty, blank or private-number
     * name, and may then overlay a business icon on civ.
     */
    public void setCallerImageAndInitial(String firstCharacterName) {
        civ.setVisibility(View.VISIBLE);
        int border = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())) : 0;
        civ.setBorderWidth(border);
        // The private-number check ignores case, so any casing of the locale's privateNumber
        // string gets the placeholder.
        if (!TextUtils.isEmpty(firstCharacterName)
                && TextUtils.getTrimmedLength(firstCharacterName) != 0
                && !firstCharacterName.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).privateNumber)) {

            if (!TextUtils.isEmpty(firstCharacterName)) {
                Logger2.logDebug(TAG, "Name NOT empty");

                String branchFirstName = "";
                String branchLastName = "";

                // Initials come from the first word and the last word: "John Ronald Smith" gives
                // "John" and ".Smith", then "J" plus ".S" makes "J.S"; a single word such as
                // "Anna" gives just "A".
                String[] firstLastNameArr = firstCharacterName.split(" ");

                for (int i = 0; i < firstLastNameArr.length; i++) {
                    if (firstLastNameArr.length == 1) {
                        branchFirstName = firstLastNameArr[0];
                        branchLastName = "";
                    } else {
                        branchFirstName = firstLastNameArr[0];
                        branchLastName = "." + firstLastNameArr[firstLastNameArr.length - 1];
                    }
                }

                Logger2.logDebug(TAG, "Firstname: " + branchFirstName);
                Logger2.logDebug(TAG, "Lastname: " + branchLastName);

                // Takes one letter from the first part, and two characters (the dot and the first
                // letter) from the last part.
                String firstChar = !TextUtils.isEmpty(branchFirstName)
                        ? branchFirstName.substring(0, 1) : "";

                String secondChar = !TextUtils.isEmpty(branchLastName)
                        ? branchLastName.substring(0, 2) : "";

                firstCharacterName = firstChar + secondChar;



                // Text size and stroke width both use 42dp in pixels.
                int initialTextSize = DeviceUtils.dpToPx(42, context);
                int initialImageSize = DeviceUtils.dpToPx(42, context);

                // Initials are drawn in upper case in the text color on a rounded rectangle in the
                // card background color with a 33dp corner radius.
                LetterShapeDrawable drawable = new LetterShapeDrawable.Builder().options()
                        .setTextSize(initialTextSize)
                        .setStrokeWidth(initialImageSize)
                        .setTextColor(XMLAttributes.getInstance(context).getTextColor())
                        .setWidth(DeviceUtils.dpToPx(18, context))
                        .allCaps()
                        .toStarter()
                        .roundRect(firstCharacterName, XMLAttributes.getInstance(context).getWicBgColor(),
                                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 33, context.getResources().getDisplayMetrics())) :
                                        0);
                civ.setImageDrawable(drawable);
                civ.setFillColor(XMLAttributes.getInstance(context).getWicBgColor());
            }
        } else {
            // Placeholder: a grey glyph at size 80 with 20dp padding on a white 33dp-radius
            // rounded background.
            Logger2.logDebug(TAG, "Display unknown placeholder image");

            SvgFontView unknownIcon = new SvgFontView(context, "\ue911");
            unknownIcon.setColor(Color.parseColor("#A4A4A4"));
            unknownIcon.setSize(80);
            int padding = context != null ? (int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0;

            unknownIcon.setPadding(padding, padding, padding, padding);


            DeviceUtils.setRoundedBackground(civ, Color.WHITE, DeviceUtils.dpToPx(33, context));
            civ.setImageBitmap(DeviceUtils.viewToBitmap(unknownIcon));

        }

        // When the client config enables the business icon, its white bitmap replaces whatever
        // either branch above put on civ.
        if (CalldoradoApplication.getInstance(context).getClientConfig().isBusinessIconEnabled()) {
            SvgFontView companyIcon = new SvgFontView(context, "\ue923");
            companyIcon.setSize(60);
            companyIcon.setColor(Color.WHITE);
            int padding = context != null ? (int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;
            companyIcon.setPadding(padding, padding, padding, padding);
            civ.setImageBitmap(DeviceUtils.viewToBitmap(companyIcon));
        }
    }

    /**
     * Hides the "..." label next to the name.
     */
    public void stopDance() {
        dancingTv.setVisibility(GONE);

    }

    /**
     * Either branch of civ.hasImage() gives the name, number and country wrap-content params and
     * left gravity; only the log text differs.
     */
    public void centerWicText() {



        if (nameTv != null) {

            if (civ.hasImage()) {

                LinearLayout.LayoutParams contactViewsLp = new
                        LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The same params object is shared by all three text views.
                nameTv.setLayoutParams(contactViewsLp);
                numberTv.setLayoutParams(contactViewsLp);
                countryTv.setLayoutParams(contactViewsLp);
                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);

                Logger2.logDebug(TAG, "centerWicText WRAP_CONTENT");

            } else {

                LinearLayout.LayoutParams contactViewsLp = new
                        LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                nameTv.setLayoutParams(contactViewsLp);
                numberTv.setLayoutParams(contactViewsLp);
                countryTv.setLayoutParams(contactViewsLp);
                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);

                Logger2.logDebug(TAG, "centerWicText MATCH_PARENT");
            }
            this.invalidate();
        }
    }

    /**
     * Exposes the circle container so callers can change or add to it.
     */
    public LinearLayout getOuterLl() {
        return outerLl;
    }


    /**
     * Each custom action view is forced to a 30dp square and appended under the SMS and mute
     * icons; its earlier layout params are replaced.
     */
    public void addCustomViewAction(View v) {
        v.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.dpToPx(30, context), DeviceUtils.dpToPx(30, context)));
        customViewIcon.addView(v);
    }

    /**
     * Views here appear above the text column, which is laid out below this strip.
     */
    public void addCustomViewDisplay(View v) {
        customViewDisplay.addView(v);
    }

    /**
     * Clears both custom containers, removing everything added by addCustomViewAction and
     * addCustomViewDisplay.
     */
    public void removeCustomViews() {
        customViewIcon.removeAllViews();
        customViewDisplay.removeAllViews();
    }

    public void setWicSMSVisibility(boolean visibility) {
        // Android 6.x + needed
        if (visibility && Build.VERSION.SDK_INT >= 23) {
            // The SMS icon shows only when requested and the device runs API 23 or later;
            // otherwise it is hidden.
            wicSMSButton.setVisibility(VISIBLE);
        } else {
            wicSMSButton.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the mute icon directly from the flag.
     */
    public void setWicMuteButtonVisibility(boolean visibility) {
        if (visibility) {
            muteButton.setVisibility(VISIBLE);
        } else {
            muteButton.setVisibility(GONE);
        }
    }

    /**
     * Returns new wrap-content params with weight 1 on every call, one per action button.
     */
    public LinearLayout.LayoutParams getActionLp() {
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionLp.weight = 1;
        return actionLp;
    }

    /**
     * Adds a new logo ImageView on the right, top-aligned with the text column; each call adds
     * another one.
     */
    public void addAppIconCentered(boolean additionalViews) {
        ImageView imgView = new ImageView(context);
        imgView.setImageBitmap(DeviceUtils.getLogoBitmap(context, 50));

        int dieze;
        LayoutParams logoParentLayoutParams;
        // With additional views the logo is 25dp square, 35dp from the top and 13dp from the
        // right; without, 18dp square, 30dp down and 2dp from the right.
        if (additionalViews) {
            dieze = 25;
            logoParentLayoutParams = new LayoutParams(
                                DeviceUtils.dpToPx(dieze, context),
                                DeviceUtils.dpToPx(dieze, context));
            logoParentLayoutParams
                            .addRule(ALIGN_PARENT_RIGHT, TRUE);
            logoParentLayoutParams.setMargins(0, DeviceUtils.dpToPx(35, context),
                            DeviceUtils.dpToPx(13, context), 0);
        } else {
            dieze = 18;
            logoParentLayoutParams = new LayoutParams(
                            DeviceUtils.dpToPx(dieze, context),
                            DeviceUtils.dpToPx(dieze, context));
            logoParentLayoutParams
                            .addRule(ALIGN_PARENT_RIGHT, TRUE);
            logoParentLayoutParams.setMargins(0, DeviceUtils.dpToPx(30, context),
                            DeviceUtils.dpToPx(2, context), 0);
        }
        logoParentLayoutParams.addRule(ALIGN_TOP, contactView.getId());


        this.removeView(imgView);
        this.addView(imgView, logoParentLayoutParams);
    }

    /**
     * Sets background for views correctly
     * @param additionalViews whether the circle container holds the quick action icons
     */
    public void setBackgrounds(boolean additionalViews) {
        // One color feeds the text column, the circle container and the arrow: the card background
        // color, or the spam color while isSpam is set.
        int bgColor = XMLAttributes.getInstance(context).getWicBgColor();
        if(isSpam) {
            bgColor = XMLAttributes.getInstance(context).getSpamColor();
        }

        GradientDrawable circleBackground = new GradientDrawable();
        circleBackground.setColor(bgColor);


        GradientDrawable rectangleBackground = new GradientDrawable();
        rectangleBackground.setColor(bgColor);

        // 40dp for the large left radii of the collapsed circle shape, 5dp for small corner
        // rounding.
        int oneSide = DeviceUtils.dpToPx(40, context);
        int other = DeviceUtils.dpToPx(5, context);


        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // text column has square top corners and 5dp bottom corners.
        float[] myCustomWICRadius= new float[] {0, 0, 0, 0, other, other, other, other};
        rectangleBackground.setCornerRadii(myCustomWICRadius);

        // setBackgroundDrawable is the older form of setBackground and applies the drawable the
        // same way.
        contactView.setBackgroundDrawable(rectangleBackground);
        // The arrow takes the card color so it reads as part of the card.
        arrow.setColor(bgColor);


        if (additionalViews) {
            int diff = DeviceUtils.dpToPx(25, context);
            // Circle container with 25dp top corners, a square bottom-right corner and a 5dp
            // bottom-left corner.
            float[] innerRadius = new float[] {diff, diff, diff, diff, 0, 0, other, other };
            circleBackground.setCornerRadii(innerRadius);
            outerLl.setBackgroundDrawable(circleBackground);
        } else {
            // Without additional views the container becomes a left-rounded tab: 40dp top-left and
            // bottom-left radii, square right corners.
            float[] bigRadius = new float[] {oneSide, oneSide,
                    0, 0, 0, 0, oneSide, oneSide};
            circleBackground.setCornerRadii(bigRadius);

            // Writes a 50dp height into outerLl's existing params, matching its 50dp width so the
            // 40dp left radii form a rounded end.
            this.outerLl.getLayoutParams().height = DeviceUtils.dpToPx(50, context);
            outerLl.setBackgroundDrawable(circleBackground);
        }
    }
}
