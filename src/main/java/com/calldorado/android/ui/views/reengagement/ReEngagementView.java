/*
 * Builds a horizontal LinearLayout that shows a re-engagement offer in one of two ways, chosen by
 * the ReEngagement type: a full-size banner image, or a row of icon, message text and a go-to-app
 * button. All views are built once by init, which both constructors call. Tapping the banner image
 * or the button calls a method on the view's context through reflection to get a package name. It
 * then starts that package's launcher activity with the offer's prefix path as data and records a
 * REENGAGE event through sendTrackingInfo. sendTrackingInfo reads call details from the intent
 * passed at construction. Each reflected class and method name is built at click or build time by
 * a decodeName routine from a byte table and seed arguments.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ReEngagementView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    private Button gotoAppBtn;
    /**
     * Row height for the icon and the text: 95 dp converted to pixels and rounded up, so a density
     * of 1.5 gives ceil(142.5) = 143 px. It stays 0 when the context is null.
     */
    private int height;
    private static final String TAG = ReEngagementView.class.getSimpleName();
    private Context context;
    /**
     * These hold the values passed to setPadding in init: 10 dp left and right for text types, and
     * 0 everywhere else.
     */
    private int paddingLeft,
            paddingRight,
            paddingTop,
            paddingBottom;
    /**
     * Read when the views are built and also each time a click happens (getPrefixPath, and getId
     * in sendTrackingInfo). Replacing it later changes what a tap launches and records, but not
     * what is shown.
     */
    private ReEngagement reEngagement;
    /**
     * Source of the "search" JSON extra and the "missedCall" flag that sendTrackingInfo reads each
     * time it records an event.
     */
    private Intent intent;

    // Encoded table and seed for the names used in reflective lookups
    private static byte[] nameData = {75, -25, -48, -20, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
            -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    /**
     * Read only by the static decodeName path in init; its low bit (nameSeed & 1) becomes one of
     * the seeds for the method name used in the drawable lookup.
     */
    private static int nameSeed = 231;

    /**
     * reEngagement is assigned before init runs because init reads it to decide the layout; a null
     * value leaves the view empty.
     */
    public ReEngagementView(Context context, ReEngagement reEngagement, Intent intent) {
        super(context);
        this.context = context;
        this.reEngagement = reEngagement;
        this.intent = intent;
        init(context, null);
    }

    public ReEngagementView(Context context, AttributeSet attrs, ReEngagement reEngagement,
                            Intent intent) {
        super(context, attrs);
        this.context = context;
        this.intent = intent;
        this.reEngagement = reEngagement;
        init(context, attrs);
    }

    /**
     * Only swaps the field: init is not called again, so nothing is added to or removed from the
     * view here.
     */
    public void setReEngagement(ReEngagement reEngagement) {
        this.reEngagement = reEngagement;
    }

    /**
     * Builds the whole view tree. Any Throwable, including the checked ones rethrown from the
     * reflective lookups, escapes through rethrow without a throws clause.
     */
    private void init(final Context context, final AttributeSet attrs) {
        try {
            if (reEngagement == null) {
                return;
            }

            Logger2.logDebug(TAG, "Re-Engagement: " + reEngagement);

            // applyDimension turns dp into pixels using the screen density, and Math.ceil rounds
            // up, so a fractional pixel never shrinks the size.
            height = context != null ? (int) Math.ceil(TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, context.getResources()
                            .getDisplayMetrics())) : 0;

            // Only the two text types get side padding (10 dp, for example 20 px at density 2.0);
            // banner and any other types get none.
            if (reEngagement.getType() == ReEngagement.ReEngagementType.DYNAMIC_TEXT
                    || reEngagement.getType() == ReEngagement.ReEngagementType.STATIC_TEXT) {
                paddingLeft = context != null ? (int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
                                .getDisplayMetrics())) : 0;
                paddingTop = context != null ? (int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources()
                                .getDisplayMetrics())) : 0;
                paddingRight = context != null ? (int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
                                .getDisplayMetrics())) : 0;
                paddingBottom = context != null ? (int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources()
                                .getDisplayMetrics())) : 0;
            } else {
                paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
            }

            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            setBackgroundColor(Color.TRANSPARENT);
            // A fixed 95 dp height applies to banner types; the icon-and-text path replaces these
            // params with MATCH_PARENT in both directions.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

            // This first image view is built for every type and gets a click listener, but it
            // receives no image here.
            imageView = new ImageView(context);

            imageView.setContentDescription("Developer Image");
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                // This table and seed belong to the listener and shadow the outer static ones of
                // the same name, so this decodeName reads only this array.
                private final byte[] nameData = {80, 100, -121, -79, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7,
                        17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
                private int nameSeed = 45;

                @Override
                public void onClick(View v) {
                    try {
                        PackageManager manager = ReEngagementView.this.getContext()
                                .getPackageManager();
                        Intent i;

                        try {
                            Context ownContext = ReEngagementView.this.getContext();
                            String targetPackage;
                            // Reflective lookup on the context; the names are decoded at runtime
                            try {
                                // The seeds for the class name come from this listener's nameSeed;
                                // those for the method name come from entries of its own table.
                                byte lengthKey = (byte) (nameSeed & 3);
                                byte offsetKey = (byte) -lengthKey;
                                targetPackage = (String) Class.forName(decodeName(lengthKey, offsetKey, (byte) -offsetKey))
                                        .getMethod(decodeName((byte) nameData[38], (byte) nameData[4],
                                                (byte) nameData[38]), null)
                                        .invoke(ownContext, null);
                            } catch (Throwable e) {
                                // When a reflective call fails inside the invoked method, the real
                                // exception arrives wrapped as the cause, so it is rethrown
                                // unwrapped; any other failure is rethrown as it is.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }

                            // getLaunchIntentForPackage returns null when the package has no
                            // launcher activity; that case is turned into NameNotFoundException,
                            // so the tap ends quietly below.
                            i = manager.getLaunchIntentForPackage(targetPackage);
                            if (i == null)
                                throw new PackageManager.NameNotFoundException();
                            i.addCategory(Intent.CATEGORY_LAUNCHER);

                            // The offer's prefix path travels to the launched app as the intent's
                            // data URI.
                            i.setData(Uri.parse(reEngagement.getPrefixPath()));
                            ReEngagementView.this.getContext().startActivity(i);

                            // The event is recorded only after startActivity returns, so a tap
                            // that finds no launch intent records nothing.
                            sendTrackingInfo();
                        } catch (PackageManager.NameNotFoundException e) {
                            return;
                        }

                    } catch (Throwable undeclared) {
                        // Any other Throwable is rethrown unchanged through the generic rethrow
                        // helper, which lets onClick throw checked exceptions it does not declare.
                        throw rethrow(undeclared);
                    }
                }

                // Builds an ASCII string of 9·lengthSeed + 14 bytes. The first byte is 103 −
                // 6·valueSeed, and each following byte is the previous one plus the next table
                // entry minus 8, reading from index offsetSeed + 5 onward. With lengthSeed 1, for
                // example, the string has 23 characters.
                private String decodeName(int lengthSeed, int offsetSeed, int valueSeed) {
                    int length = 9 * lengthSeed + 14;
                    byte[] table = nameData;
                    int value = 103 - 6 * valueSeed;
                    int index = offsetSeed + 4;
                    byte[] out = new byte[length];
                    if (table == null) {
                        value = index + length - 8;
                    }
                    int pos = 0;
                    while (true) {
                        index++;
                        out[pos] = (byte) value;
                        if (++pos == length) {
                            // The String(byte[], int hibyte) constructor makes each char from its
                            // byte, using 0 as the high byte, so no charset decoding takes place.
                            return new String(out, 0);
                        }
                        value = value + table[index] - 8;
                    }
                }

                // The cast to T is erased at runtime, so any Throwable is thrown as it is; the
                // RuntimeException return type only lets callers write throw rethrow(x).
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // addView(View, int, int) takes width then height, so this view is added with width 0
            // and full parent height.
            addView(imageView, 0, LayoutParams.MATCH_PARENT);

            // Every type that is not a banner gets the icon, text and button row; the two banner
            // types skip ahead to the full-size banner code.
            if (reEngagement.getType() != ReEngagement.ReEngagementType.DYNAMIC_BANNER
                    && reEngagement.getType() != ReEngagement.ReEngagementType.STATIC_BANNER) {

                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                setBackgroundColor(Color.TRANSPARENT);

                // Set only when a named XML drawable cannot be found; it then keeps the icon out
                // of the row.
                boolean emptyImage = false;

                imageView = new ImageView(context);
                byte[] imageData;
                // Icon sources are tried in a fixed order: the offer's own banner bytes, then a
                // drawable named by the current XML attributes, then the icon bytes from
                // XMLAttributes.
                if (reEngagement.hasBanner()) {
                    if ((imageData = reEngagement.getBanner()) != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        imageView.setImageBitmap(bitmap);
                    }

                } else {
                    if (XMLAttributes.getInstance(context).hasXml()) {
                        int imageId = 0;

                        Resources resources = this.getResources();
                        String xmlName = XMLAttributes.getInstance(context).getCurrentXml();
                        Context ownContext = this.getContext();
                        String ownPackage;
                        // Reflective lookup on the context; the names are decoded at runtime
                        try {
                            // This lookup uses the static decodeName and the class-level table,
                            // not the listeners' tables.
                            byte tableByte = (byte) nameData[38];
                            Class<?> targetClass = Class.forName(decodeName(tableByte, (byte) (tableByte + 1),
                                    (byte) nameData[38]));
                            byte valueKey = (byte) (nameSeed & 1);
                            byte offsetKey = (byte) nameData[38];
                            ownPackage = (String) targetClass.getMethod(decodeName(valueKey, offsetKey,
                                    (byte) (offsetKey + 1)), null).invoke(ownContext, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // getIdentifier returns 0 when no drawable of that name exists in the
                        // package returned by the reflective call, and that is what the check
                        // below tests.
                        imageId = resources.getIdentifier(
                                xmlName,
                                "drawable",
                                ownPackage);

                        if (imageId != 0) {
                            imageView.setImageResource(imageId);
                        } else {
                            emptyImage = true;
                        }
                    } else {
                        if ((imageData = XMLAttributes.getInstance(context).getIconBytes()) != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }

                imageView.setContentDescription("Developer Image");

                // The 15 dp right padding keeps the icon apart from the text next to it.
                imageView.setPadding(
                        0,
                        0,
                        context != null ? (int) Math.ceil(TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources()
                                        .getDisplayMetrics())) : 0, 0);
                // Width 0 with a weight lets LinearLayout share the width left after the
                // fixed-size button: the icon has weight 1 and the text weight 2, so 300 px of
                // spare width gives 100 px to the icon and 200 px to the text.
                LayoutParams paramsPfp = new LayoutParams(0, height);
                paramsPfp.weight = 1.0f;
                imageView.setClickable(false);

                // emptyImage can only be true when there is no banner, so this leaves the icon out
                // exactly when the named drawable was missing.
                if (!(emptyImage && !reEngagement.hasBanner())) {
                    addView(imageView, paramsPfp);
                }

                textView = new TextView(context);
                textView.setText(reEngagement.getMessage());

                textView.setPadding(
                        0,
                        0,
                        context != null ? (int) Math.ceil(TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources()
                                        .getDisplayMetrics())) : 0, 0);
                // 20 sp scales with the user's font-size setting, unlike the dp sizes used for the
                // layout.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // The text colour comes from XMLAttributes, so it follows the host's configured
                // theme and not a fixed value.
                textView.setTextColor(XMLAttributes.getInstance(context).getReEngagementTextColor());
                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                LayoutParams paramsText = new LayoutParams(0, height);
                paramsText.weight = 2.0f;

                addView(textView, paramsText);

                gotoAppBtn = createGoToAppButton(context, attrs);

                // One 10 dp value serves as padding on all four sides of the button.
                int x = context != null ? (int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
                                .getDisplayMetrics())) : 0;

                gotoAppBtn.setPadding(x, x, x, x);

                LayoutParams paramsBtn = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                // The button is added with a fixed 90 × 40 dp size and no weight, so its width
                // does not depend on the length of its text.
                LayoutParams paramsImageView = new LayoutParams(
                        getContext() != null ? (int) Math.ceil(TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getContext()
                                        .getResources().getDisplayMetrics())) : 0,
                        getContext() != null ? (int) Math.ceil(TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext()
                                        .getResources().getDisplayMetrics())) : 0);
                paramsBtn.weight = 1.0f;

                addView(gotoAppBtn, paramsImageView);
                // The return keeps the icon-and-text layout from falling through into the banner
                // code below.
                return;
            }

            // Banner path: a single full-size image view, scaled with FIT_XY to fill the whole
            // view.
            imageView = new ImageView(context);

            byte[] imageData;

            // The click listener is attached only when banner bytes exist; without them a blank,
            // non-clickable image view is still added below.
            if ((imageData = reEngagement.getBanner()) != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                imageView.setImageBitmap(bitmap);

                imageView.setContentDescription("Developer Image");
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                imageView.setClickable(true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    // As with the first listener, this table and seed shadow the outer static
                    // ones, and this listener's decodeName reads only this array.
                    private final byte[] nameData = {104, -42, 28, 110, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14,
                            -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27,
                            20, 0};
                    private int nameSeed = 247;

                    @Override
                    public void onClick(View v) {
                        try {
                            PackageManager manager = ReEngagementView.this.getContext()
                                    .getPackageManager();
                            Intent i;

                            try {
                                Context ownContext = ReEngagementView.this.getContext();
                                String targetPackage;
                                // Reflective lookup on the context; the names are decoded at runtime
                                try {
                                    byte tableByte = (byte) nameData[38];
                                    byte nextByte = (byte) (tableByte + 1);
                                    Class<?> targetClass = Class.forName(decodeName(tableByte, nextByte,
                                            (byte) nextByte));
                                    byte lengthKey = (byte) (nameSeed & 1);
                                    byte offsetKey = (byte) nameData[38];
                                    targetPackage = (String) targetClass.getMethod(decodeName(lengthKey, offsetKey,
                                            (byte) offsetKey), null).invoke(ownContext, null);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }

                                // The launch steps match the first listener: no launch intent
                                // means no activity and no event, and the event is recorded only
                                // after startActivity returns.
                                i = manager.getLaunchIntentForPackage(targetPackage);
                                if (i == null)
                                    throw new PackageManager.NameNotFoundException();
                                i.addCategory(Intent.CATEGORY_LAUNCHER);

                                i.setData(Uri.parse(reEngagement.getPrefixPath()));
                                ReEngagementView.this.getContext().startActivity(i);

                                sendTrackingInfo();
                            } catch (PackageManager.NameNotFoundException e) {
                                return;
                            }

                        } catch (Throwable undeclared) {
                            throw rethrow(undeclared);
                        }
                    }

                    // Builds 23 − 9·lengthSeed bytes. The first byte is 103 − 6·valueSeed, and
                    // each following byte adds table[index] − 8, starting at index 26 −
                    // 22·offsetSeed. lengthSeed 1 gives 14 bytes.
                    private String decodeName(byte lengthSeed, int offsetSeed, short valueSeed) {
                        byte[] table = nameData;
                        int index = 26 - 22 * offsetSeed;
                        int length = 23 - 9 * lengthSeed;
                        int value = 103 - 6 * valueSeed;
                        byte[] out = new byte[length];
                        int last = length - 1;
                        if (table == null) {
                            value = index + value - 8;
                            index++;
                        }
                        int pos = 0;
                        while (true) {
                            out[pos] = (byte) value;
                            if (pos == last) {
                                return new String(out, 0);
                            }
                            pos++;
                            value = value + table[index++] - 8;
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }
            // Added with MATCH_PARENT in both directions, so the banner fills the view's 95
            // dp-high layout.
            addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds the go-to-app button. The attrs from construction are passed to the Button, and the
     * click listener launches the target package.
     */
    private Button createGoToAppButton(final Context context, final AttributeSet attrs) {
        Button b = new Button(context, attrs);

        b.setText("Go to app");
        b.setContentDescription("Go to app button");
        b.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getButtonTextSize());
        // This localized label replaces the fixed "Go to app" text set above; the content
        // description stays in English.
        b.setText(StringsRegistry.getStringsForLocale(context).goToApp);
        b.setGravity(Gravity.CENTER);

        b.setOnClickListener(new OnClickListener() {
            private final byte[] nameData = {29, -63, 111, 115, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                    -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20,
                    0};
            private int nameSeed = 53;

            @Override
            public void onClick(View v) {
                try {
                    PackageManager manager = ReEngagementView.this.getContext().getPackageManager();
                    Intent i;
                    try {
                        // Unlike the image listeners, the button records the event before the
                        // lookup, so a tap is recorded even when no launch intent is found.
                        sendTrackingInfo();
                        Context ownContext = ReEngagementView.this.getContext();
                        String targetPackage;
                        // Reflective lookup on the context; the names are decoded at runtime
                        try {
                            byte tableByte = (byte) nameData[38];
                            byte nextByte = (byte) (tableByte + 1);
                            Class<?> targetClass = Class.forName(decodeName(tableByte, nextByte, (byte) nextByte));
                            byte lengthKey = (byte) (nameSeed & 3);
                            byte valueKey = (byte) nameData[38];
                            targetPackage = (String) targetClass.getMethod(decodeName(lengthKey, valueKey,
                                    (byte) valueKey), null).invoke(ownContext, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        i = manager.getLaunchIntentForPackage(targetPackage);
                        if (i == null)
                            throw new PackageManager.NameNotFoundException();
                        i.addCategory(Intent.CATEGORY_LAUNCHER);

                        i.setData(Uri.parse(reEngagement.getPrefixPath()));
                        ReEngagementView.this.getContext().startActivity(i);
                    } catch (PackageManager.NameNotFoundException e) {
                        return;
                    }

                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Same length and start formulas as the banner listener's decodeName, but each
            // following byte subtracts table[index] and then 8, so this table only gives the
            // intended names when read with subtraction.
            private String decodeName(short lengthSeed, short valueSeed, short offsetSeed) {
                int index = 26 - 22 * offsetSeed;
                int value = 103 - 6 * valueSeed;
                byte[] table = nameData;
                int length = 23 - 9 * lengthSeed;
                byte[] out = new byte[length];
                int last = length - 1;
                if (table == null) {
                    value = value - last - 8;
                    index++;
                }
                int pos = 0;
                while (true) {
                    out[pos] = (byte) value;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    pos++;
                    value = value - table[index++] - 8;
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        return b;
    }

    /**
     * Builds a gradient button background with a 1 dp stroke (ceil, so density 1.5 gives 2 px) and
     * corner radius r in pixels. The "disabled" colours are the ones shown while the button is
     * pressed.
     */
    private StateListDrawable createButtonBg(Context context, final int[] enabledColors,
                                             final int[] disabledColors, final int strokeColor, final float r) {
        GradientDrawable enabled = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                enabledColors);

        enabled.setShape(GradientDrawable.RECTANGLE);
        enabled.setStroke(context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources()
                        .getDisplayMetrics())) : 0, strokeColor);
        enabled.setCornerRadius(r);

        GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                disabledColors);

        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setStroke(context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources()
                        .getDisplayMetrics())) : 0, strokeColor);
        pressed.setCornerRadius(r);

        StateListDrawable bgStates = new StateListDrawable();

        // StateListDrawable uses the first state set that matches. A pressed button is also
        // enabled, so the pressed entry must come first or it would never show.
        bgStates.addState(new int[]{
                android.R.attr.state_pressed
        }, pressed);

        bgStates.addState(new int[]{
                android.R.attr.state_enabled
        }, enabled);

        return bgStates;
    }

    private void sendTrackingInfo() {
        // Reads the call data from the intent given at construction, whose search the screen's
        // starters put as JSON. missedCall defaults to false, which records the COMPLETED screen.
        Search search = null;
        try {
            // A missing extra (new JSONObject(null)) or malformed JSON is logged, and search stays
            // null.
            search = Search.fromJson(new JSONObject(intent.getStringExtra("search")));
        } catch (JSONException | NullPointerException e) {
            Logger2.logError(TAG, "search extra not read: " + e.getMessage());
        }
        Item info = Search.getFirstItem(search);
        // Nothing is recorded when there is no item or the item has no phones.
        if (info == null || info.getPhones() == null || info.getPhones().size() == 0) {
            return;
        }
        boolean missedCall = intent.getBooleanExtra("missedCall", false);

        String phoneNumber = ((Phone) info.getPhones().get(0)).getNumber();
        // Only the first phone's number is looked up in the device contacts; any match marks the
        // call as coming from a known contact.
        final Object contact = ContactApi.getApi().getContactByPhone(this.getContext(), phoneNumber);

        final boolean isInPhoneContacts = (contact != null);
        boolean isBusiness = info != null && info.getBusiness();

        // The direction comes from the application's current phone state at the moment of the
        // click, not from the intent.
        boolean isIncoming =
                CalldoradoApplication.getInstance(context.getApplicationContext())
                        .getPhoneState().isIncoming();

        // Setting the zone changes the shared EventModel.DATE_FORMAT for every other user of it as
        // well; the timestamp is then written in UTC.
        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());

        // The insert also needs a non-null first phone number, even though the contact lookup
        // above has already used that number.
        if (info.getPhones() != null &&
                info.getPhones().size() > 0 &&
                ((Phone) info.getPhones().get(0)).getNumber() != null) {

            DaoManager.getInstance(context.getApplicationContext()).insertEvent(
                    new EventModel(
                            (missedCall ?
                                    EventModel.Screen.MISSED :
                                    EventModel.Screen.COMPLETED),
                            isBusiness,
                            isIncoming,
                            isInPhoneContacts,
                            EventModel.Action.REENGAGE,
                            date,
                            this.reEngagement.getId(),
                            ""));
        }
    }

    /**
     * The class-level decoder. It builds 23 − 9·lengthSeed bytes from class nameData: the first
     * byte is 6·valueSeed + 97, and each following byte adds table[index] − 8, starting at index
     * 26 − 22·offsetSeed.
     */
    private static String decodeName(int valueSeed, byte offsetSeed, int lengthSeed) {
        byte[] table = nameData;
        int length = 23 - 9 * lengthSeed;
        int index = 26 - 22 * offsetSeed;
        int value = 6 * valueSeed + 97;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            index++;
            value = last + value - 8;
        }
        // pos starts at −1 because it is incremented before each write, so the first byte goes to
        // position 0.
        int pos = -1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + table[index++] - 8;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
