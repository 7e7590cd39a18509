/*
 * Builds a horizontal bar of icon buttons, one per QuickActionItem, for the call screen and its
 * WIC variant. init stores the context, listener, spam flag and search result, colours the bar and
 * copies the item list, then calls setView. setView makes one SvgFontView per item and chooses its
 * glyph, click handler and colour by item type before adding it to the bar. When the spam flag is
 * set, most icons take their colour from a string fetched by reflection on the Context and checked
 * with NumberValidator. WIC click handlers forward to QuickActionListener only outside preview
 * mode, and setSpamIcons rebuilds every icon in spam colours.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.NumberValidator;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.animation.AnimationCompat;
import com.calldorado.data.NumberMapCache;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;

/**
 * A view where the icons are displayed
 *
 */
public class QuickActionView extends LinearLayout {

    /**
     * Item type codes that setView matches against QuickActionItem.getType(). Each code is also
     * stored as its view's tag. Call, save and edit get glyphs but click handlers that do nothing,
     * and record only gets a glyph and handler when shouldShowRecordIcon is set.
     */
    public static final int MENU_CALL        = 0;
    public static final int MENU_SMS         = 1;
    public static final int MENU_SAVE        = 2;
    public static final int MENU_EDIT        = 3;
    public static final int MENU_BLOCK       = 4;
    public static final int MENU_WIC_SMS     = 5;
    public static final int MENU_WIC_MUTE    = 6;
    public static final int MENU_WIC_REMINDER= 7;
    public static final int MENU_WIC_HANGUP  = 8;
    public static final int MENU_WIC_RECORD  = 9;
    public static final int MENU_WIC_CUSTOM  = 10;
    /**
     * Shared container for MENU_WIC_CUSTOM items. It is built on the first custom item and then
     * reused, so only the first custom item's view is ever placed in it. It also survives rebuilds
     * by setSpamIcons.
     */
    private LinearLayout customViewLayout;

    /**
     * Private list owned by this view. init clears and refills it, so later changes to the
     * caller's list do not change the bar, but the items themselves are shared and setView calls
     * setView on them.
     */
    private ArrayList<QuickActionItem> menuList = new ArrayList<QuickActionItem>();
    /**
     * Read only by setView when icons are built. Changing it has no visible effect until the bar
     * is rebuilt.
     */
    private boolean isSpam = false;

    /**
     * Points at the view built by the most recent loop pass, including the unused one made for a
     * custom item. The block click handler's null check reads this field when the tap happens, not
     * when the handler is built.
     */
    private SvgFontView svgFontView;
    private QuickActionListener quickActionListener;
    private boolean isNativeActionAdded = false;
    private Context context;
    private Search search;
    private ClientConfig cfg;

    /**
     * Set once in init. When false, a record item gets no glyph and no click handler, but it is
     * still added as a blank, clickable cell.
     */
    private boolean shouldShowRecordIcon =false;
    private static final String TAG = "QuickActionView";


    /**
     * The view of the MENU_WIC_RECORD item. The record click handler reads this field when tapped,
     * so with several record items the last one built is the one that changes.
     */
    private SvgFontView recordingFontView;

    /**
     * Constructor
     *
     * @param context              A context
     * @param menuList             A list of menu item to show in bottom bar
     * @param quickActionListener  A listener to handle click event
     * @param isSpam               To determine if the number is spam or not, used to change color
     * @param search               The result for the current call
     * @param shouldShowRecordIcon Whether the record item gets its icon and click handler
     */
    public QuickActionView(Context context, ArrayList<QuickActionItem> menuList,
                           QuickActionListener quickActionListener, boolean isSpam, Search search,
                           boolean shouldShowRecordIcon) {
        super(context);
        // All setup, including building every icon, runs in init, so the bar is complete when the
        // constructor returns.
        init(context, menuList, search, quickActionListener, isSpam, shouldShowRecordIcon);
    }

    /**
     * Fields must be assigned before setView runs, because setView reads context, isSpam and
     * search directly, and the handlers it creates read quickActionListener and cfg when tapped.
     */
    private void init(final Context context, ArrayList<QuickActionItem> menuList,
                      Search search, final QuickActionListener listener, boolean isSpam, boolean showrecord) {
        this.context = context;
        this.quickActionListener = listener;
        this.isSpam = isSpam;
        this.search = search;

        this.shouldShowRecordIcon = showrecord;



        LayoutParams viewLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getIconBarHeight()
                        + DeviceUtils.dpToPx(2, context), context));
        setLayoutParams(viewLayout);

        // The bar and each icon's pressed selector use the same background colour: the spam
        // variant when isSpam is set, otherwise the normal one.
        setOrientation(LinearLayout.HORIZONTAL);
        if (isSpam) {
            setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionsBgColorSpam());
        } else {
            setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionsBgColor());
        }

        // Clearing before copying makes the list match the argument exactly. An empty list gives
        // an empty bar, and a null list makes addAll throw a NullPointerException.
        this.menuList.clear();
        this.menuList.addAll(menuList);
        // cfg is read by the WIC click handlers when a tap happens, to check preview mode. It must
        // be set before any icon can be tapped.
        cfg = CalldoradoApplication.getInstance(context).getClientConfig();
        setView();
    }

    /**
     * Only stores the flag. Existing icons keep their colours, and nothing here rebuilds them.
     */
    public void setIsSpam(boolean isSpam) {
        this.isSpam = isSpam;
    }

    /**
     * Forces spam mode and rebuilds. removeAllViews detaches the old icons and the custom
     * container, so setView makes fresh icons, points each item at its new view, and re-adds the
     * container because it has no parent again.
     */
    public void setSpamIcons() {
        isSpam = true;
        removeAllViews();
        setView();
    }

    /**
     * Builds and adds one cell per item, in list order. Any Throwable, including checked ones
     * rethrown by the reflection blocks, is caught at the end and rethrown unchecked. That is what
     * lets the inner blocks use "throw cause" without declaring it.
     */
    private void setView() {
        try {
            for (QuickActionItem menuItem : menuList) {
                // A fresh view is made for every item, even a custom one whose view is then never
                // added.
                svgFontView = new SvgFontView(context);

                // Width 0 with weight 1 makes the cells share the bar's width equally; four items
                // each get a quarter. The same params object is reused for the custom container.
                LayoutParams iconLayout = new LayoutParams(0,
                        DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getIconBarHeight(), context), 1);
                svgFontView.setLayoutParams(iconLayout);
                svgFontView.setClickable(true);
                // The type code on the tag lets other code tell which action a view belongs to.
                svgFontView.setTag(menuItem.getType());
                svgFontView.setSize(30);
                svgFontView.setGravity(Gravity.CENTER);

                // The pressed selector is built from the bar's background colour at 0.8 alpha,
                // matching the spam or normal background chosen in init.
                if (isSpam) {
                    DeviceUtils.setBackgroundCompat(svgFontView,
                            DeviceUtils.createColorSelector(DeviceUtils.applyAlpha(
                                    XMLAttributes.getInstance(context).getQuickActionsBgColorSpam(), 0.8f), 0));
                } else {
                    DeviceUtils.setBackgroundCompat(svgFontView, DeviceUtils.createColorSelector(
                            DeviceUtils.applyAlpha(XMLAttributes.getInstance(context).getQuickActionsBgColor(),
                                    0.8f), 0));
                }

                Logger2.logDebug("QAV", "setView() isSpam = " + isSpam);
                // Each case sets a glyph, a click handler and a text colour. A type without a case
                // gets none of these, but still falls through to the code below and is added as a
                // blank cell.
                switch (menuItem.getType()) {
                    case MENU_CALL:
                        svgFontView.setIcon("\ue91b");
                        // An empty listener still makes the view handle and consume the tap, which
                        // is all this icon does here.
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click is consumed without further action
                            }
                        });

                        // In spam mode the colour depends on a runtime string: the normal icon
                        // colour if NumberValidator accepts it, otherwise the spam icon colour.
                        if (isSpam) {
                            String contextValue;
                            try {
                                // Reads indices from encodedStrings, decodes a class name and a
                                // method name with decodeString, loads the class, and calls that
                                // no-argument method on the context, casting the result to String.
                                // The same steps repeat for each spam-coloured case and run again
                                // on every build.
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                // Reflective invoke wraps failures in an exception whose cause is
                                // the real error, so the cause is rethrown when present. Otherwise
                                // the original throwable is rethrown, and both reach the catch
                                // around the whole loop.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // If the value passes NumberValidator, the icon gets the normal
                            // getQuickActionsIconColor colour; otherwise it gets getSpamIconColor.
                            if (NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        break;
                    case MENU_SMS:
                        svgFontView.setIcon("\ue906");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With no listener the tap is consumed and ignored. This handler
                                // does not check preview mode, unlike the WIC SMS handler.
                                if (quickActionListener != null) {
                                    quickActionListener.onSmsClicked();
                                }
                            }
                        });

                        if (isSpam) {
                            String contextValue;
                            try {
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        break;
                    case MENU_SAVE:
                        svgFontView.setIcon("\ue921");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click is consumed without further action
                            }
                        });

                        if (isSpam) {
                            String contextValue;
                            try {
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        break;
                    case MENU_EDIT:
                        svgFontView.setIcon("\ue920");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click is consumed without further action
                            }
                        });

                        if (isSpam) {
                            String contextValue;
                            try {
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        break;
                    case MENU_BLOCK:
                        svgFontView.setIcon("\ue939");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Calls onBlockClicked only when a listener exists and the
                                // svgFontView field is non-null at the time of the tap.
                                if (quickActionListener != null && svgFontView != null) {
                                    quickActionListener.onBlockClicked();
                                }
                            }
                        });

                        if (isSpam) {
                            String contextValue;
                            try {
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // The condition is the reverse of the other cases, but the mapping is
                            // the same: an invalid value gives getSpamIconColor, a valid one
                            // gives getQuickActionsIconColor.
                            if (!NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        // The blocked state is looked up in the cached number map using the
                        // current phone number. With a search result, the number is first
                        // formatted with it; without one, the raw number is used. Either way, the
                        // key must match the map's key format to be found.
                        NumberMapCache numberMapCache = CalldoradoApplication.getInstance(
                                context).getNumberMapCache();
                        boolean isBlocked=false;
                        if (search != null) {
                            isBlocked = (numberMapCache.getNumberMap().containsKey(
                                    DeviceUtils.formatPhoneNumber(context, CalldoradoApplication.getInstance(
                                            context).getPhoneState().getPhoneNumber(), search)));
                        } else {
                            isBlocked = (numberMapCache.getNumberMap().containsKey(
                                            CalldoradoApplication.getInstance(
                                                    context).getPhoneState().getPhoneNumber()));
                        }


                        Logger2.logDebug("QuickActionView", "isBlocked = " + isBlocked + ",        phoneNo = "
                                + CalldoradoApplication.getInstance(context).getPhoneState()
                                .getPhoneNumber());
                        // A blocked number shows the block icon at half alpha, otherwise at full
                        // alpha. A rebuild recomputes this, so the icon reflects the cache at
                        // build time only.
                        if (isBlocked) {
                            // When AnimationCompat.NEEDS_PROXY is set, alpha is applied through
                            // AnimationCompat.animate; otherwise View.setAlpha is called directly.
                            if (AnimationCompat.NEEDS_PROXY) {
                                AnimationCompat.animate(svgFontView).setAlpha(0.5f);
                            } else {
                                svgFontView.setAlpha(0.5f);
                            }
                        } else {
                            if (AnimationCompat.NEEDS_PROXY) {
                                AnimationCompat.animate(svgFontView).setAlpha(1.0f);
                            } else {
                                svgFontView.setAlpha(1.0f);
                            }
                        }

                        break;
                    case MENU_WIC_SMS:
                        svgFontView.setIcon("\ue906");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // In WIC preview mode, taps reach neither the listener nor the
                                // stats broadcast. Outside preview, the listener runs first and
                                // then a "wic_click_sms" event is broadcast.
                                if (quickActionListener != null && !cfg.isWicPreview()) {
                                    quickActionListener.onSmsClicked();
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_click_sms");
                                }
                            }
                        });

                        if (isSpam) {
                            String contextValue;
                            try {
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        break;
                    case MENU_WIC_MUTE:
                        svgFontView.setIcon("\ue902");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same preview gating as the WIC SMS handler, forwarding to
                                // onSilentClicked and broadcasting "wic_click_silent".
                                if (quickActionListener != null && !cfg.isWicPreview()) {
                                    quickActionListener.onSilentClicked();
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_click_silent");
                                }
                            }
                        });

                        if (isSpam) {
                            String contextValue;
                            try {
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        break;
                    case MENU_WIC_REMINDER:
                        svgFontView.setIcon("\ue91f");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same preview gating, forwarding to onReminderClicked and
                                // broadcasting "wic_click_reminder".
                                if (quickActionListener != null && !cfg.isWicPreview()) {
                                    quickActionListener.onReminderClicked();
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_click_reminder");
                                }
                            }
                        });

                        if (isSpam) {
                            String contextValue;
                            try {
                                byte classLengthIndex = (byte) (encodedStrings[5] - 1);
                                byte classOffsetIndex = encodedStrings[38];
                                Class<?> targetClass = Class.forName(decodeString(classLengthIndex,
                                        classOffsetIndex, (byte) (classOffsetIndex + 1)));
                                byte methodLengthIndex = encodedStrings[38];
                                contextValue = (String) targetClass.getMethod(decodeString(methodLengthIndex,
                                        (byte) (methodLengthIndex + 1), encodedStrings[38])).invoke(context);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (NumberValidator.isCia(contextValue)) {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getQuickActionsIconColor());
                            } else {
                                svgFontView.setTextColor(XMLAttributes.getInstance(
                                        context).getSpamIconColor());
                            }
                        } else {
                            svgFontView.setTextColor(XMLAttributes.getInstance(context).getQuickActionsIconColor());
                        }

                        break;
                    case MENU_WIC_HANGUP:
                        svgFontView.setIcon("\ue91c");
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same preview gating, forwarding to onEndCallClicked and
                                // broadcasting "wic_click_endcall".
                                if (quickActionListener != null && !cfg.isWicPreview()) {
                                    quickActionListener.onEndCallClicked();
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_click_endcall");
                                }
                            }
                        });
                        // The hang-up icon always uses the getWicHangupColor colour, whatever the spam
                        // state.
                        svgFontView.setTextColor(XMLAttributes.getInstance(context).getWicHangupColor());
                        break;

                    case MENU_WIC_RECORD:
                        // The view is remembered before the visibility check, so recordingFontView
                        // is set even when no glyph or handler is attached.
                        recordingFontView = svgFontView;

                        if(shouldShowRecordIcon) {
                            Logger2.logDebug(TAG, "Clicked record icon");
                            svgFontView.setIcon("\ue933");
                            svgFontView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((TextView) recordingFontView).setTextColor(Color.parseColor("#6CF70E"));
                                    // On the first tap the icon turns green and stops being
                                    // clickable, so onRecordClicked fires at most once per built
                                    // view. Only a rebuild through setSpamIcons makes a fresh
                                    // clickable icon. The colour changes even when no listener is
                                    // set.
                                    recordingFontView.setClickable(false);
                                    if (quickActionListener != null) {
                                        quickActionListener.onRecordClicked();
                                    }

                                }
                            });
                        }


                        break;
                    case MENU_WIC_CUSTOM:
                        // The container gets 5 dp padding on every side, centred content, and the
                        // shared cell layout params. Its content comes from the item's own view
                        // rather than an icon.
                        if (customViewLayout == null) {
                            int padding = DeviceUtils.dpToPx(5, context);
                            customViewLayout = new LinearLayout(context);
                            customViewLayout.setGravity(Gravity.CENTER);
                            customViewLayout.setPadding(padding, padding, padding, padding);
                            customViewLayout.setLayoutParams(iconLayout);
                            customViewLayout.addView(menuItem.getView());
                        }

                        break;
                }

                // A custom item shows the shared container, added once, instead of the icon view,
                // and setView is not called for it. Any type without a case above still gets a
                // blank, bound icon view added here.
                if (menuItem.getType() == MENU_WIC_CUSTOM) {
                    // A container already attached by an earlier custom item is not added a second
                    // time, since a view can have only one parent.
                    if (customViewLayout.getParent() == null) {
                        addView(customViewLayout);
                    }
                } else {
                    // The item keeps a reference to its current view, replaced on every rebuild.
                    // The ripple background is applied after the selector background set earlier
                    // in the loop.
                    menuItem.setView(svgFontView);
                    DeviceUtils.setRippleBackground(context, svgFontView, true);

                    addView(svgFontView);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the caught throwable unchanged, without wrapping it. The "throw" keyword
            // only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the view from the last loop pass of the most recent build, or null if no item has
     * been built yet.
     */
    public SvgFontView getSvgFontView() {
        return svgFontView;
    }

    /**
     * Callbacks fired by the icons: SMS by both MENU_SMS and MENU_WIC_SMS, block by MENU_BLOCK,
     * silent by MENU_WIC_MUTE, reminder by MENU_WIC_REMINDER, end call by MENU_WIC_HANGUP and
     * record by MENU_WIC_RECORD. Call, save and edit trigger none.
     */
    public interface QuickActionListener {
        void onSmsClicked();
        void onBlockClicked();
        void onSilentClicked();
        void onReminderClicked();
        void onEndCallClicked();

        void onRecordClicked();
    }



    /**
     * Fixed table read by decodeString as per-character deltas, and directly by setView to derive
     * decodeString's arguments.
     */
    private static final byte[] encodedStrings = { 29, -128, 35, -82, -21,
            2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
            -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6,
            -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20,
            0, };

    private static int defaultSize = 140;

    /**
     * Rebuilds an obfuscated string from the encoded table.
     */
    private static String decodeString(byte lengthIndex, short offsetIndex, short seed) {
        // The output length is 9 * lengthIndex + 14 bytes, so lengthIndex 0 gives 14 bytes.
        // Reading starts at table index 22 * offsetIndex + 4, and the first byte is 103 - 6 * seed
        // before any table read. Each later byte is the previous value minus the current table
        // entry minus 8, so a string of n bytes reads n - 1 consecutive entries.
        int value = 103 - 6 * seed;
        int position = 22 * offsetIndex + 4;
        byte[] result = new byte[9 * lengthIndex + 14];
        int lastIndex = result.length - 1;
        int index = 0;
        while (true) {
            result[index] = (byte) value;
            // The byte is stored before the end check, so the last position is filled before
            // returning and no extra table entry is read.
            if (index == lastIndex) {
                // This String constructor uses each byte's unsigned value as a character with a
                // zero high byte, so no charset decoding takes place.
                return new String(result, 0);
            }
            index++;
            // value is kept as an int and narrowed only when stored, so each stored byte is the
            // low eight bits of the running total.
            value = value - encodedStrings[position] - 8;
            position++;
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as-is, and the compiler
        // infers an unchecked type at the call site. The method never returns normally; its
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

}
