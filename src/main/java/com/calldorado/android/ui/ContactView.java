/*
 * Builds the caller card shown after a call or in search results: a FrameLayout holding an
 * optional share icon at the top right, a row with an avatar and a column of name, formatted
 * number and, for businesses, a star rating, plus a call-time label at the bottom right. The
 * constructor stores every call detail in fields and then calls init, which sizes and pads the
 * view and hands off to setViews. setViews reads those fields and rewrites two of them: name
 * becomes the spam label for spam calls, and callType gains the call start time. getPhotoUri is a
 * separate public lookup that resolves a contact photo URI by contact id and falls back to the
 * phone number. A static byte table, filled when the class loads, feeds decodeString, which
 * supplies a class name and a method name that setViews calls by reflection.
 */
package com.calldorado.android.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.LetterShapeDrawable;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A FrameLayout lets the share icon, the avatar row and the time label overlap, each placed by its
 * own gravity; children added later draw on top.
 */
public class ContactView extends FrameLayout {

    private static final String TAG = ContactView.class.getSimpleName();
    /**
     * Byte table read by decodeString and by setViews; assigned once by the static initializer.
     */
    private static byte[] cipherBytes;
    /**
     * Only its low two bits are used, as the key offset for the reflected method name in setViews.
     */
    private static int cipherKey;

    static {
        // Runs when the class loads, so the table is filled before any constructor reaches
        // setViews.
        initCipherData();
    }

    /**
     * Kept for the share icon's click handler.
     */
    private ShareListener shareListener;
    /**
     * Label for the time field; setViews appends the call start time to it unless this is a manual
     * search.
     */
    private String callType;
    /**
     * Shown as the title and used for initials; setViews replaces it with the localized spam label
     * when isSpam is set.
     */
    private String name;
    /**
     * Used both to look up a saved contact and as the displayed, formatted number.
     */
    private String number;
    private Context context;
    private CustomRatingBar bannerRatingBar;
    private boolean isBusiness;
    private boolean hasShare;
    private int rating;
    /**
     * Chooses the share-click stats event, suppresses the time suffix and forces the time label to
     * show.
     */
    private final boolean manualSearch;
    /**
     * Takes precedence over every other avatar branch and switches all three labels to the spam
     * text color.
     */
    private boolean isSpam;
    private Search search;
    /**
     * When set and manualSearch is not, the time label is added with no text.
     */
    private boolean isSearch;

    /**
     * The whole view hierarchy, including a contacts lookup and a photo decode, is built here on
     * the calling thread, so every field must be assigned before init runs.
     */
    public ContactView(Context context, String callType, String name, String number,
                       boolean isBusiness, boolean hasShare, int rating, boolean manualSearch,
                       boolean isSpam, boolean isSearch, Search search, ShareListener shareListener) {
        super(context);
        this.context = context;
        this.shareListener = shareListener;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.isBusiness = isBusiness;
        this.hasShare = hasShare;
        this.rating = rating;
        this.manualSearch = manualSearch;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.search = search;
        // Must come last because setViews reads every field set above.
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Minimum height and padding come from XMLAttributes in dp and are converted to pixels for
        // the current screen.
        setMinimumHeight(DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getMinHeight(),
                context));
        // Horizontal padding goes on the left and right, vertical padding on the top and bottom.
        setPadding(
                DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(),
                        context),
                DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getVerticalPadding(),
                        context),
                DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(),
                        context),
                DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getVerticalPadding(),
                        context));
        setViews();
    }

    private void setViews() {
        // The icon is added before the avatar row; the row's 20dp right margin keeps room for it.
        if (hasShare) {
            // The second argument is a glyph code in the icon font that SvgFontView draws.
            SvgFontView shareIcon = new SvgFontView(context, "\ue92b");
            shareIcon.setClickable(true);

            DeviceUtils.setRippleBackground(context, shareIcon, false);
            shareIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stats event name tells a manual search apart from the after-call screen.
                    if (manualSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(context, "search_click_sharethisresult");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_click_sharethisresult");
                    }
                    if (shareListener != null) {
                        ShareListener listener = shareListener;
                    }
                }
            });

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Only horizontal gravity is set, so the icon sits in the top-right corner.
            lp.gravity = Gravity.RIGHT;
            Context applicationContext = context.getApplicationContext();
            // Resolves the value through reflection with encoded class and method names
            String reflectedValue;
            // Decodes a class name using the key byte at table index 38 and a method name using
            // cipherKey & 3, then calls that no-argument method on the application context and
            // casts its result to String.
            try {
                byte classKey = cipherBytes[38];
                byte classIndex = (byte) (classKey + 1);
                Class<?> reflectedClass = Class.forName(decodeString(classKey, classIndex, (byte) classIndex));
                byte methodKey = (byte) (cipherKey & 3);
                byte methodIndex = cipherBytes[38];
                reflectedValue = (String) reflectedClass.getMethod(decodeString(methodKey, methodIndex,
                        (byte) methodIndex)).invoke(applicationContext);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            // The icon is white when the reflected value equals this fixed string and otherwise
            // uses the configured share icon color.
            if (reflectedValue.equals
                    ("com.example.publisher.tr.android")) {
                Logger2.logDebug("ContactView", " coloring share icon");
                shareIcon.setColor(Color.parseColor("#ffffff"));
            } else {
                shareIcon.setColor(XMLAttributes.getInstance(context).getShareIconColor());
            }
            // 5dp of padding on each side, rounded up to whole pixels: at density 1.5 that is 7.5,
            // so 8px; a null context gives 0.
            shareIcon.setPadding(
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F,
                            context
                                    .getResources().getDisplayMetrics())) : 0,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F,
                            context
                                    .getResources().getDisplayMetrics())) : 0,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F,
                            context
                                    .getResources().getDisplayMetrics())) : 0,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F,
                            context
                                    .getResources().getDisplayMetrics())) : 0);
            DeviceUtils.setRippleBackground(context, shareIcon, true);

            addView(shareIcon, lp);
        }
        // Horizontal row holding the avatar on the left and the text column on the right.
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams linearLayout1Params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        linearLayout1Params.gravity = Gravity.CENTER_VERTICAL;
        // Right margin that keeps the text clear of the share icon.
        linearLayout1Params.setMargins(0, 0, DeviceUtils.dpToPx(20, context), 0);

        // The avatar is a 70dp square with a 14dp gap before the text.
        int sizePx = DeviceUtils.dpToPx(70, context);
        LinearLayout.LayoutParams picLylp = new LinearLayout.LayoutParams
                (sizePx, sizePx);
        picLylp.setMargins(0, 0, DeviceUtils.dpToPx(14, context), 0);
        picLylp.gravity = Gravity.CENTER_VERTICAL;
        CircleImageView contactPic = new CircleImageView(context);

        ViewGroup allContactPicLayout = null;

        // A number with no saved contact leaves contactUri null, which steers the branches below
        // toward the business badge or initials.
        Contact contact = ContactApi.getApi().getContactByPhone(context, number);
        Uri contactUri = null;
        if (contact != null) {
            contactUri
                    = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                    contact.getId());
        }
        LinearLayout labelsLinearLayout = new LinearLayout(context);
        labelsLinearLayout.setOrientation(LinearLayout.VERTICAL);
        labelsLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams labelsLinearLayoutLp = new LinearLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelsLinearLayoutLp.gravity = Gravity.CENTER_VERTICAL;

        // Branch order: spam always wins; next a business with no saved contact gets the badge;
        // every other case gets a contact photo or initials.
        if (isSpam) {
            Logger2.logDebug(TAG, "SPAM");

            contactPic.setFillColor(XMLAttributes.getInstance(context).getSpamColor());
            SvgFontView innerCircle = new SvgFontView(context, "\ue905");
            innerCircle.setColor(Color.WHITE);
            innerCircle.setSize(80);
            // 10dp padding on three sides and 20dp at the bottom, which lifts the glyph inside the
            // rendered bitmap.
            int pad = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F,
                    context
                            .getResources().getDisplayMetrics())) : 0;
            innerCircle.setPadding(pad, pad, pad, pad + pad);
            // The glyph view is rendered to a bitmap because the avatar is an image view.
            contactPic.setImageBitmap(DeviceUtils.viewToBitmap(innerCircle));
            // Overwrites the caller name, so the name label below shows the spam text.
            name = StringsRegistry.getStringsForLocale(context).spamCallerLabel;
        } else {
            // Here the picture goes inside a circular wrapper, so allContactPicLayout is non-null
            // and the wrapper, not contactPic, is added to the row.
            if (isBusiness && contactUri == null) {
                Logger2.logDebug(TAG, "isBusiness && contactUri==null");
                CircleRelativeViewgroup circleLayout = new CircleRelativeViewgroup(context);
                allContactPicLayout = circleLayout;
                circleLayout.setFillColor(XMLAttributes.getInstance(context)
                        .getBusinessFillColor());
                contactPic.setcXY(2.8f);
                SvgFontView innerCircle = new SvgFontView(context, "\ue923");
                innerCircle.setDrawAsCircle(true);
                innerCircle.setSize(67);
                // The badge glyph is black when the configured business icon color is dark and
                // white otherwise.
                innerCircle.setColor(DeviceUtils.isDarkColor(DeviceUtils.toHexColor(XMLAttributes
                        .getInstance(context).
                                getBusinessIconColor())) ? Color.BLACK : Color.WHITE);
                RelativeLayout.LayoutParams circleLayoutParams = new RelativeLayout
                        .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                circleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                circleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // A negative margin, rounded toward zero: at density 1.5, -10.5 becomes -10px; it
                // pushes the picture past the wrapper's bottom-right edge.
                int pad = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -7F,
                        context
                                .getResources().getDisplayMetrics())) : 0;
                circleLayoutParams.setMargins(0, 0, pad, pad);
                contactPic.setImageBitmap(DeviceUtils.viewToBitmap(innerCircle));
                allContactPicLayout.addView(contactPic, circleLayoutParams);
            } else {
                Bitmap contactBmp = null;
                // The photo is decoded only to learn whether one exists; Picasso loads it again
                // for display below.
                if (contactUri != null) {
                    Logger2.logDebug(TAG, "contactUri!=null");
                    try {
                        InputStream photoStream = ContactsContract.Contacts
                                .openContactPhotoInputStream
                                        (context.getContentResolver(), contactUri);
                        try {
                            contactBmp = BitmapFactory.decodeStream(photoStream);
                        } finally {
                            // Closed in finally so the stream is released even if decoding throws.
                            closeQuietly(photoStream);
                        }
                    } catch (SQLiteException e) {
                        contactBmp = null;
                    }
                }
                Logger2.logDebug(TAG, "contact bmp = " + contactBmp);
                if (contactBmp != null) {
                    Logger2.logDebug(TAG, "contactUri!=null");
                    contactPic.setVisibility(View.VISIBLE);

                    // Picasso loads asynchronously, so the picture may appear after the view is
                    // attached; it is resized to a 65dp square.
                    Picasso.with(context)
                            .load(contactUri)
                            .resize(DpUtils.getPx65Dp(context), DpUtils.getPx65Dp(context))
                            .into(contactPic);
                } else {

                    // No usable photo: draw initials on a transparent fill with a 3dp white
                    // border.
                    contactPic.setFillColor(Color.TRANSPARENT);
                    contactPic.setBorderColor(Color.WHITE);
                    contactPic.setBorderWidth(DeviceUtils.dpToPx(3, context));
                    String initials = "?";
                    // Empty names and names equal, ignoring case, to the localized unknown-caller
                    // or private-number labels keep the "?" placeholder.
                    if (TextUtils.isEmpty(name) ||
                            name.equalsIgnoreCase(StringsRegistry.getStringsForLocale
                                    (context).unknownCaller)
                            || name.equalsIgnoreCase
                            (StringsRegistry.getStringsForLocale(context).privateNumber)) {
                        Logger2.logDebug(TAG,
                                "Display questionmarks as contact initials");
                    } else if (!TextUtils.isEmpty(name)) {

                        // Splits on single spaces and keeps the first and last tokens: "ab cd ef"
                        // gives "ab" and "ef", so the initials are "ae", drawn as "AE". A leading
                        // space yields an empty first token, so " ab" gives only "a"; repeated
                        // inner spaces yield empty middle tokens, which are ignored.
                        String[] split = name.split(" ");
                        String firstname = "";
                        String lastname = "";
                        for (int i = 0; i < split.length; i++) {
                            if (split.length == 1) {
                                firstname = split[0];
                                lastname = "";
                            } else {
                                firstname = split[0];
                                lastname = split[split.length - 1];
                            }
                        }

                        Logger2.logDebug(TAG, "Firstname: " + firstname);
                        Logger2.logDebug(TAG, "Lastname: " + lastname);

                        // Takes the first UTF-16 char of each part, or nothing when that part is
                        // empty.
                        String firstInitial = !TextUtils.isEmpty(firstname) ? firstname.substring
                                (0, 1) : "";
                        String lastInitial = !TextUtils.isEmpty(lastname) ? lastname.substring
                                (0, 1) : "";

                        initials = firstInitial + lastInitial;
                    }

                    // The initials are rendered as a 70dp rectangle with 16dp text in the
                    // configured initials color, uppercased by allCaps.
                    contactPic.setImageDrawable(LetterShapeDrawable.newBuilder().options()
                            .setWidth(DeviceUtils.dpToPx(70, context))
                            .setHeight(DeviceUtils.dpToPx(70, context))
                            .setTextColor(XMLAttributes.getInstance(context).getInitialsColor())
                            .setTextSize(DeviceUtils.dpToPx(16, context))
                            .allCaps()
                            .toStarter().rectangle(initials));
                }
            }
        }
        // Only a bare picture gets the 3dp white border here; the business wrapper is added as
        // built.
        if (allContactPicLayout != null) {
            linearLayout1.addView(allContactPicLayout, picLylp);
        } else {
            contactPic.setBorderColor(Color.WHITE);
            contactPic.setBorderWidth(DeviceUtils.dpToPx(3, context));
            linearLayout1.addView(contactPic, picLylp);
        }

        LinearLayout.LayoutParams tvLputs = new LinearLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        TextView nameTextView = new TextView(context);
        // Long names wrap to at most three lines and are then ellipsized at the end.
        nameTextView.setMaxLines(3);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (isSpam) {
            nameTextView.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
        } else {
            nameTextView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        }
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(context).getNameTextSize());
        nameTextView.setTypeface(nameTextView.getTypeface(), Typeface.BOLD);
        nameTextView.setText(name);
        labelsLinearLayout.addView(nameTextView, tvLputs);

        TextView phoneNumberTextView = new TextView(context);

        if (isSpam) {
            phoneNumberTextView
                    .setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());

        } else {
            phoneNumberTextView.setTextColor(
                    XMLAttributes.getInstance(context).getTextColor());
        }

        phoneNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(context).getNumberTextSize());
        phoneNumberTextView.setTypeface(phoneNumberTextView.getTypeface(),
                Typeface.NORMAL);
        // The number is formatted together with the search result, which may be null.
        phoneNumberTextView
                .setText(DeviceUtils.formatPhoneNumber(context, number, search));
        labelsLinearLayout.addView(phoneNumberTextView, tvLputs);

        // Only businesses get a rating bar under the number.
        if (isBusiness) {
            labelsLinearLayout.addView(addRatingBar());
        }
        linearLayout1.addView(labelsLinearLayout, labelsLinearLayoutLp);

        addView(linearLayout1, linearLayout1Params);

        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The time label overlays the bottom-right corner of the card.
        tvParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        TextView timeAfterCallTextView = new TextView(context);
        if (isSpam) {
            timeAfterCallTextView.setTextColor(
                    XMLAttributes.getInstance(context).getSpamTextColor());
        } else {
            timeAfterCallTextView.setTextColor(
                XMLAttributes.getInstance(context).getTimeTextColor());
        }
        timeAfterCallTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(context).getTimeTextSize());
        // The italic style is applied on top of the number label's typeface.
        timeAfterCallTextView.setTypeface(phoneNumberTextView.getTypeface(),
                    Typeface.ITALIC);
        // Appends the call start time as HH:mm, in the default time zone, to a non-empty callType
        // when this is not a manual search; a callType of "X" with a start at 14:05 becomes "X
        // 14:05".
        if (callType != null && !callType.equals("") && !manualSearch) {

            Date d = new Date(CalldoradoApplication.getInstance(context).getPhoneState().getCallStartTime());

            DateFormat sdf = new SimpleDateFormat("HH:mm");

            String alf = callType + " " + sdf.format(d);
            callType = alf;
        }
        // Automatic search results get an empty time label; it is still added to the layout.
        if (!isSearch || manualSearch) {
            timeAfterCallTextView.setText(callType);
        }
        addView(timeAfterCallTextView, tvParams);

    }

    /**
     * Tries two sources and returns null when neither has a photo. First it reads the Data rows
     * for the contact id with the photo MIME type; if the first row has a photo blob it builds the
     * contact's photo sub-URI and keeps it only when MediaStore can decode it. Otherwise it looks
     * up the contact by phone number and returns that contact's base URI when a photo stream
     * opens. Exceptions are printed, never thrown.
     */
    public Uri getPhotoUri(long contactId, String myphone) {
        Uri finalContactUri = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();

            // The selection is built by concatenation; contactId is a long, so only digits enter
            // it.
            Cursor cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI, null,
                            ContactsContract.Data.CONTACT_ID
                                    + "="
                                    + contactId
                                    + " AND "

                                    + ContactsContract.Data.MIMETYPE
                                    + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                    + "'", null, null);

            if (cursor != null) {
                try {
                // Only the first matching row is checked.
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Photo.PHOTO));
                    if (data != null) {
                        Uri photoUri
                                = ContentUris.withAppendedId(ContactsContract.Contacts
                                .CONTENT_URI, contactId);

                        photoUri
                                = Uri.withAppendedPath(photoUri, ContactsContract
                                .Contacts.Photo.CONTENT_DIRECTORY);

                        try {
                            // The full bitmap is decoded only to confirm the photo can be read; it
                            // is then discarded.
                            Bitmap bitmap2 = MediaStore.Images.Media.getBitmap(context
                                    .getContentResolver(), photoUri);

                            if (bitmap2 != null) {
                                finalContactUri = photoUri;

                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
                } finally {
                    // The cursor is closed in finally whether or not a photo was found.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to looking the contact up by its phone number
        try {
            // Runs only when the id lookup found nothing; if no contact matches the number, the
            // resulting exception is caught below and null is returned.
            if (finalContactUri == null) {

                Contact contact = ContactApi.getApi().getContactByPhone(context,
                        myphone);

                Uri contactUri
                        = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        contact.getId());
                try {
                    InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream
                            (context.getContentResolver(), contactUri);
                    if (photoStream != null) {
                        // This branch returns the contact's base URI, not its photo sub-URI.
                        finalContactUri = contactUri;
                        closeQuietly(photoStream);
                    }
                } catch (SQLiteException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalContactUri;
    }

    /**
     * Builds a display-only star bar with whole stars. The host context must be a
     * CallerIdActivity, because the score comes from its rating for item 0; any other context
     * throws ClassCastException. The result is also stored in bannerRatingBar.
     */
    private CustomRatingBar addRatingBar() {
        bannerRatingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams ratingBarRl = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ratingBarRl.setMargins(0, DeviceUtils.dpToPx(3, context), 0,
                0);
        bannerRatingBar.setLayoutParams(ratingBarRl);
        // A negative 1dp left padding nudges the first star left to line up with the text.
        bannerRatingBar.setPadding(DeviceUtils.dpToPx(-1, context),
                0, 0, 0);
        bannerRatingBar.setStarPadding(DeviceUtils.dpToPx(1, context));

        SvgFontView starIcon = new SvgFontView(context, "\ue907");
        starIcon.setColor(XMLAttributes.getInstance(context).getAdListItemStarColor());
        starIcon.setSize(12);

        // The on-star is rendered before the same glyph view is recolored, so the two drawables
        // get different colors.
        Drawable startOnDrawable = DeviceUtils.viewToDrawable(context, starIcon);

        bannerRatingBar.setStarOnResource(startOnDrawable);

        starIcon.setColor(XMLAttributes.getInstance(context).getAdListEmptyStarColor());

        Drawable starOffDrawable = DeviceUtils.viewToDrawable(context, starIcon);

        bannerRatingBar.setStarOffResource(starOffDrawable);

        bannerRatingBar.setOnlyForDisplay(true);
        bannerRatingBar.setHalfStars(false);
        // Called after both star drawables are set, since it builds the stars from them.
        bannerRatingBar.setupStars();
        bannerRatingBar.setScore(((CallerIdActivity) context).getItemRating(0).intValue());

        return bannerRatingBar;

    }

    /**
     * Needs at least three bitmaps. Layer 0 is a plain rounded shape used as the background;
     * layers 1 and 2 are wrapped in ClipDrawables that reveal from the left as their level rises.
     * The ids map the layers to the background, secondaryProgress and progress slots a ProgressBar
     * looks up.
     */
    private Drawable buildRatingBarDrawables(Bitmap[] bitmaps) {

        final int[] ratingBarStateIds = new int[]{

                android.R.id.background,
                android.R.id.secondaryProgress,
                android.R.id.progress
        };

        int backgroundIndex = 0;

        float[] roundedCornersRadius =
                new float[]{5F, 5F, 5F, 5F, 5F, 5F, 5F, 5F};

        Drawable shapeArray[] = new Drawable[3];

        for (int i = 0; i < 3; i++) {

            ShapeDrawable shapeDrawable =
                    new ShapeDrawable(new RoundRectShape(roundedCornersRadius, null, null));

            // The bitmap tiles horizontally and stretches its edge pixels vertically.
            BitmapShader bitmapShader =
                    new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

            shapeDrawable.getPaint().setShader(bitmapShader);

            ClipDrawable clipDrawable =
                    new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            // The background layer is never clipped, so it always shows in full.
            if (i == backgroundIndex) {
                shapeArray[backgroundIndex] = shapeDrawable;
            } else {
                shapeArray[i] = clipDrawable;
            }
        }

        LayerDrawable mLayerDrawable = new LayerDrawable(shapeArray);

        for (int i = 0; i < 3; i++) {
            mLayerDrawable.setId(i, ratingBarStateIds[i]);
        }

        return mLayerDrawable;
    }

    /**
     * The second setStyle and setColor override the first pair, leaving a 1px stroke in the
     * configured stroke color.
     */
    private ShapeDrawable applyBackground() {

        ShapeDrawable myShapeDrawable = new ShapeDrawable();

        myShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        myShapeDrawable.getPaint().setColor(Color.TRANSPARENT);

        myShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        myShapeDrawable.getPaint().setStrokeWidth(1F);
        myShapeDrawable.getPaint().setColor(XMLAttributes.getInstance(context).getStrokeColor());

        return null;
    }

    /**
     * Declares no methods.
     */
    public interface ShareListener {
    }

    /**
     * Builds a string from cipherBytes: the first byte is 6 * keyOffset + 97, the length is 9 *
     * lengthOffset + 14, and reading starts at table index 25 - 22 * indexOffset. Each later byte
     * is the previous output byte plus the next table byte minus 8.
     */
    private static String decodeString(byte keyOffset, short indexOffset, short lengthOffset) {
        int index = 25 - 22 * indexOffset;
        byte[] source = cipherBytes;
        int position = 0;
        int current = 6 * keyOffset + 97;
        int length = 9 * lengthOffset + 14;
        byte[] result = new byte[length];
        int base = 0;
        int delta = 0;
        boolean emit;
        if (source == null) {
            base = index;
            delta = length;
            emit = false;
        } else {
            emit = true;
        }
        // The loop alternates two steps: emit writes current and advances the table index, and the
        // other step computes the next value from it.
        while (true) {
            if (emit) {
                result[position++] = (byte) current;
                index++;
                if (position == length) {
                    // The hibyte constructor turns each byte into a char from 0 to 255 with no
                    // charset decoding.
                    return new String(result, 0);
                }
                base = current;
                // The table index is advanced before reading, so the byte at the start index
                // itself is never read.
                delta = source[index];
                emit = false;
                continue;
            }
            // Sums wrap to 8 bits when cast to byte at the write above.
            current = base + delta - 8;
            emit = true;
        }
    }

    /**
     * A null stream is ignored, and a close failure is only printed, so callers can use this in
     * finally blocks.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The table must hold enough bytes for every index decodeString reads from it.
     */
    private static void initCipherData() {
        cipherBytes = new byte[]{46, -47, -75, 103, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7,
                14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        cipherKey = 45;
    }

    // Throws the given throwable without the compiler's checked exception handling
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
        // that branch end.
        throw (T) thrown;
    }
}
