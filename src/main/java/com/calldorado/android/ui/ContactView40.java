/*
 * Builds a caller card entirely in code as a RelativeLayout, with a round avatar on the left, a
 * column of name, underlined formatted number and (outside search mode) call duration, and
 * save/edit and SMS glyph icons pinned to the bottom corners. The constructor copies the call
 * details into fields and converts fixed dp sizes to pixels, then init() sizes the view and runs
 * setViews(). setViews() picks one avatar style from the spam flag, the business flag and a
 * contacts lookup, builds the text column, then adds the corner icons. updateView() later works on
 * the nameTv and saveEditFontView fields that setViews() fills. Colours come from XMLAttributes,
 * and a client-configured colour string overrides the default whenever it parses.
 */
package com.calldorado.android.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.callerid.NumberValidator;
import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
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

/**
 * Card view whose whole child tree is built once in the constructor. Later changes go only through
 * updateView(), so any other state change needs a new instance.
 */
public class ContactView40 extends RelativeLayout {

    /**
     * Log tag taken from the simple class name, shared by all Logger2 calls here.
     */
    private static final String TAG;
    /**
     * Byte table and key read only by readContextString and decodeString. Both the class name and
     * the method name used for the reflective call are derived from these bytes, so editing them
     * changes what that call does.
     */
    private static byte[] stringTable;
    private static int stringKey;

    static {
        // Only the low two bits of this key are used: readContextString masks it with 3, so 101
        // gives 1.
        ContactView40.stringKey = 101;
        ContactView40.stringTable = new byte[]{90, -31, -18, -85, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        TAG = ContactView40.class.getSimpleName();
    }

    /**
     * Kept for building children and resources. The pixel sizes below fall back to 0 when it is
     * null, but most other calls pass it straight on.
     */
    private Context context;
    private String callType;
    /**
     * Caller name as given. The spam branch of setViews() replaces it with the localized spam
     * label, so the name text then shows that label.
     */
    private String name;
    /**
     * Number to look up and display. When null, setViews() fills it from the current phone state
     * before the contacts lookup.
     */
    private String number;
    private boolean isBusiness;
    /**
     * Call length that setViews() treats as seconds when it formats the duration line. A value of
     * 0 or less leaves that line empty.
     */
    private long callDuration = 0;
    private int rating;
    private final boolean manualSearch;
    private boolean isSpam;
    private boolean isSearch;
    private boolean isInContacts;
    private Search search;
    private AcContentViewListener acContentViewListener;
    private HeaderView.IconBackListener iconBackListener;
    /**
     * Pixel sizes computed once in the constructor (30dp icon box and 5dp side padding). Every
     * corner icon and the inline SMS glyph are sized from them.
     */
    private int LOGO_DIMENS, ICON_PADDING_RIGHT, ICON_PADDING_LEFT;
    private TextView nameTv;
    /**
     * Kept as a field so updateView() can swap its glyph and click handler after the contact is
     * saved.
     */
    private SvgFontView saveEditFontView;
    private CustomRatingBar bannerRatingBar;
    /**
     * Click count for the app icon while the client config flag is on. It resets to 0 each time it
     * reaches 2.
     */
    private int debugCounter = 0;

    /**
     * Callback type the creator passes in. It is stored in acContentViewListener and read by the
     * icon and number click handlers.
     */
    public interface AcContentViewListener {
    }

    /**
     * Stores all call details first because setViews(), reached through init(), reads every one of
     * these fields while building children. Passing null for number makes setViews() use the phone
     * state number instead.
     */
    public ContactView40(Context context, String callType, String name, String number, boolean isBusiness, long callDuration, int rating, boolean manualSearch, boolean isSpam, boolean isSearch, Search search, boolean isInContacts, AcContentViewListener listener, HeaderView.IconBackListener iconBackListener) {
        super(context);
        this.context = context;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.isBusiness = isBusiness;
        this.callDuration = callDuration;
        this.rating = rating;
        this.manualSearch = manualSearch;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.isInContacts = isInContacts;
        this.search = search;
        this.acContentViewListener = listener;
        this.iconBackListener = iconBackListener;

        // Converts 30dp to pixels and rounds up. For example, at density 2.625 this gives 78.75,
        // which becomes 79 px. A null context leaves the size at 0.
        this.LOGO_DIMENS = 0;
        if (context != null) {
            this.LOGO_DIMENS = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    context.getResources().getDisplayMetrics()));
        }
        // 5dp right padding for the corner icons, rounded up the same way (5 × 2.625 = 13.125 → 14
        // px).
        this.ICON_PADDING_RIGHT = 0;
        if (context != null) {
            this.ICON_PADDING_RIGHT = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    context.getResources().getDisplayMetrics()));
        }
        this.ICON_PADDING_LEFT = 0;
        if (context != null) {
            this.ICON_PADDING_LEFT = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    context.getResources().getDisplayMetrics()));
        }
        // Must run last, after every field above is set, because it builds the whole child tree
        // from them.
        init();
    }

    private void init() {
        // Full width and content height, so the card grows with its text column rather than
        // filling its parent vertically.
        ContactView40.this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ContactView40.this.setPadding(DeviceUtils.dpToPx(5, context), DeviceUtils.dpToPx(0, context), DeviceUtils.dpToPx(5, context), DeviceUtils.dpToPx(0, context));
        // Builds all children. The padding set just above already limits their horizontal space.
        setViews();
    }

    /**
     * Builds the card in order: avatar, then name, number row and optional duration in a vertical
     * column, all inside a horizontal root. It then adds the two bottom-corner icons on top of
     * that root. Exactly one avatar branch runs: spam first, then business without a saved
     * contact, then contact photo, placeholder or initials.
     */
    private void setViews() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The root is centred vertically in the card, and its 20dp right margin keeps the text
        // column off the card's right edge.
        rootParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        rootParams.setMargins(0, 0, DeviceUtils.dpToPx(20, context), 0);

        // Avatar box of 62dp square. The 40dp left margin equals the bottom-left save/edit icon's
        // 30dp width plus its two 5dp margins.
        int logoDimens = DeviceUtils.dpToPx(62, context);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoDimens, logoDimens);
        logoParams.setMargins(DeviceUtils.dpToPx(40, context), 0, DeviceUtils.dpToPx(10, context), 0);
        logoParams.gravity = Gravity.CENTER_VERTICAL;

        // Stays null except in the business branch. Its null state later decides whether ivLogo
        // alone or this wrapper goes into the root.
        CircleRelativeViewgroup circleRelativeViewgroup = null;

        final CircleImageView ivLogo = new CircleImageView(context);
        Uri contactUri = null;
        if (number == null) {
            number = CalldoradoApplication.getInstance(context).getPhoneState().getPhoneNumber();
        }
        // contactUri is set only when the number matches a saved contact. A non-null URI both
        // enables the photo path and rules out the business avatar.
        final Contact contact = ContactApi.getApi().getContactByPhone(context, number);
        if (contact != null) {
            contactUri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, contact.getId());
        }

        LinearLayout central = new LinearLayout(context);
        central.setOrientation(LinearLayout.VERTICAL);
        central.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams centralCircleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centralCircleParams.gravity = Gravity.CENTER_VERTICAL;

        // Spam takes priority over the business and contact checks: a white glyph on the spam fill
        // colour, with the name replaced by the spam label.
        if (isSpam) {
            Logger2.logDebug(TAG, "SPAM");
            ivLogo.setFillColor(XMLAttributes.getInstance(context).getSpamColor());
            final SvgFontView fontView = new SvgFontView(context, "\ue905");
            fontView.setColor(Color.WHITE);
            fontView.setSize(80);
            int padding = 0;
            if (context != null) {
                padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        context.getResources().getDisplayMetrics()));
            }
            // The bottom padding is double the others (10dp vs 20dp), which shifts the glyph
            // upward inside the rendered bitmap.
            fontView.setPadding(padding, padding, padding, padding + padding);
            ivLogo.setImageBitmap(DeviceUtils.viewToBitmap(fontView));
            name = StringsRegistry.getStringsForLocale(context).spamCallerLabel;
        } else if (isBusiness && contactUri == null) {
            Logger2.logDebug(TAG, "isBusiness && contactUri==null");
            circleRelativeViewgroup = new CircleRelativeViewgroup(context);
            circleRelativeViewgroup.setCircleRadius(28);
            circleRelativeViewgroup.setFillColor(XMLAttributes.getInstance(context).getBusinessColor());
            ivLogo.setcXY(2.6f);
            SvgFontView icon = new SvgFontView(context, "\ue923");
            icon.setDrawAsCircle(true);
            icon.setSize(60);
            icon.setColor(Color.WHITE);
            RelativeLayout.LayoutParams iconRp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconRp.addRule(ALIGN_PARENT_BOTTOM);
            iconRp.addRule(ALIGN_PARENT_RIGHT);
            int margins = 0;
            if (context != null) {
                // A negative margin (-7dp, about -19 px at density 2.625) pushes the image past
                // the group's bottom-right corner.
                margins = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -7,
                        context.getResources().getDisplayMetrics()));
            }
            iconRp.setMargins(0, 0, margins, margins);
            ivLogo.setImageBitmap(DeviceUtils.viewToBitmap(icon));
            circleRelativeViewgroup.addView(ivLogo, iconRp);
        } else {
            // Contacts path: the photo is decoded only to learn whether one exists. On a lookup or
            // I/O failure the bitmap stays null and the placeholder or initials are used.
            Bitmap contactBmp = null;
            if (contactUri != null) {
                Logger2.logDebug(TAG, "contactUri!=null");
                try {
                    InputStream input = android.provider.ContactsContract.Contacts.openContactPhotoInputStream(
                            context.getContentResolver(), contactUri);
                    contactBmp = BitmapFactory.decodeStream(input);
                    if (input != null) {
                        input.close();
                    }
                } catch (SQLiteException e) {
                } catch (IOException e) {
                }
            }
            Logger2.logDebug(TAG, "contact bmp = " + contactBmp);
            // A photo exists, so Picasso reloads it from the contact URI scaled to 65dp instead of
            // using the decoded bitmap directly.
            if (contactBmp != null) {
                Logger2.logDebug(TAG, "contactUri!=null");
                ivLogo.setVisibility(View.VISIBLE);
                Picasso.with(context).load(contactUri)
                        .resize(DpUtils.getPx65Dp(context), DpUtils.getPx65Dp(context))
                        .into(ivLogo);
            } else {
                ivLogo.setFillColor(Color.TRANSPARENT);
                // An empty, unknown-caller or private-number name (compared case-insensitively
                // with the localized labels) gets a grey placeholder glyph on a white rounded
                // background.
                if (TextUtils.isEmpty(name) || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller) || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).privateNumber)) {
                    Logger2.logDebug(TAG, "Display unknown placeholder image");
                    final SvgFontView fontView = new SvgFontView(context, "\ue911");
                    fontView.setColor(Color.parseColor("#A4A4A4"));
                    fontView.setSize(80);
                    int margins = 0;
                    if (context != null) {
                        margins = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                                context.getResources().getDisplayMetrics()));
                    }
                    fontView.setPadding(margins, margins, margins, margins);
                    DeviceUtils.setRoundedBackground(ivLogo, Color.WHITE, DeviceUtils.dpToPx(33, context));
                    ivLogo.setImageBitmap(DeviceUtils.viewToBitmap(fontView));
                } else if (!TextUtils.isEmpty(name)) {
                    String[] nameArray = name.split(" ");
                    String firstN = "";
                    String lastN = "";
                    for (int i = 0; i < nameArray.length; i++) {
                        if (nameArray.length == 1) {
                            firstN = nameArray[0];
                            lastN = "";
                        } else {
                            firstN = nameArray[0];
                            lastN = nameArray[nameArray.length - 1];
                        }
                    }
                    Logger2.logDebug(TAG, "Firstname: " + firstN);
                    Logger2.logDebug(TAG, "Lastname: " + lastN);
                    String initials = (!TextUtils.isEmpty(firstN) ? firstN.substring(0, 1) : "")
                            + (!TextUtils.isEmpty(lastN) ? lastN.substring(0, 1) : "");

                    // Draws the initials as a round 70dp drawable with bold condensed text,
                    // coloured from XMLAttributes.
                    ivLogo.setImageDrawable(
                            LetterShapeDrawable.newBuilder()
                                    .options()
                                    .setWidth(DeviceUtils.dpToPx(70, context))
                                    .setHeight(DeviceUtils.dpToPx(70, context))
                                    .setTextColor(XMLAttributes.getInstance(context).getInitialsTextColor())
                                    .setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL))
                                    .setTextSize(DeviceUtils.dpToPx(26, context))
                                    .bold()
                                    .toStarter()
                                    .round(initials));
                }
            }
        }

        // Adds exactly one avatar container. The border settings below apply only to the bare
        // ivLogo case, since business avatars already carry their own circle fill.
        if (circleRelativeViewgroup != null) {
            root.addView(circleRelativeViewgroup, logoParams);
        } else {
            Logger2.logDebug(TAG, "handling circle1");
            // A configured colour string that Color.parseColor rejects falls back to a white
            // border instead of failing the layout.
            String customColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
            if (customColor != null && !customColor.isEmpty()) {
                try {
                    ivLogo.setBorderColor(Color.parseColor(customColor));
                } catch (Exception e) {
                    Logger2.logError(TAG, "Failed to parse custom circle image border color. Reverting back to default.");
                    ivLogo.setBorderColor(Color.WHITE);
                }
            } else {
                ivLogo.setBorderColor(Color.WHITE);
            }
            ivLogo.setBorderWidth(DeviceUtils.dpToPx(1, context));
            root.addView(ivLogo, logoParams);
        }

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, 0, DeviceUtils.dpToPx(20, context), 0);

        // One line with an end ellipsis, so long names never push the number row down.
        nameTv = new TextView(context);
        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        if (isSpam) {
            nameTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
        } else {
            nameTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        }

        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNameTextSize());
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

        // A negative top padding pulls the name up: 1dp for business cards, 3dp otherwise.
        if (isBusiness) {
            nameTv.setPadding(0, -DeviceUtils.dpToPx(1, getContext()), 0, 0);
        } else {
            nameTv.setPadding(0, -DeviceUtils.dpToPx(3, getContext()), 0, 0);
        }

        // Uses the same three-way unknown test as the avatar. The shown label has all punctuation
        // removed, so "(Unknown)" would display as "Unknown".
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller) || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).privateNumber)) {
            nameTv.setText(StringsRegistry.getStringsForLocale(context).unknownCaller.replaceAll("\\p{P}", ""));
        } else {
            nameTv.setText(name);
        }
        central.addView(nameTv, tvParams);

        LinearLayout phoneNumberLayout;
        TextView numberTv;

        phoneNumberLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Small SMS glyph in front of the number, sized at half of LOGO_DIMENS (15dp square), with
        // a right gap of ICON_PADDING_RIGHT.
        SvgFontView iconSms = new SvgFontView(context);
        LinearLayout.LayoutParams smsImgParams = new LinearLayout.LayoutParams((int) (LOGO_DIMENS * 0.5), (int) (LOGO_DIMENS * 0.5));
        smsImgParams.gravity = Gravity.CENTER_VERTICAL;
        smsImgParams.setMargins(0, 0, ICON_PADDING_RIGHT, 0);
        iconSms.setLayoutParams(smsImgParams);
        iconSms.setClickable(false);
        iconSms.setSize(15);
        iconSms.setGravity(Gravity.CENTER);
        iconSms.setIcon("\ue91b");
        // For spam cards, the reflective context string passed to NumberValidator.isCia chooses
        // between the secondary and the normal spam icon colour.
        if (isSpam) {
            if (NumberValidator.isCia(readContextString(context))) {
                iconSms.setTextColor(XMLAttributes.getInstance(context).getSecondarySpamIconColor());
            } else {
                iconSms.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
            }
        } else {
            // A custom colour that fails to parse falls back to the text colour. No custom colour
            // at all uses the icon colour, so these two fallbacks differ.
            String customColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
            if (customColor != null && !customColor.isEmpty()) {
                try {
                    iconSms.setTextColor(Color.parseColor(customColor));
                } catch (Exception e) {
                    Logger2.logError(TAG, "Failed to parse custom contactview sms icon color. Reverting back to default.");
                    iconSms.setTextColor(XMLAttributes.getInstance(context).getTextColor());
                }
            } else {
                iconSms.setTextColor(XMLAttributes.getInstance(context).getIconColor());
            }
        }
        DeviceUtils.setRippleBackground(context, iconSms, true);
        phoneNumberLayout.addView(iconSms);

        numberTv = new TextView(context);
        // Zero width with weight 1 makes the number take all width left over after the SMS glyph.
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        if (isSpam) {
            numberTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
        } else {
            numberTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        }
        numberTv.setAlpha(0.8f);
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getDetailTextSize());
        numberTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

        // The number is formatted with the Search result, then underlined across its full length.
        String formattedNumber = DeviceUtils.formatPhoneNumber(context, number, search);
        SpannableString spannableString = new SpannableString(formattedNumber);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        numberTv.setText(spannableString);
        numberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcContentViewListener listener = acContentViewListener;
            }
        });

        DeviceUtils.setRippleBackground(context, numberTv, true);
        phoneNumberLayout.addView(numberTv, numberParams);
        central.addView(phoneNumberLayout, layoutParams);

        // The duration line appears only for real calls, not for search results.
        if (!isSearch) {
            TextView callTypeTv = new TextView(context);
            if (isSpam) {
                callTypeTv.setTextColor(XMLAttributes.getInstance(context).getSpamTextColor());
            } else {
                callTypeTv.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            }

            callTypeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getDetailTextSize());
            callTypeTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

            try {
                // Treats the duration as seconds after narrowing to int. A long beyond the int
                // range wraps, and a negative result leaves the text empty.
                int callDurationInteger = (int) callDuration;
                Logger2.logDebug(TAG, "callDurationInteger = " + callDurationInteger);
                if (callDurationInteger > 0) {
                    // Splits into zero-padded h:m:s. For example, 3725 seconds gives 1 hour, 2
                    // minutes and 5 seconds, shown as "01:02:05".
                    int hours = callDurationInteger / 3600;
                    int minutes = (callDurationInteger % 3600) / 60;
                    int seconds = callDurationInteger % 60;

                    String durationTxt = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                    callTypeTv.setText(durationTxt);
                }
            } catch (Exception e) {
                callTypeTv.setText("");
            }

            callTypeTv.setAlpha(0.7f);
            central.addView(callTypeTv, tvParams);
        }

        root.addView(central, centralCircleParams);
        // The root is added before the corner icons, so those icons are later children and draw
        // over it where they overlap.
        ContactView40.this.addView(root, rootParams);

        addSaveEditIcon();
        addSmsIcon();
    }

    /**
     * Adds an app logo taken either from a named drawable resource or from raw icon bytes, plus a
     * click handler. When the client config flag is on, every second click calls
     * onDebugCounterReached. Otherwise, clicks go back only in search mode.
     */
    private void addAppIcon() {
        Logger2.logDebug(TAG, "addAppIcon()");
        XMLAttributes xml = XMLAttributes.getInstance(context);
        final ImageView ivAppIcon = new ImageView(context);
        if (xml.hasXml()) {
            Resources res = getResources();
            String drawableName = xml.getCurrentXml();
            String defPackage = readContextString(context);
            // getIdentifier returns 0 when no drawable has that name, and in that case no logo
            // view is added.
            int resID = res.getIdentifier(drawableName, "drawable", defPackage);
            if (resID != 0) {
                Logger2.logDebug(TAG, "adding icon to contentView1");
                ivAppIcon.setImageResource(resID);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LOGO_DIMENS,
                        LOGO_DIMENS);
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.setMargins(ICON_PADDING_LEFT, 0, ICON_PADDING_RIGHT, 0);

                addView(ivAppIcon, layoutParams);
            }
        } else {
            try {
                Logger2.logDebug(TAG, "adding icon to contentView2");
                // When the icon bytes are null, reading their length throws, and the catch below
                // logs it and skips adding the view. An empty array decodes nothing and is also
                // not added.
                byte[] iconBytes = xml.getIconBytes();
                ivAppIcon.setImageBitmap(BitmapFactory.decodeByteArray(iconBytes, 0,
                        iconBytes.length));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (LOGO_DIMENS * 0.7),
                        (int) (LOGO_DIMENS * 0.7));
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.setMargins(ICON_PADDING_LEFT, 0, ICON_PADDING_RIGHT, 0);
                ivAppIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                if (iconBytes.length > 0) {
                    addView(ivAppIcon, layoutParams);
                }
            } catch (NullPointerException e) {
                Logger2.logError(TAG, "app_icon bitmap is missing!");
            }
        }

        // The listener is attached even when the logo was never added, so it only fires for a logo
        // that reached the layout.
        final ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        ivAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two clicks with the flag on fire the debug callback and reset the count. For
                // example, clicks 1 and 2 fire once, and clicks 3 and 4 fire again.
                if (clientConfig.getQwcbEnabled()) {
                    debugCounter++;
                    if (debugCounter == 2) {
                        debugCounter = 0;
                        iconBackListener.onDebugCounterReached();
                    }
                } else if (isSearch) {
                    iconBackListener.onBackClicked();
                }
            }
        });
    }

    /**
     * Top-right settings glyph, 30dp wide and 40dp tall, with a -5dp top margin lifting it above
     * the card's padding.
     */
    private void addSettingsIcon() {
        SvgFontView iconSettings = new SvgFontView(context);
        FrameLayout.LayoutParams settingsImgParams = new FrameLayout.LayoutParams(LOGO_DIMENS, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics())) : 0);
        settingsImgParams.gravity = Gravity.TOP | Gravity.RIGHT;
        settingsImgParams.setMargins(ICON_PADDING_LEFT, -(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics())) : 0), ICON_PADDING_RIGHT, 0);
        iconSettings.setLayoutParams(settingsImgParams);
        iconSettings.setClickable(true);
        iconSettings.setSize(30);
        iconSettings.setGravity(Gravity.CENTER);
        iconSettings.setIcon("\ue93c");
        iconSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acContentViewListener != null) {
                    AcContentViewListener listener = acContentViewListener;
                }
            }
        });
        // Uses the same spam colour choice as the other icons. Non-spam cards use the plain text
        // colour here, with no custom colour override.
        if (isSpam) {
            if (NumberValidator.isCia(readContextString(context))) {
                iconSettings.setTextColor(XMLAttributes.getInstance(context).getSecondarySpamIconColor());
            } else {
                iconSettings.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
            }
        } else {
            iconSettings.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        }
        DeviceUtils.setRippleBackground(context, iconSettings, true);
        addView(iconSettings);
    }

    /**
     * Bottom-left save/edit glyph. Which glyph is used depends on whether the number is already a
     * saved contact, and updateView() can later switch it to the saved state.
     */
    private void addSaveEditIcon() {
        saveEditFontView = new SvgFontView(context);
        RelativeLayout.LayoutParams saveEditIconParams = new RelativeLayout.LayoutParams(LOGO_DIMENS, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics())) : 0);
        saveEditIconParams.addRule(ALIGN_PARENT_BOTTOM);
        saveEditIconParams.addRule(ALIGN_PARENT_LEFT);
        // The 5dp bottom margin keeps the icon off the card's bottom edge, the same as the SMS
        // icon on the right.
        saveEditIconParams.setMargins(ICON_PADDING_LEFT, 0, ICON_PADDING_RIGHT, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics())) : 0);
        saveEditFontView.setLayoutParams(saveEditIconParams);
        saveEditFontView.setClickable(true);
        saveEditFontView.setSize(26);
        saveEditFontView.setGravity(Gravity.CENTER);
        if (isInContacts) {
            saveEditFontView.setIcon("\ue920");
            saveEditFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (acContentViewListener != null) {
                        AcContentViewListener listener = acContentViewListener;
                    }
                }
            });
            if (isSpam) {
                if (NumberValidator.isCia(readContextString(context))) {
                    saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getSecondarySpamIconColor());
                } else {
                    saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                }
            } else {
                // Colour fallbacks match the inline SMS glyph: a custom colour that fails to parse
                // falls back to the text colour, and no custom colour uses the icon colour.
                String customColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
                if (customColor != null && !customColor.isEmpty()) {
                    try {
                        saveEditFontView.setTextColor(Color.parseColor(customColor));
                    } catch (Exception e) {
                        Logger2.logError(TAG, "Failed to parse custom contactview save/edit icon color. Reverting back to default.");
                        saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
                    }
                } else {
                    saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
                }
            }
        } else {
            // Glyph for numbers not yet in contacts. It uses the same colour rules as the
            // saved-contact branch above.
            saveEditFontView.setIcon("\ue921");
            saveEditFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (acContentViewListener != null) {
                        AcContentViewListener listener = acContentViewListener;
                        SvgFontView view = saveEditFontView;
                    }
                }
            });
            if (isSpam) {
                if (NumberValidator.isCia(readContextString(context))) {
                    saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getSecondarySpamIconColor());
                } else {
                    saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                }
            } else {
                String customColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
                if (customColor != null && !customColor.isEmpty()) {
                    try {
                        saveEditFontView.setTextColor(Color.parseColor(customColor));
                    } catch (Exception e) {
                        Logger2.logError(TAG, "Failed to parse custom contactview save/edit icon color. Reverting back to default.");
                        saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
                    }
                } else {
                    saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
                }
            }
        }
        DeviceUtils.setRippleBackground(context, saveEditFontView, true);
        addView(saveEditFontView);
    }

    /**
     * Bottom-right SMS glyph, 30dp wide by 40dp tall, aligned to the parent's right and bottom.
     */
    private void addSmsIcon() {
        SvgFontView iconSettings = new SvgFontView(context);
        RelativeLayout.LayoutParams settingsImgParams = new RelativeLayout.LayoutParams(LOGO_DIMENS, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics())) : 0);
        settingsImgParams.addRule(ALIGN_PARENT_BOTTOM);
        settingsImgParams.addRule(ALIGN_PARENT_RIGHT);
        settingsImgParams.setMargins(ICON_PADDING_LEFT, 0, ICON_PADDING_RIGHT, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics())) : 0);
        iconSettings.setLayoutParams(settingsImgParams);
        iconSettings.setClickable(true);
        iconSettings.setSize(30);
        iconSettings.setGravity(Gravity.CENTER);
        iconSettings.setIcon("\ue906");
        iconSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acContentViewListener != null) {
                    AcContentViewListener listener = acContentViewListener;
                }
            }
        });
        // Colour choice mirrors the save/edit icon so both bottom corners always match.
        if (isSpam) {
            if (NumberValidator.isCia(readContextString(context))) {
                iconSettings.setTextColor(XMLAttributes.getInstance(context).getSecondarySpamIconColor());
            } else {
                iconSettings.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
            }
        } else {
            String customColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
            if (customColor != null && !customColor.isEmpty()) {
                try {
                    iconSettings.setTextColor(Color.parseColor(customColor));
                } catch (Exception e) {
                    Logger2.logError(TAG, "Failed to parse custom contactview sms icon color. Reverting back to default.");
                    iconSettings.setTextColor(XMLAttributes.getInstance(context).getTextColor());
                }
            } else {
                iconSettings.setTextColor(XMLAttributes.getInstance(context).getIconColor());
            }
        }
        DeviceUtils.setRippleBackground(context, iconSettings, true);
        addView(iconSettings);
    }

    /**
     * Switches the save/edit icon to its saved-contact glyph and colours, then shows the contact's
     * name. The contact must not be null, and a null name leaves the current text in place.
     */
    public void updateView(Contact contact) {
        saveEditFontView.setIcon("\ue920");
        saveEditFontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acContentViewListener != null) {
                    AcContentViewListener listener = acContentViewListener;
                }
            }
        });
        if (isSpam) {
            if (NumberValidator.isCia(readContextString(context))) {
                saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getSecondarySpamIconColor());
            } else {
                saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
            }
        } else {
            String customColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();
            if (customColor != null && !customColor.isEmpty()) {
                try {
                    saveEditFontView.setTextColor(Color.parseColor(customColor));
                } catch (Exception e) {
                    Logger2.logError(TAG, "Failed to parse custom contactview save/edit icon color. Reverting back to default.");
                    saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
                }
            } else {
                saveEditFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
            }
        }
        // Only the name text changes. The avatar, number and duration built in setViews() stay as
        // they were.
        if (contact.getName() != null) {
            nameTv.setText(contact.getName());
        }
    }

    // Invokes an encoded no-argument String method on the context via reflection.
    private static String readContextString(Context context) {
        // Derives a class name and a no-argument method name from the byte table, then invokes
        // that method on the context and returns its String result.
        try {
            // The offset seed is the key's low two bits, and the other two seeds come from table
            // element 38 and that value plus one.
            byte key = (byte) (stringKey & 3);
            byte first = stringTable[38];
            Class<?> cls = Class.forName(decodeString(key, first, (byte) (first + 1)));
            byte second = stringTable[38];
            return (String) cls.getMethod(decodeString(second, (byte) (second + 1), stringTable[38])).invoke(context);
        } catch (Throwable e) {
            // A failed reflective invoke wraps the method's own exception as the cause, so the
            // cause is rethrown when present and the original throwable otherwise.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    // Decodes an obfuscated string from stringTable.
    private static String decodeString(short offsetSeed, short valueSeed, short lengthSeed) {
        // Output length is 9 × lengthSeed + 14, so a seed of 0 gives 14 bytes. The first byte is 6
        // × valueSeed + 97, and reading starts at table index 26 − 22 × offsetSeed.
        int length = 9 * lengthSeed;
        length += 14;
        int index = -1;
        int value = 6 * valueSeed;
        value += 97;
        byte[] table = ContactView40.stringTable;
        int tablePos = 26 - 22 * offsetSeed;
        byte[] out = new byte[length];
        length--;
        int base = 0;
        int delta = 0;
        boolean emit;
        if (table == null) {
            base = tablePos;
            delta = length;
            emit = false;
        } else {
            emit = true;
        }
        // Alternates two steps: store the current byte, then compute the next byte as previous −
        // table[pos] − 8 while moving pos forward by one. It stops after storing the last byte.
        while (true) {
            if (emit) {
                index++;
                out[index] = (byte) value;
                if (index == length) {
                    // The high-byte-0 String constructor maps each byte b to the char b & 0xFF.
                    return new String(out, 0);
                }
                base = value;
                delta = table[tablePos];
                emit = false;
                continue;
            }
            tablePos++;
            value = base + -delta - 8;
            emit = true;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the original throwable propagates
        // unchanged. The RuntimeException return type lets callers write "throw sneakyThrow(...)"
        // so the compiler sees the path end.
        throw (T) thrown;
    }

}
