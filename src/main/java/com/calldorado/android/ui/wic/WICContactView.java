/*
 * Builds and updates a card that shows a caller's picture, name, number and address. A logo area
 * is pinned to the right, beside a horizontal row that holds the image and a stack of text. The
 * constructor cleans the name and calls init, which builds every child view once in setViews. The
 * public setters and mode switches later change those same views, so they rely on setViews having
 * run. setImage picks the picture from spam, business and contact-photo state, and
 * setWicContactView switches between an open and a folded layout. Both end in centerWicText, which
 * sets the final text layout.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.dancing_dots.DotsTextView;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.squareup.picasso.Picasso;

/**
 * After construction this layout has two direct children: logoLayout on the right and the outerLl
 * row, with crv possibly wrapping civ inside that row.
 */
public class WICContactView extends RelativeLayout {
    private static final String TAG = WICContactView.class.getSimpleName();
    /**
     * Read once in the constructor for the logo and minimum height; most other methods fetch the
     * attributes again through getInstance.
     */
    private final XMLAttributes xmlAttributes;
    /**
     * Circular image shown left of the text. setImage may move it into crv, so its parent is
     * either outerLl or crv.
     */
    private CircleImageView civ;
    private View customView;
    private String name;
    private String number;
    private String country;
    private Context context;
    private TextView nameTv;
    private TextView numberTv;
    private TextView dancingTv;
    private TextView countryTv;
    private LinearLayout logoLayout;
    /**
     * A 62dp square with 12dp margins on every side. It is kept as a field so setImage can give
     * the business wrapper crv the same size and spacing as civ.
     */
    private LinearLayout.LayoutParams imageLp;
    private boolean isSpam;
    private boolean isBusiness;
    private LinearLayout outerLl;
    /**
     * Stays null unless setImage takes the business branch, which creates a new one each time it
     * runs.
     */
    private CircleRelativeViewgroup crv = null;
    private LinearLayout innerTvLl;
    /**
     * Horizontal row that holds the name and then the dots view. setWicContactView switches its
     * width between match-parent and wrap-content.
     */
    private LinearLayout dancingTvLl;

    /**
     * name, phone and address may be null. The two flags choose the image branch in setImage and
     * the text colours, and all child views exist once this returns.
     */
    public WICContactView(Context context, String name, String phone,
                          String address, boolean isSpam, boolean isBusiness) {
        super(context);

        this.context = context;
        // On SDK 11 and later the dots view animates the trailing dots, so every "..." in the name
        // is removed; for example "Calling..." becomes "Calling".
        if (Build.VERSION.SDK_INT > 10 && name != null) {
            this.name = name.replace("...", "");
        } else {
            this.name = name;
        }
        // The check reads the parameter, not the stripped value. A null or empty argument gets the
        // fallback name, but a name made only of "..." ends up empty on SDK 11 and later.
        if (name == null || name.isEmpty()) {
            this.name = StringsRegistry.getStringsForLocale(context).unknownCaller;
        }
        this.number = phone;
        this.country = address;
        this.isSpam = isSpam;
        this.isBusiness = isBusiness;
        xmlAttributes = XMLAttributes.getInstance(context);
        init();
    }

    private void init() {
        // Starts at a fixed 118dp height; setWicContactView later rewrites this height to 120dp or
        // wrap-content.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(118, context));
        this.setLayoutParams(p);
        this.setMinimumHeight(DeviceUtils.dpToPx(xmlAttributes.getMinHeight(), context));
        setViews();
    }

    private void setViews() {
        // The logo area is added first and pinned to the right edge; setLogoIvDimens fills it
        // later.
        logoLayout = new LinearLayout(context);
        LayoutParams logoLayoutLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(logoLayout, logoLayoutLp);

        outerLl = new LinearLayout(context);
        outerLl.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams llP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        llP.addRule(RelativeLayout.LEFT_OF, logoLayout.getId());
        outerLl.setGravity(Gravity.CENTER_VERTICAL);

        int imageWidth = DeviceUtils.dpToPx(62, context);
        imageLp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imageLp.setMargins(DeviceUtils.dpToPx(12, context), DeviceUtils.dpToPx(12, context),
                DeviceUtils.dpToPx(12, context), DeviceUtils.dpToPx(12, context));
        imageLp.gravity = Gravity.CENTER_VERTICAL;

        civ = new CircleImageView(context);

        innerTvLl = new LinearLayout(context);
        innerTvLl.setOrientation(LinearLayout.VERTICAL);
        civ.setBorderColor(Color.WHITE);
        civ.setBorderWidth(DeviceUtils.dpToPx(3, context));

        // setImage runs before civ is added to outerLl. In the business branch indexOfChild
        // returns -1 and removeView does nothing, so crv is appended to outerLl with civ inside
        // it. centerWicText returns early here because nameTv is not yet created.
        setImage(isSpam, isBusiness, number);

        // After the business branch civ's parent is crv, so it must not be added again; adding a
        // view that already has a parent throws.
        if (civ.getParent() == null) {
            outerLl.addView(civ, imageLp);
        }

        LinearLayout.LayoutParams innerLlP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        innerLlP.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This 30dp right margin sits between the name and the dots view added after it in the
        // same row.
        lp.setMargins(0, 0, DeviceUtils.dpToPx(30, context), 0);

        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dancingTvLl = new LinearLayout(context);
        dancingTvLl.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dancingTvLl.setLayoutParams(llLp);

        nameTv = new TextView(context);
        nameTv.setMaxLines(2);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context)
                .getNameTextSize());
        nameTv.setTypeface(nameTv.getTypeface(), Typeface.BOLD);
        Logger2.logDebug(TAG, "setting wic name. name = " + name);
        nameTv.setText(name);
        nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
        nameTv.setLayoutParams(lp);
        dancingTvLl.addView(nameTv);

        // SDK 11 and later get the animated dots view with a period of 1000. Older versions show a
        // fixed "..." text instead, which is why only newer versions strip dots from the name.
        if (Build.VERSION.SDK_INT > 10) {
            dancingTv = new DotsTextView(context);
            ((DotsTextView) dancingTv).setPeriod(1000);
            dancingTv.setLayoutParams(dlp);
            dancingTvLl.addView(dancingTv);
        } else {
            dancingTv = new TextView(context);
            dancingTv.setLayoutParams(dlp);
            dancingTv.setText("...");
            dancingTvLl.addView(dancingTv);
        }

        innerTvLl.addView(dancingTvLl);

        numberTv = new TextView(context);
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context)
                .getNumberTextSize());
        numberTv.setTypeface(numberTv.getTypeface(), Typeface.NORMAL);
        numberTv.setText(number);
        numberTv.setGravity(Gravity.CENTER_HORIZONTAL);
        numberTv.setLayoutParams(dlp);
        innerTvLl.addView(numberTv, dlp);

        countryTv = new TextView(context);
        countryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context)
                .getNumberTextSize());
        countryTv.setTypeface(numberTv.getTypeface(), Typeface.BOLD);
        countryTv.setText(country);
        countryTv.setGravity(Gravity.CENTER_HORIZONTAL);
        countryTv.setLayoutParams(dlp);
        innerTvLl.addView(countryTv);
        // The address row starts hidden. It is shown only for text that is non-null, non-empty and
        // not "null" in any case, so "NULL" stays hidden.
        countryTv.setVisibility(GONE);

        if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
            countryTv.setVisibility(VISIBLE);
        }

        // Colours are applied only after all four text views exist, since setTextColors writes to
        // each of them without null checks.
        setTextColors(true, isSpam);

        outerLl.addView(innerTvLl, innerLlP);
        addView(outerLl, llP);
    }

    /**
     * When isSpam is true all four text views take the spam text colour; otherwise they take the
     * normal text colour. It needs setViews to have run.
     */
    public void setTextColors(boolean unfolded, boolean isSpam) {
        if (isSpam) {
            nameTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            dancingTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            numberTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            countryTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            return;
        }

        nameTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        dancingTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        numberTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        countryTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
    }

    /**
     * Switches the name to the unfolded size and left alignment with the 30dp right margin. A
     * later centerWicText replaces these layout params with wrap-content ones.
     */
    public void updateViews() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DeviceUtils.dpToPx(30, context), 0);

        nameTv.setMaxLines(2);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context)
                .getNameTextSizeUnfolded());
        nameTv.setTypeface(nameTv.getTypeface(), Typeface.BOLD);
        nameTv.setGravity(Gravity.LEFT);
        nameTv.setLayoutParams(lp);
        nameTv.invalidate();
    }

    /**
     * Chooses the picture and card background in this order: spam first, then a business number
     * with no matching contact, then the contact photo, and last no image at all.
     */
    public void setImage(boolean isSpam, boolean isBusiness, String number) {
        Uri contactUri = null;
        // A contact URI is built only when READ_CONTACTS is granted and the number matches a
        // contact. Without the permission, a business number always takes the business branch.
        if (PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            Contact cont = ContactApi.getApi().getContactByPhone(context, number);
            if (cont != null) {
                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cont.getId());
            }
        }
        if (contactUri != null) {
            Logger2.logDebug(TAG, "contactUri=" + contactUri.toString());
        }

        Logger2.logDebug(TAG, "Image isSpam:" + isSpam + ", isBusiness:" + isBusiness);

        // civ is made visible first, because the no-photo branch below hides it and an earlier
        // call may have hidden it too.
        civ.setVisibility(View.VISIBLE);

        if (isSpam) {
            setBackgroundColor(XMLAttributes.getInstance(context)
                    .getSpamColor());
            SvgFontView spamIcon = new SvgFontView(context, "\uE905");
            spamIcon.setColor(Color.WHITE);
            spamIcon.setSize(80);
            // 10dp converted to pixels and rounded up, so at density 1.5 this is 15px. The bottom
            // padding is twice that, 30px. With no context the padding is 0.
            int paddingInPx = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))
                    : 0;
            spamIcon.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx + paddingInPx);
            civ.setImageBitmap(DeviceUtils.viewToBitmap(spamIcon));
            civ.setFillColor(XMLAttributes.getInstance(context)
                    .getSpamColor());
        } else if (isBusiness && contactUri == null) {
            Logger2.logDebug(TAG, "Image isBusiness && contact==null");

            Logger2.logDebug(TAG, "getWic_bg_color=" + XMLAttributes.getInstance(context).getWicBgColor());

            setBackgroundColor(XMLAttributes.getInstance(context)
                    .getWicBgColor());

            crv = new CircleRelativeViewgroup(context);

            // 28dp radius in pixels, rounded up; at density 2 this is 56px.
            int radius = (getContext() != null) ? (int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 28, getContext().getResources().getDisplayMetrics()))
                    : 0;
            crv.setmDrawableRadius(radius);

            int bgColor = XMLAttributes.getInstance(context)
                    .getWicImageBgColor();
            // An image background colour of 0 falls back to the card background colour.
            if (bgColor == 0) {
                bgColor = XMLAttributes.getInstance(context)
                        .getWicBgColor();
            }

            crv.setFillColor(bgColor);

            Logger2.logDebug(TAG, "WIC image bg color = " + XMLAttributes.getInstance(context).getWicImageBgColor());

            civ.setcXY(2.8f);
            civ.setBorderWidth(0);
            civ.setImageBitmap(DeviceUtils.viewToBitmap(getBusinessIcon()));
            // Wrap the image in the circular group at the same position
            int place = outerLl.indexOfChild(civ);
            outerLl.removeView(civ);
            crv.addView(civ, getBusinessLayoutParams());
            outerLl.addView(crv, place, imageLp);
        } else {
            Bitmap bmp = null;
            Logger2.logDebug(TAG, "contactUri!=null");

            if (contactUri != null) {
                try {
                    // The stream is decoded only to learn whether the contact has a photo; Picasso
                    // then loads the picture itself from the contact URI. A SQLiteException from
                    // the provider is caught and counts as no photo.
                    InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(this.context.getContentResolver(), contactUri);
                    if (photoStream != null) {
                        try {
                            bmp = BitmapFactory.decodeStream(photoStream);
                        } finally {
                            try {
                                // A failed close is ignored, because the photo check result is
                                // already known.
                                photoStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } catch (SQLiteException e) {
                }
            }

            if (bmp != null) {
                Logger2.logDebug(TAG, "Image bmp!=null, we have a contact image");

                setBackgroundColor(XMLAttributes.getInstance(context)
                        .getWicBgColor());
                // Picasso loads the photo at 65dp square and sets it on civ when the load
                // completes.
                Picasso.with(context)
                        .load(contactUri)
                        .resize(DpUtils.getPx65Dp(context), DpUtils.getPx65Dp(context))
                        .into(civ);

                civ.setFillColor(XMLAttributes.getInstance(context)
                        .getWicImageBgColor());
            } else {
                Logger2.logDebug(TAG, "Image not existent on contact, using initals");

                setBackgroundColor(
                        XMLAttributes.getInstance(context)
                                .getWicBgColor());
                // With no photo civ is hidden. setCallerImageAndInitial or setWicContactView(true)
                // make it visible again.
                civ.setVisibility(View.GONE);
            }
        }

        // Runs after every branch. During setViews it does nothing, because the text views do not
        // exist yet.
        centerWicText();
    }

    /**
     * On SDK 11 and later, dots are stripped because the dots view animates them. On older
     * versions an empty or null name shows the fallback name, as does a null name on any version.
     */
    public void setName(String name) {
        if (nameTv != null) {
            if (Build.VERSION.SDK_INT > 10 && name != null) {
                nameTv.setText(name.replace("...", ""));
            } else {
                if (name == null || name.isEmpty()) {
                    nameTv.setText(StringsRegistry.getStringsForLocale(context).unknownCaller);
                } else {
                    nameTv.setText(name);
                }
            }
        }
    }

    /**
     * With a Search the number is formatted through DeviceUtils; otherwise the raw string is
     * shown. Before setViews has run nothing happens.
     */
    public void setPhone(String phoneNumber, Search search) {
        if (numberTv != null) {
            if (search != null) {
                String number = DeviceUtils.formatPhoneNumber(context, phoneNumber, search);
                numberTv.setText(number);
            } else {
                numberTv.setText(phoneNumber);
            }
        }
    }

    /**
     * This only ever shows the row. An empty or "null" address after a visible one leaves the row
     * visible with that text.
     */
    public void setAddress(String address) {
        if (countryTv != null) {
            countryTv.setText(address);

            if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {
                countryTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Clears and rebuilds the logo on each call. With nativ true the card gets 6dp padding on
     * every side; with false it gets 12dp left, 10dp top and 6dp right and bottom. The logo is
     * added in both modes whenever it could be built.
     */
    public void setLogoIvDimens(boolean nativ) {
        logoLayout.removeAllViews();
        Logger2.logDebug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        ImageView logoIv = null;

        if (xmlAttributes.isUseLogo()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;

            Bitmap logoDecodeBmp = null,
                    logoScaledBmp = null;

            try {
                // Any failure is caught and leaves no logo. This includes null icon bytes, or a
                // null decode that makes createScaledBitmap throw.
                logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getIconBytes(), 0, xmlAttributes.getIconBytes().length);
                if (logoDecodeBmp == null) {
                    Logger2.logDebug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
                }


                // The logo is scaled to 50x50 pixels, then shown centre-cropped at the configured
                // logo width and height.
                logoScaledBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (logoScaledBmp != null) {
                Logger2.logDebug(TAG, "logoScaledBmp not null");
                logoIv = new ImageView(context);
                logoIv.setImageBitmap(logoScaledBmp);
                logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                Logger2.logDebug(TAG, "logoScaledBmp is null");
            }
        }
        Logger2.logDebug(TAG, "isWicUnfolded=" + nativ);
        if (nativ) {
            setPadding(DeviceUtils.dpToPx(6, context), DeviceUtils.dpToPx(6, context),
                    DeviceUtils.dpToPx(6, context), DeviceUtils.dpToPx(6, context));

            LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(xmlAttributes.getLogoWidth(), context),
                    DeviceUtils.dpToPx(xmlAttributes.getLogoHeight(), context));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            if (logoIv != null) {
                logoLayout.addView(logoIv, lp);
            }
        } else {
            setPadding(DeviceUtils.dpToPx(12, context), DeviceUtils.dpToPx(10, context),
                    DeviceUtils.dpToPx(6, context), DeviceUtils.dpToPx(6, context));

            LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(xmlAttributes.getLogoWidth(), context),
                    DeviceUtils.dpToPx(xmlAttributes.getLogoHeight(), context));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            if (logoIv != null) {
                logoLayout.addView(logoIv, lp);
            }
        }
    }

    /**
     * A circular glyph at size 62. It is black on a dark image background colour and white on a
     * light one, the same rule setCallerImageAndInitial uses.
     */
    private SvgFontView getBusinessIcon() {
        SvgFontView drawable = new SvgFontView(context, "\uE923");
        drawable.setDrawAsCircle(true);
        drawable.setSize(62);

        String hexColor = DeviceUtils.toHexColor(XMLAttributes.getInstance(context).getWicImageBgColor());

        boolean isDarkColor = DeviceUtils.isDarkColor(hexColor);

        int color = isDarkColor ? Color.BLACK : Color.WHITE;

        drawable.setColor(color);
        return drawable;
    }

    /**
     * Negative 9dp margins push civ past crv's bottom-right edges. Math.ceil on a negative value
     * rounds toward zero, so at density 1.5 the -13.5px becomes -13px.
     */
    private ViewGroup.LayoutParams getBusinessLayoutParams() {
        LayoutParams businessLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        businessLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        businessLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int dp = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, -9, context.getResources().getDisplayMetrics()))
                : 0;
        businessLp.setMargins(0, 0, dp, dp);
        return businessLp;
    }

    /**
     * Toggles between open and folded. Each mode sets the height, name size, which rows are
     * visible, the logo padding and the width of the name row, then recentres the text.
     */
    public void setWicContactView(boolean open) {
        Logger2.logDebug(TAG, "setWicContactView()" +
                "    open = " + open);
        if (open) {

            ViewGroup.LayoutParams lp = getLayoutParams();
            // Relies on init having set layout params, so getLayoutParams is not null here; open
            // mode fixes the height at 120dp.
            lp.height = DeviceUtils.dpToPx(120, context);

            setLayoutParams(lp);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context)
                    .getNameTextSizeUnfolded());
            numberTv.setVisibility(View.VISIBLE);

            // The country is shown only if it already has text other than the literal "null", so an
            // empty or "null" address stays hidden.
            String countryText = countryTv.getText().toString();
            if (!countryText.isEmpty() && !countryText.equalsIgnoreCase("null")) {
                countryTv.setVisibility(View.VISIBLE);
            }

            // The image is shown even if setImage had hidden it for lack of a photo.
            civ.setVisibility(View.VISIBLE);
            setLogoIvDimens(true);

            LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The name row fills the width in open mode; folded mode shrinks it to its content.
            dancingTvLl.setLayoutParams(llLp);

        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
            // Folded mode uses a fixed 12dip name size instead of a configured one.
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            numberTv.setVisibility(View.GONE);
            countryTv.setVisibility(View.GONE);
            // Folded mode hides the image, number and address, leaving only the name and dots.
            civ.setVisibility(View.GONE);
            setLogoIvDimens(false);

            LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dancingTvLl.setLayoutParams(llLp);
        }
        centerWicText();
    }

    /**
     * Draws up to two letters, from the first and last space-separated words. It uses "?" for a
     * blank name or one that matches the unknown or private caller strings, ignoring case.
     */
    public void setCallerImageAndInitial(String startingPoint) {
        String initialsText = "?";
        civ.setVisibility(View.VISIBLE);
        civ.setBorderWidth(DeviceUtils.dpToPx(3, context));

        if (TextUtils.isEmpty(startingPoint)
                || TextUtils.getTrimmedLength(startingPoint) == 0
                || startingPoint.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller)
                || startingPoint.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).privateNumber)) {
            Logger2.logDebug(TAG, "Display questionmarks as contact initials");
        } else if (!TextUtils.isEmpty(startingPoint)) {
            Logger2.logDebug(TAG, "Name NOT empty");

            String foreName = "";
            String lastName = "";
            // Splits on single spaces: "Anna Maria Berg" gives "AB" and "Anna" gives "A". " Anna"
            // starts with an empty word, so it gives "A" from the last word only. Trailing spaces
            // are dropped by split, so "Anna " gives "A". The loop body does not depend on i, so
            // every pass sets the same values.
            String spaces[] = startingPoint.split(" ");
            for (int i = 0; i < spaces.length; i++) {
                int lastInt = spaces.length;
                if (spaces.length == 1) {
                    foreName = spaces[0];
                    lastName = "";
                } else {
                    foreName = spaces[0];
                    lastName = spaces[lastInt - 1];
                }
            }
            Logger2.logDebug(TAG, "Firstname: " + foreName);
            Logger2.logDebug(TAG, "Lastname: " + lastName);

            initialsText = (!TextUtils.isEmpty(foreName) ?
                    foreName.substring(0, 1) : "") + (!TextUtils.isEmpty(lastName) ?
                    lastName.substring(0, 1) : "");
        }

        // The letters are drawn as a drawable that replaces any bitmap or Picasso image set
        // earlier on civ.
        LetterShapeDrawable d = LetterShapeDrawable.newBuilder().options().setTextSize(DeviceUtils.dpToPx(62, context))
                .setStrokeWidth(DeviceUtils.dpToPx(62, context))
                .setTextColor(XMLAttributes.getInstance(context)
                        .getTextColor()).setWidth(DeviceUtils.dpToPx(16, context))
                .allCaps()
                .toStarter()
                .rectangle(initialsText);

        civ.setImageDrawable(d);

		// When the client config enables the business icon, the initials image is replaced by a
		// glyph bitmap of size 60. It has 4dp padding on every side, 6px at density 1.5.
		if (CalldoradoApplication.getInstance(context).getClientConfig().isBusinessIconEnabled()) {

			SvgFontView drawable = new SvgFontView(context, "\uE923");
			drawable.setSize(60);

			String hexColor = DeviceUtils.toHexColor(XMLAttributes.getInstance(context).getWicImageBgColor());

			boolean isDarkColor = DeviceUtils.isDarkColor(hexColor);

			int color = isDarkColor ? Color.BLACK : Color.WHITE;

			drawable.setColor(color);

			int paddingInPx = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()))
					: 0;
			drawable.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

			civ.setImageBitmap(DeviceUtils.viewToBitmap(drawable));
		}
    }

    /**
     * Hides only the dots view; no method here shows it again.
     */
    public void stopDance() {
        dancingTv.setVisibility(GONE);
    }

    /**
     * Returns early while nameTv is null, which is the case when setImage runs inside setViews.
     * Both branches give the three text views wrap-content size and left gravity, and only their
     * log lines differ.
     */
    public void centerWicText() {
        if (nameTv == null) {
            return;
        }
        if (civ.hasImage()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            nameTv.setLayoutParams(lp);
            numberTv.setLayoutParams(lp);
            countryTv.setLayoutParams(lp);

            nameTv.setGravity(Gravity.LEFT);
            numberTv.setGravity(Gravity.LEFT);
            countryTv.setGravity(Gravity.LEFT);
            Logger2.logDebug(TAG, "centerWicText WRAP_CONTENT");
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            nameTv.setLayoutParams(lp);
            numberTv.setLayoutParams(lp);
            countryTv.setLayoutParams(lp);


            nameTv.setGravity(Gravity.LEFT);
            numberTv.setGravity(Gravity.LEFT);
            countryTv.setGravity(Gravity.LEFT);
            Logger2.logDebug(TAG, "centerWicText MATCH_PARENT");
        }
        invalidate();
    }

    /**
     * Returns the live row, not a copy, so a caller's changes to it show in this card.
     */
    public LinearLayout getOuterLl() {
        return outerLl;
    }
}
