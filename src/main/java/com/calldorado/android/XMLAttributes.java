/*
 * Holds one process-wide set of display settings for the call screens: many colors, text sizes,
 * paddings and on/off flags, each starting from a field default and most readable through plain
 * getters. On first use, getInstance builds the object. The constructor reads screen density and
 * gets a package name from a reflective call on the Context. It looks up that package's icon and
 * label through PackageManager, then loads a saved config from SharedPreferences and hands its
 * data to XmlColorParser together with this instance. setConfig, clearConfig and loadConfig store,
 * erase and read that config as JSON under one key, ordered by a shared lock, while currentXml
 * mirrors the client config's user logo value.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.calldorado.XmlColorParser;
import com.calldorado.data.CalldoradoXml;
import com.calldorado.util.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Only the preference methods take lock; the getters and setters read and write ordinary fields
 * with no synchronization, so callers that set a value on one thread and read it on another must
 * supply their own ordering.
 */
public class XMLAttributes {
    /**
     * Log tag for the debug lines in getStatusBarBgColor and setXmlData; the constructor's label
     * message uses the literal tag TAGGING instead.
     */
    private static final String TAG = XMLAttributes.class.getSimpleName();
    /**
     * Set once by getInstance and never cleared here, so the first Context passed in stays the one
     * used for SharedPreferences for the life of the process.
     */
    private static XMLAttributes instance = null;
    /**
     * Holds the same name that setConfig, clearConfig and loadConfig pass as a literal; all of
     * them must keep using one name or they stop seeing each other's stored config.
     */
    private final String prefsName;
    /**
     * Returns the stored array itself, not a copy, so writes into it change what later callers
     * see. It is empty when the icon lookup failed, PNG bytes when a bitmap was produced, and null
     * when an icon was found but getAppIconBitmap returned null.
     */
    public final byte[] getIconBytes() {
        return iconBytes;
    }

    public final String getCurrentXml() {
        return currentXml;
    }

    /**
     * True when currentXml has at least one character, boxed into a Boolean. currentXml is read
     * from clientConfig.getUserlogo at the end of construction, so this reflects what the client
     * config held then or what setCurrentXml has written since.
     */
    public final Boolean hasXml() {
        if (currentXml.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes the value both here and into clientConfig so the two stay equal; the constructor
     * copies clientConfig.getUserlogo back into currentXml, so a new instance starts from whatever
     * ClientConfig returns at that point.
     */
    public final void setCurrentXml(String currentXml) {
        this.currentXml = currentXml;
        clientConfig.setUserlogo(currentXml);
    }

    public final int getBannerTitleTextColor() {
        return bannerTitleTextColor;
    }

    /**
     * fillColor's default "#FFFFFFFF" is opaque white, the same int, 0xFFFFFFFF, as textColor's
     * six-digit "#FFFFFF".
     */
    public final int getFillColor() {
        return fillColor;
    }

    public final int getNoteTextSize() {
        return noteTextSize;
    }

    public final int getTitleTextSize() {
        return titleTextSize;
    }

    public final int getIconBarHeight() {
        return iconBarHeight;
    }

    public final int getInputHeight() {
        return inputHeight;
    }

    public final int getDescriptionTextSize() {
        return descriptionTextSize;
    }

    public final String getAppName() {
        return appName;
    }

    /**
     * testMode starts false and this class has no setter for it, so this returns false unless the
     * field is changed directly.
     */
    public final boolean isTestMode() {
        return testMode;
    }

    public final int getTextColor() {
        return textColor;
    }

    /**
     * The call-screen flags from wic through locationEnabled all start true, and none of them has
     * a setter in this class.
     */
    public final boolean isWic() {
        return wic;
    }

    public final boolean isShowCloseButton() {
        return showCloseButton;
    }

    public final boolean isWicInContacts() {
        return wicInContacts;
    }

    public final boolean isRedial() {
        return redial;
    }

    public final boolean isRedialInContacts() {
        return redialInContacts;
    }

    public final boolean isMissedCall() {
        return missedCall;
    }

    public final boolean isMissedCallInContacts() {
        return missedCallInContacts;
    }

    public final boolean isCompletedCall() {
        return completedCall;
    }

    public final boolean isCompletedCallInContacts() {
        return completedCallInContacts;
    }

    public final boolean isUnknownCaller() {
        return unknownCaller;
    }

    public final boolean isLocationEnabled() {
        return locationEnabled;
    }

    public final String getLastXml() {
        return lastXml;
    }

    public final boolean isTutorialsEnabled() {
        return tutorialsEnabled;
    }

    public final int getHighlightColor() {
        return highlightColor;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final int getNoteHeaderTextSize() {
        return noteHeaderTextSize;
    }

    public final int getInitialsColor() {
        return initialsColor;
    }

    public final int getNameTextSizeUnfolded() {
        return nameTextSizeUnfolded;
    }

    public final int getTabBarHeight() {
        return tabBarHeight;
    }

    public final int getHeaderSideMargin() {
        return headerSideMargin;
    }

    public final int getHorizontalPadding() {
        return horizontalPadding;
    }

    public final int getButtonTextColor() {
        return buttonTextColor;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getBlackColor() {
        return blackColor;
    }

    public final int getShadowBlackColor() {
        return shadowBlackColor;
    }

    public final int getButtonHighlightColor() {
        return buttonHighlightColor;
    }

    public final int getTranslucentOrangeColor() {
        return translucentOrangeColor;
    }

    public final int getAdListEmptyStarColor() {
        return adListEmptyStarColor;
    }

    public final int getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public final int getWicQavColor() {
        return wicQavColor;
    }

    /**
     * The default of 0 is 0x00000000, fully transparent, unlike the parsed color defaults, which
     * all carry a nonzero alpha.
     */
    public final void setWicQavColor(int wicQavColor) {
        this.wicQavColor = wicQavColor;
    }

    public final int getSpamColor() {
        return spamColor;
    }

    /**
     * Stored as an ARGB int; the default Color.RED is 0xFFFF0000.
     */
    public final void setSpamColor(int spamColor) {
        this.spamColor = spamColor;
    }

    public final int getQuickActionsBgColorSpam() {
        return quickActionsBgColorSpam;
    }

    public final void setQuickActionsBgColorSpam(int quickActionsBgColorSpam) {
        this.quickActionsBgColorSpam = quickActionsBgColorSpam;
    }

    public final void setAdListEmptyStarColor(int adListEmptyStarColor) {
        this.adListEmptyStarColor = adListEmptyStarColor;
    }

    public final void setDescriptionTextColor(int descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
    }

    /**
     * Like the other setters here, this only changes the in-memory field and persists nothing. An
     * instance built in a new process starts again from the field defaults and then from whatever
     * parsing the saved config changes.
     */
    public final void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public final void setTabMenuBgColor(int tabMenuBgColor) {
        this.tabMenuBgColor = tabMenuBgColor;
    }

    public final void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public final void setQuickActionsBgColor(int quickActionsBgColor) {
        this.quickActionsBgColor = quickActionsBgColor;
    }

    public final void setDialogButtonBackgroundColor(int dialogButtonBackgroundColor) {
        this.dialogButtonBackgroundColor = dialogButtonBackgroundColor;
    }

    public final void setWicArrowColor(int wicArrowColor) {
        this.wicArrowColor = wicArrowColor;
    }

    public final void setDialogBgColor(int dialogBgColor) {
        this.dialogBgColor = dialogBgColor;
    }

    public final void setDialogButtonTextColor(int dialogButtonTextColor) {
        this.dialogButtonTextColor = dialogButtonTextColor;
    }

    public final void setAdRatingStarsColor(int adRatingStarsColor) {
        this.adRatingStarsColor = adRatingStarsColor;
    }

    public final void setTypeOneColor(int typeOneColor) {
        this.typeOneColor = typeOneColor;
    }

    public final void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public final void setAdListItemStarColor(int adListItemStarColor) {
        this.adListItemStarColor = adListItemStarColor;
    }

    public final void setTypeTwoColor(int typeTwoColor) {
        this.typeTwoColor = typeTwoColor;
    }

    public final void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public final void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public final void setDialogCancelButtonTextColor(int dialogCancelButtonTextColor) {
        this.dialogCancelButtonTextColor = dialogCancelButtonTextColor;
    }

    public final void setDialogHeaderBackgroundColor(int dialogHeaderBackgroundColor) {
        this.dialogHeaderBackgroundColor = dialogHeaderBackgroundColor;
    }

    public final void setDialogOkButtonEndGradientColor(int dialogOkButtonEndGradientColor) {
        this.dialogOkButtonEndGradientColor = dialogOkButtonEndGradientColor;
    }

    public final void setTypeThreeColor(int typeThreeColor) {
        this.typeThreeColor = typeThreeColor;
    }

    public final void setCardColor(int cardColor) {
        this.cardColor = cardColor;
    }

    public final void setInstallButtonStrokeColor(int installButtonStrokeColor) {
        this.installButtonStrokeColor = installButtonStrokeColor;
    }

    public final void setInstallButtonTextColor(int installButtonTextColor) {
        this.installButtonTextColor = installButtonTextColor;
    }

    public final void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public final int getQuickActionTextColor() {
        return quickActionTextColor;
    }

    public final void setQuickActionTextColor(int quickActionTextColor) {
        this.quickActionTextColor = quickActionTextColor;
    }

    public final void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public final void setCallButtonColor(int callButtonColor) {
        this.callButtonColor = callButtonColor;
    }

    public final void setSurfaceColor(int surfaceColor) {
        this.surfaceColor = surfaceColor;
    }

    public final void setHighlightBackgroundColor(int highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
    }

    public final void setActionListBgColor(int actionListBgColor) {
        this.actionListBgColor = actionListBgColor;
    }

    public final void setAbListBgColor(int abListBgColor) {
        this.abListBgColor = abListBgColor;
    }

    public final void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public final void setAbResultBgColor(int abResultBgColor) {
        this.abResultBgColor = abResultBgColor;
    }

    public final void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public final void setDialogButtonBgShadowColorDown(int dialogButtonBgShadowColorDown) {
        this.dialogButtonBgShadowColorDown = dialogButtonBgShadowColorDown;
    }

    public final void setHeaderIconColor(int headerIconColor) {
        this.headerIconColor = headerIconColor;
    }

    public final void setQuickActionsIconColor(int quickActionsIconColor) {
        this.quickActionsIconColor = quickActionsIconColor;
    }

    public final void setDialogHeaderTextColor(int dialogHeaderTextColor) {
        this.dialogHeaderTextColor = dialogHeaderTextColor;
    }

    public final void setSettingsSaveTextColor(int settingsSaveTextColor) {
        this.settingsSaveTextColor = settingsSaveTextColor;
    }

    public final void setEndCallTextColor(int endCallTextColor) {
        this.endCallTextColor = endCallTextColor;
    }

    public final void setCaSettingsCurrentscrTextColor(int caSettingsCurrentscrTextColor) {
        this.caSettingsCurrentscrTextColor = caSettingsCurrentscrTextColor;
    }

    public final void setDialogDividerColor(int dialogDividerColor) {
        this.dialogDividerColor = dialogDividerColor;
    }

    public final void setWicTextColor(int wicTextColor) {
        this.wicTextColor = wicTextColor;
    }

    public final void setWicEndCallIconColor(int wicEndCallIconColor) {
        this.wicEndCallIconColor = wicEndCallIconColor;
    }

    public final void setSnackbarBgColor(int snackbarBgColor) {
        this.snackbarBgColor = snackbarBgColor;
    }

    public final void setWicImageBgColor(int wicImageBgColor) {
        this.wicImageBgColor = wicImageBgColor;
    }

    public final void setCardBodyTextColor(int cardBodyTextColor) {
        this.cardBodyTextColor = cardBodyTextColor;
    }

    public final void setSettingsListHeaderColor(int settingsListHeaderColor) {
        this.settingsListHeaderColor = settingsListHeaderColor;
    }

    public final void setWicBgColor(int wicBgColor) {
        this.wicBgColor = wicBgColor;
    }

    public final void setCardHeaderTextColor(int cardHeaderTextColor) {
        this.cardHeaderTextColor = cardHeaderTextColor;
    }

    public final void setTabMenuHeaderActiveColor(int tabMenuHeaderActiveColor) {
        this.tabMenuHeaderActiveColor = tabMenuHeaderActiveColor;
    }

    public final void setCardBackgroundColor(int cardBackgroundColor) {
        this.cardBackgroundColor = cardBackgroundColor;
    }

    public final void setActionHeaderColor(int actionHeaderColor) {
        this.actionHeaderColor = actionHeaderColor;
    }

    public final void setDialogTextColor(int dialogTextColor) {
        this.dialogTextColor = dialogTextColor;
    }

    public final void setHighlightTextColor(int highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
    }

    public final void setWicHangupColor(int wicHangupColor) {
        this.wicHangupColor = wicHangupColor;
    }

    public final void setContactViewRatingColor(int contactViewRatingColor) {
        this.contactViewRatingColor = contactViewRatingColor;
    }

    public final void setDialogButtonBgShadowColorUp(int dialogButtonBgShadowColorUp) {
        this.dialogButtonBgShadowColorUp = dialogButtonBgShadowColorUp;
    }

    public final void setDialogEdittextBgColor(int dialogEdittextBgColor) {
        this.dialogEdittextBgColor = dialogEdittextBgColor;
    }

    public final void setSettingsListIconColor(int settingsListIconColor) {
        this.settingsListIconColor = settingsListIconColor;
    }

    public final void setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;
    }

    public final void setTabMenuHeaderInactiveColor(int tabMenuHeaderInactiveColor) {
        this.tabMenuHeaderInactiveColor = tabMenuHeaderInactiveColor;
    }

    public final void setDialogRateInactiveBorderColor(int dialogRateInactiveBorderColor) {
        this.dialogRateInactiveBorderColor = dialogRateInactiveBorderColor;
    }

    public final void setContactViewRatingEmptyColor(int contactViewRatingEmptyColor) {
        this.contactViewRatingEmptyColor = contactViewRatingEmptyColor;
    }

    public final void setWicEndCallButtonBgColor(int wicEndCallButtonBgColor) {
        this.wicEndCallButtonBgColor = wicEndCallButtonBgColor;
    }

    public final void setAbDefaultImageColor(int abDefaultImageColor) {
        this.abDefaultImageColor = abDefaultImageColor;
    }

    public final void setAdSponsoredTextColor(int adSponsoredTextColor) {
        this.adSponsoredTextColor = adSponsoredTextColor;
    }

    public final void setTopBarBackIconColor(int topBarBackIconColor) {
        this.topBarBackIconColor = topBarBackIconColor;
    }

    public final void setDialogRateStarColor(int dialogRateStarColor) {
        this.dialogRateStarColor = dialogRateStarColor;
    }

    public final void setSettingsHeaderTextColor(int settingsHeaderTextColor) {
        this.settingsHeaderTextColor = settingsHeaderTextColor;
    }

    public final void setDialogEdittextBorderColor(int dialogEdittextBorderColor) {
        this.dialogEdittextBorderColor = dialogEdittextBorderColor;
    }

    public final void setDisabledTextColor(int disabledTextColor) {
        this.disabledTextColor = disabledTextColor;
    }

    public final void setStatusBarBgColor(int statusBarBgColor) {
        this.statusBarBgColor = statusBarBgColor;
    }

    public final void setDialogCancelButtonBgColor(int dialogCancelButtonBgColor) {
        this.dialogCancelButtonBgColor = dialogCancelButtonBgColor;
    }

    public final void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public final void setAbListDividerColor(int abListDividerColor) {
        this.abListDividerColor = abListDividerColor;
    }

    public final void setTabMenuTabActiveColor(int tabMenuTabActiveColor) {
        this.tabMenuTabActiveColor = tabMenuTabActiveColor;
    }

    public final void setRadioButtonCheckedColor(int radioButtonCheckedColor) {
        this.radioButtonCheckedColor = radioButtonCheckedColor;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setSettingsDescriptionTextColor(int settingsDescriptionTextColor) {
        this.settingsDescriptionTextColor = settingsDescriptionTextColor;
    }

    public final void setRadioButtonColor(int radioButtonColor) {
        this.radioButtonColor = radioButtonColor;
    }

    /**
     * Text sizes, heights and paddings are returned as the stored ints; this class does not scale
     * them by screenDensity, so any unit conversion is up to the caller.
     */
    public final int getHeaderTextSize() {
        return headerTextSize;
    }

    public final int getLogoWidth() {
        return logoWidth;
    }

    public final int getNameTextSize() {
        return nameTextSize;
    }

    public final int getButtonTextSize() {
        return buttonTextSize;
    }

    public final int getDotCount() {
        return dotCount;
    }

    public final int getSubtitleTextSize() {
        return subtitleTextSize;
    }

    public final int getContactViewRatingEmptyColor() {
        return contactViewRatingEmptyColor;
    }

    public final int getMaxItems() {
        return maxItems;
    }

    public final int getPaddingSize() {
        return paddingSize;
    }

    public final int getTabTextSize() {
        return tabTextSize;
    }

    public final int getIconSize() {
        return iconSize;
    }

    public final int getBodyTextSize() {
        return bodyTextSize;
    }

    public final int getDialogWidthPercent() {
        return dialogWidthPercent;
    }

    public final int getDividerHeight() {
        return dividerHeight;
    }

    public final int getMarginSize() {
        return marginSize;
    }

    public final int getDetailTextSize() {
        return detailTextSize;
    }

    public final int getTooltipTextSize() {
        return tooltipTextSize;
    }

    public final int getWicTextColor() {
        return wicTextColor;
    }

    public final int getWicHangupColor() {
        return wicHangupColor;
    }

    public final int getSettingsListIconColor() {
        return settingsListIconColor;
    }

    public final int getTabMenuBgColor() {
        return tabMenuBgColor;
    }

    /**
     * Logs the value at debug level on every call before returning it, so each read adds a log
     * line.
     */
    public final int getStatusBarBgColor() {
        Logger2.logDebug(TAG, "status_bar_bg_color = " + statusBarBgColor);
        return statusBarBgColor;
    }

    public final int getDisabledTextColor() {
        return disabledTextColor;
    }

    public final int getTabMenuHeaderActiveColor() {
        return tabMenuHeaderActiveColor;
    }

    public final int getWicArrowColor() {
        return wicArrowColor;
    }

    public final int getEndCallTextColor() {
        return endCallTextColor;
    }

    public final int getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public final int getCardHeaderTextColor() {
        return cardHeaderTextColor;
    }

    public final int getDialogRateStarColor() {
        return dialogRateStarColor;
    }

    public final int getInitialsTextColor() {
        return initialsTextColor;
    }

    public final int getBusinessIconColor() {
        return businessIconColor;
    }

    public final int getContactViewRatingColor() {
        return contactViewRatingColor;
    }

    public final int getWicEndCallButtonBgColor() {
        return wicEndCallButtonBgColor;
    }

    public final int getCallButtonColor() {
        return callButtonColor;
    }

    public final int getSettingsHeaderTextColor() {
        return settingsHeaderTextColor;
    }

    public final int getHeaderIconColor() {
        return headerIconColor;
    }

    public final int getDialogBgColor() {
        return dialogBgColor;
    }

    public final int getRadioButtonColor() {
        return radioButtonColor;
    }

    public final int getQuickActionsBgColor() {
        return quickActionsBgColor;
    }

    public final int getDialogEdittextBgColor() {
        return dialogEdittextBgColor;
    }

    public final int getDialogButtonBgShadowColorUp() {
        return dialogButtonBgShadowColorUp;
    }

    public final int getDialogButtonBgShadowColorDown() {
        return dialogButtonBgShadowColorDown;
    }

    public final int getTypeOneColor() {
        return typeOneColor;
    }

    public final int getIconColor() {
        return iconColor;
    }

    public final int getQuickActionsIconColor() {
        return quickActionsIconColor;
    }

    public final int getDialogHeaderTextColor() {
        return dialogHeaderTextColor;
    }

    public final int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public final int getDividerColor() {
        return dividerColor;
    }

    public final int getDialogButtonBackgroundColor() {
        return dialogButtonBackgroundColor;
    }

    public final int getRadioButtonCheckedColor() {
        return radioButtonCheckedColor;
    }

    public final int getTabMenuHeaderInactiveColor() {
        return tabMenuHeaderInactiveColor;
    }

    public final int getWicBgColor() {
        return wicBgColor;
    }

    public final int getTypeThreeColor() {
        return typeThreeColor;
    }

    public final int getTimeTextColor() {
        return timeTextColor;
    }

    public final int getWicImageBgColor() {
        return wicImageBgColor;
    }

    public final int getWicEndCallIconColor() {
        return wicEndCallIconColor;
    }

    public final int getSnackbarBgColor() {
        return snackbarBgColor;
    }

    public final int getLinkColor() {
        return linkColor;
    }

    public final int getTitleColor() {
        return titleColor;
    }

    public final int getDialogCancelButtonTextColor() {
        return dialogCancelButtonTextColor;
    }

    public final int getAdRatingStarsColor() {
        return adRatingStarsColor;
    }

    public final int getDialogHeaderBackgroundColor() {
        return dialogHeaderBackgroundColor;
    }

    public final int getSurfaceColor() {
        return surfaceColor;
    }

    public final int getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    public final int getActionListBgColor() {
        return actionListBgColor;
    }

    public final int getAbResultBgColor() {
        return abResultBgColor;
    }

    public final int getButtonColor() {
        return buttonColor;
    }

    public final int getAdListItemStarColor() {
        return adListItemStarColor;
    }

    public final int getTypeTwoColor() {
        return typeTwoColor;
    }

    public final int getToolbarTextColorAlt() {
        return quickActionsIconColor;
    }

    public final int getSettingsSaveTextColor() {
        return settingsSaveTextColor;
    }

    public final int getCardBodyTextColor() {
        return cardBodyTextColor;
    }

    public final int getDialogRateInactiveBorderColor() {
        return dialogRateInactiveBorderColor;
    }

    public final int getDialogEdittextBorderColor() {
        return dialogEdittextBorderColor;
    }

    public final int getSettingsListHeaderColor() {
        return settingsListHeaderColor;
    }

    public final int getAbListDividerColor() {
        return abListDividerColor;
    }

    public final int getDialogOkButtonEndGradientColor() {
        return dialogOkButtonEndGradientColor;
    }

    public final int getActionHeaderColor() {
        return actionHeaderColor;
    }

    public final int getAbDefaultImageColor() {
        return abDefaultImageColor;
    }

    public final int getCaSettingsCurrentscrTextColor() {
        return caSettingsCurrentscrTextColor;
    }

    public final int getHeaderTextColor() {
        return headerTextColor;
    }

    public final int getDialogTextColor() {
        return dialogTextColor;
    }

    public final int getCardColor() {
        return cardColor;
    }

    public final int getTabMenuTabActiveColor() {
        return tabMenuTabActiveColor;
    }

    public final int getInstallButtonStrokeColor() {
        return installButtonStrokeColor;
    }

    public final int getAdSponsoredTextColor() {
        return adSponsoredTextColor;
    }

    public final int getAbListBgColor() {
        return abListBgColor;
    }

    public final int getInstallButtonTextColor() {
        return installButtonTextColor;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getDescriptionColor() {
        return descriptionColor;
    }

    public final int getHighlightTextColor() {
        return highlightTextColor;
    }

    public final int getDialogDividerColor() {
        return dialogDividerColor;
    }

    public final int getTopBarBackIconColor() {
        return topBarBackIconColor;
    }

    public final int getDialogCancelButtonBgColor() {
        return dialogCancelButtonBgColor;
    }

    public final int getSettingsDescriptionTextColor() {
        return settingsDescriptionTextColor;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final int getDialogButtonTextColor() {
        return dialogButtonTextColor;
    }

    public final int getBusinessColor() {
        return businessColor;
    }

    public final int getSettingsListDividerColor() {
        return settingsListDividerColor;
    }

    public final void setSettingsListDividerColor(int settingsListDividerColor) {
        this.settingsListDividerColor = settingsListDividerColor;
    }

    public final int getItemTextColor() {
        return itemTextColor;
    }

    public final void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public final int getBlackBgColor() {
        return blackBgColor;
    }

    public final int getSpamTextColor() {
        return spamTextColor;
    }

    public final int getSelectorColor() {
        return selectorColor;
    }

    public final int getCreamColor() {
        return creamColor;
    }

    public final int getBusinessFillColor() {
        return businessFillColor;
    }

    public final int getSpamStartColor() {
        return spamStartColor;
    }

    public final int getSpamEndColor() {
        return spamEndColor;
    }

    public final boolean isUseLogo() {
        return useLogo;
    }

    public final int getMinHeight() {
        return minHeight;
    }

    public final int getBannerHeight() {
        return bannerHeight;
    }

    public final int getNumberTextSize() {
        return numberTextSize;
    }

    public final int getTimeTextSize() {
        return timeTextSize;
    }

    public final int getVerticalPadding() {
        return verticalPadding;
    }

    public final int getSidePadding() {
        return sidePadding;
    }

    public final int getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public final int getBannerTitleColor() {
        return bannerTitleColor;
    }

    public final int getBannerDescriptionTextColor() {
        return bannerDescriptionTextColor;
    }

    public final int getLogoHeight() {
        return logoHeight;
    }

    public final int getTextSize() {
        return textSize;
    }

    public final int getCardDividerHeight() {
        return cardDividerHeight;
    }

    public final int getTextPadding() {
        return textPadding;
    }

    public final int getTextStartPadding() {
        return textStartPadding;
    }

    public final int getTitleVerticalPadding() {
        return titleVerticalPadding;
    }

    public final int getItemPadding() {
        return itemPadding;
    }

    public final int getRowVerticalPadding() {
        return rowVerticalPadding;
    }

    public final int getDialogHorizontalPadding() {
        return dialogHorizontalPadding;
    }

    public final int getDialogVerticalPadding() {
        return dialogVerticalPadding;
    }

    public final int getHeaderVerticalMargin() {
        return headerVerticalMargin;
    }

    public final int getTabIndicatorHeight() {
        return tabIndicatorHeight;
    }

    public final int getCardDividerColor() {
        return cardDividerColor;
    }

    public final int getCardStrokeColor() {
        return cardStrokeColor;
    }

    public final int getCardTitleColor() {
        return cardTitleColor;
    }

    public final int getFallbackIconColor() {
        return fallbackIconColor;
    }

    public final int getReEngagementTextColor() {
        return reEngagementTextColor;
    }

    public final int getSecondarySpamIconColor() {
        return secondarySpamIconColor;
    }

    public final int getShareIconColor() {
        return shareIconColor;
    }

    public final int getSpamIconColor() {
        return spamIconColor;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final int getTooltipColor() {
        return tooltipColor;
    }

    public final int getSpamIconTextColor() {
        return spamIconTextColor;
    }

    /**
     * Filled by initEncodedData when the class initializes; decodeString reads entries from it by
     * offset, and the constructor reads entries 4 and 38 as seeds.
     */
    private static byte[] obfuscatedBytes;
    private static int keyIndex;

    /**
     * The Context from the first getInstance call, kept for SharedPreferences access in setConfig,
     * clearConfig and loadConfig.
     */
    private Context context;
    /**
     * Empty while the constructor runs its lookups, then replaced by clientConfig.getUserlogo;
     * hasXml tests it for emptiness.
     */
    private String currentXml;
    /**
     * Serializes the SharedPreferences read and writes so a save, a clear and a load on this
     * instance do not interleave; it does not guard the color and size fields.
     */
    private Object lock = new Object();
    /**
     * Fetched from CalldoradoApplication near the start of the constructor, before setCurrentXml
     * or the final getUserlogo read can go through it.
     */
    private ClientConfig clientConfig;
    /**
     * Set from DisplayMetrics.densityDpi; stays 0 when the resources or their metrics are null.
     */
    private int screenDensity = 0;
    private boolean showAds = true;
    private boolean showTitle = true;
    /**
     * Kept only when the package lookups fail and applicationInfo stays null; otherwise the
     * constructor overwrites it with the app label.
     */
    private String appName = "ExampleCo";
    private boolean showFooter = true;
    private boolean testMode = false;
    private boolean useLogo = true;
    /**
     * Color.parseColor with six hex digits sets alpha to FF, so "#FFFFFF" becomes 0xFFFFFFFF.
     */
    private int textColor = Color.parseColor("#FFFFFF");
    /**
     * Null until the constructor's icon step sets it to an empty array or PNG bytes, or leaves it
     * null.
     */
    private byte[] iconBytes;
    private int titleTextSize = 18;
    private int descriptionTextSize = 16;
    private int iconBarHeight = 30;
    private int inputHeight = 30;
    private boolean tutorialsEnabled = true;
    /**
     * The explicit FF alpha makes this equal to the six-digit "#44444f" used by many other fields:
     * 0xFF44444F.
     */
    private int bannerTitleTextColor = Color.parseColor("#FF44444f");
    private float cornerRadius = 4.0F;
    private int fillColor = Color.parseColor("#FFFFFFFF");
    private int noteTextSize = 13;
    private boolean wic = true;
    private boolean showCloseButton = true;
    private boolean wicInContacts = true;
    private boolean redial = true;
    private boolean redialInContacts = true;
    private boolean missedCall = true;
    private boolean missedCallInContacts = true;
    private boolean completedCall = true;
    private boolean completedCallInContacts = true;
    private boolean unknownCaller = true;
    private boolean locationEnabled = true;
    /**
     * "0" marks that no config has been applied or saved yet. setXmlData and setConfig replace it
     * with the config's id.
     */
    private String lastXml = "0";
    /**
     * This class has no setters for the size fields; their getters return these numbers as
     * written, for example paddingSize 18 and tabTextSize 12.
     */
    private int paddingSize = 18;
    private int tabTextSize = 12;
    private int iconSize = 48;
    private int maxItems = 100;
    private int minHeight = 60;
    private int subtitleTextSize = 12;
    private int bodyTextSize = 16;
    private int timeTextSize = 14;
    private int headerTextSize = 20;
    private int logoWidth = 24;
    private int nameTextSize = 18;
    private int buttonTextSize = 18;
    private int dotCount = 3;
    private int fontSize = 20;
    private int noteHeaderTextSize = 13;
    private int nameTextSizeUnfolded = 16;
    private int headerSideMargin = 24;
    private int horizontalPadding = 16;
    private int tabBarHeight = 32;
    private int bannerHeight = 60;
    private int dialogWidthPercent = 90;
    private int dividerHeight = 1;
    private int marginSize = 20;
    private int detailTextSize = 14;
    private int avatarSize = 60;
    private int numberTextSize = 16;
    private int tooltipTextSize = 13;
    private int sidePadding = 15;
    private int verticalPadding = 10;
    private int logoHeight = 24;
    private int textSize = 14;
    private int cardDividerHeight = 1;
    private int textPadding = 10;
    private int textStartPadding = 16;
    private int titleVerticalPadding = 10;
    private int itemPadding = 10;
    private int rowVerticalPadding = 10;
    private int dialogHorizontalPadding = 20;
    private int dialogVerticalPadding = 10;
    private int headerVerticalMargin = 10;
    private int tabIndicatorHeight = 2;
    private int initialsTextColor = Color.parseColor("#ffffff");
    private int businessIconColor = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#e6444f");
    private int dividerColor = Color.parseColor("#d4dce4");
    /**
     * Alpha AA is 170 of 255, about 67% opacity, over black.
     */
    private int quickActionsBgColor = Color.parseColor("#AA000000");
    /**
     * Alpha 0x33 is 51 of 255, which is 20% opacity.
     */
    private int dialogButtonBgShadowColorDown = Color.parseColor("#33000000");
    private int highlightColor = Color.parseColor("#e6444f");
    private int settingsDescriptionTextColor = Color.parseColor("#4c4f5f");
    private int backgroundColor = Color.parseColor("#f3f3f7");
    private int typeOneColor = Color.parseColor("#456281");
    private int buttonColor = Color.parseColor("#456281");
    private int adListItemStarColor = Color.parseColor("#76c761");
    private int typeTwoColor = Color.parseColor("#5bbcbd");
    private int dialogEdittextBorderColor = Color.parseColor("#e4eaf1");
    private int typeThreeColor = Color.parseColor("#a4dcdc");
    private int adRatingStarsColor = Color.parseColor("#97bf0d");
    private int dialogCancelButtonBgColor = Color.parseColor("#3b5998");
    private int tabMenuBgColor = Color.parseColor("#3b5998");
    private int disabledTextColor = Color.parseColor("#5b6775");
    private int statusBarBgColor = Color.parseColor("#5b6775");
    private int dialogDividerColor = Color.parseColor("#e4eaf1");
    private int descriptionColor = Color.parseColor("#858796");
    private int adSponsoredTextColor = Color.parseColor("#858796");
    private int radioButtonColor = Color.parseColor("#858796");
    private int linkColor = Color.parseColor("#456281");
    private int titleColor = Color.parseColor("#456281");
    private int dialogCancelButtonTextColor = Color.parseColor("#456281");
    private int dialogHeaderBackgroundColor = Color.parseColor("#456281");
    private int dialogOkButtonEndGradientColor = Color.parseColor("#456281");
    private int dialogButtonBackgroundColor = Color.parseColor("#456281");
    private int cardColor = Color.parseColor("#456281");
    private int installButtonStrokeColor = Color.parseColor("#456281");
    private int installButtonTextColor = Color.parseColor("#456281");
    private int headerBackgroundColor = Color.parseColor("#456281");
    private int callButtonColor = Color.parseColor("#456281");
    private int iconColor = Color.parseColor("#456281");
    private int radioButtonCheckedColor = Color.parseColor("#456281");
    private int dialogButtonBgShadowColorUp = Color.parseColor("#456281");
    /**
     * Alpha 0x99 is 153 of 255, 60% opacity, the same as wicArrowColor and adListEmptyStarColor.
     */
    private int contactViewRatingEmptyColor = Color.parseColor("#99ffffff");
    private int surfaceColor = Color.parseColor("#f2f3f4");
    private int highlightBackgroundColor = Color.parseColor("#f2f3f4");
    private int actionListBgColor = Color.parseColor("#f2f3f4");
    private int abListBgColor = Color.parseColor("#f2f3f4");
    private int abResultBgColor = Color.parseColor("#f2f3f4");
    private int tabMenuTabActiveColor = Color.parseColor("#ffffff");
    private int abListDividerColor = Color.parseColor("#d4dce4");
    private int headerTextColor = Color.parseColor("#ffffff");
    private int headerIconColor = Color.parseColor("#ffffff");
    private int quickActionsIconColor = Color.parseColor("#ffffff");
    private int dialogHeaderTextColor = Color.parseColor("#ffffff");
    private int settingsSaveTextColor = Color.parseColor("#ffffff");
    private int caSettingsCurrentscrTextColor = Color.parseColor("#ffffff");
    private int wicBgColor = Color.parseColor("#ffffff");
    private int tabMenuHeaderActiveColor = Color.parseColor("#ffffff");
    private int dialogBgColor = Color.parseColor("#ffffff");
    private int settingsHeaderTextColor = Color.parseColor("#ffffff");
    private int endCallTextColor = Color.parseColor("#ffffff");
    private int dialogButtonTextColor = Color.parseColor("#ffffff");
    private int dialogEdittextBgColor = Color.parseColor("#ffffff");
    private int cardBackgroundColor = Color.parseColor("#ffffff");
    private int highlightTextColor = Color.parseColor("#44444f");
    /**
     * Alpha 0x66 is 102 of 255, 40% opacity white, against the opaque white of
     * tabMenuHeaderActiveColor.
     */
    private int tabMenuHeaderInactiveColor = Color.parseColor("#66ffffff");
    private int topBarBackIconColor = Color.parseColor("#44444f");
    private int wicArrowColor = Color.parseColor("#99ffffff");
    private int settingsListIconColor = Color.parseColor("#858796");
    private int timeTextColor = Color.parseColor("#858796");
    private int abDefaultImageColor = Color.parseColor("#858796");
    private int dialogRateStarColor = Color.parseColor("#456281");
    private int dialogRateInactiveBorderColor = Color.parseColor("#858796");
    private int cardBodyTextColor = Color.parseColor("#858796");
    private int wicTextColor = Color.parseColor("#44444f");
    private int wicEndCallIconColor = Color.parseColor("#44444f");
    private int snackbarBgColor = Color.parseColor("#44444f");
    private int wicImageBgColor = Color.parseColor("#44444f");
    private int cardHeaderTextColor = Color.parseColor("#44444f");
    private int actionHeaderColor = Color.parseColor("#44444f");
    private int dialogTextColor = Color.parseColor("#44444f");
    private int wicHangupColor = Color.parseColor("#44444f");
    private int contactViewRatingColor = Color.parseColor("#44444f");
    private int settingsListHeaderColor = Color.parseColor("#44444f");
    private int wicEndCallButtonBgColor = Color.parseColor("#44444f");
    private int quickActionTextColor = Color.parseColor("#44444f");
    private int businessColor = Color.parseColor("#1abc9c");
    private int initialsColor = Color.parseColor("#2e8ef4");
    private int settingsListDividerColor = Color.parseColor("#d4dce4");
    private int itemTextColor = Color.parseColor("#44444f");
    /**
     * 0 is fully transparent black, 0x00000000.
     */
    private int wicQavColor = 0;
    private int spamColor = Color.RED;
    private int quickActionsBgColorSpam = Color.parseColor("#3b5998");
    private int adListEmptyStarColor = Color.parseColor("#99ffffff");
    private int descriptionTextColor = Color.parseColor("#858796");
    private int buttonTextColor = Color.parseColor("#FFFFFF");
    private int borderColor = Color.parseColor("#E4E4E4");
    private int blackColor = Color.parseColor("#000000");
    private int shadowBlackColor = Color.parseColor("#000000");
    private int creamColor = Color.parseColor("#fffcf5");
    private int buttonHighlightColor = Color.parseColor("#f29205");
    /**
     * Same RGB as buttonHighlightColor, #f29205, at alpha 0x66, which is 40% opacity.
     */
    private int translucentOrangeColor = Color.parseColor("#66f29205");
    private int bannerBackgroundColor = Color.parseColor("#ffffff");
    private int bannerTitleColor = Color.parseColor("#212121");
    private int bannerDescriptionTextColor = Color.parseColor("#757575");
    private int spamEndColor = Color.parseColor("#b61318");
    private int spamStartColor = Color.parseColor("#e42d29");
    private int businessFillColor = Color.parseColor("#3cb878");
    private int selectorColor = Color.parseColor("#f2f3f4");
    private int spamTextColor = Color.parseColor("#FFFFFF");
    private int blackBgColor = Color.parseColor("#000000");
    private int cardDividerColor = Color.parseColor("#d4dce4");
    private int cardStrokeColor = Color.parseColor("#d4dce4");
    private int cardTitleColor = Color.parseColor("#44444f");
    private int fallbackIconColor = Color.parseColor("#858796");
    private int reEngagementTextColor = Color.parseColor("#44444f");
    private int secondarySpamIconColor = Color.parseColor("#ffffff");
    private int shareIconColor = Color.parseColor("#456281");
    private int spamIconColor = Color.parseColor("#ffffff");
    private int strokeColor = Color.parseColor("#d4dce4");
    private int tooltipColor = Color.parseColor("#44444f");
    private int spamIconTextColor = Color.parseColor("#ffffff");

    static {
        XMLAttributes.initEncodedData();
    }

    /**
     * Field initializers have already set every default when this body runs. The steps run in
     * order: read density, look up the package's icon, info and name, pick the label, encode the
     * icon, apply the saved config and read currentXml back from clientConfig. Any Throwable,
     * checked or not, leaves unchanged through rethrowUnchecked, so getInstance never stores a
     * half-built object.
     */
    private XMLAttributes(final Context mContext) {
        try {
            // Assigned first because it is final and must be set on every path that completes the
            // constructor.
            prefsName = "calldorado.xml";
            currentXml = "";
            context = mContext;
            clientConfig = CalldoradoApplication.getInstance(mContext).getClientConfig();
            final Resources resources = mContext.getResources();
            // Either null check leaves screenDensity at its 0 default.
            if (resources != null) {
                final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    screenDensity = displayMetrics.densityDpi;
                }
            }
            // These start at values the later steps treat as failure. A null icon gives an empty
            // iconBytes, and a null applicationInfo gives the default app name. An empty
            // packageName is what the label check compares against if the lookups stop early.
            Drawable applicationIcon = null;
            String packageName = "";
            // This is the Context passed in, not getApplicationContext; only the bitmap step below
            // switches to the application context.
            final Context applicationContext = mContext;
            // Only an alias for this; the icon and name are written through it.
            final XMLAttributes xmlAttributes = this;
            final PackageManager packageManager = applicationContext.getPackageManager();
            ApplicationInfo applicationInfo = null;
            // Each lookup below repeats the same reflective call to get a String, which is then
            // passed to PackageManager as a package name. A NameNotFoundException from any
            // PackageManager call ends this block early, keeping whatever icon and info were
            // already set.
            try {
                // The class and method used here are looked up by names decoded at runtime
                String iconPackageName;
                try {
                    // The class name comes from decodeString with the seed at table entry 38 and
                    // the index one below it. The method name uses entry 4 as the index and its
                    // low two bits, 0 to 3, as both the length factor and the seed.
                    byte classIndex = (byte) (obfuscatedBytes[38] - 1);
                    byte classSeed = obfuscatedBytes[38];
                    Class<?> targetClass = Class.forName(decodeString(classIndex, classSeed, classSeed));
                    byte methodIndex = obfuscatedBytes[4];
                    byte methodSeed = (byte) (methodIndex & 3);
                    // getMethod and invoke with null arrays mean no parameter types and no
                    // arguments, so this calls a no-argument method with the Context as receiver
                    // and casts the result to String.
                    iconPackageName = (String) targetClass.getMethod(decodeString(methodIndex, methodSeed, methodSeed), (Class<?>[]) null).invoke(applicationContext, (Object[]) null);
                } catch (Throwable e) {
                    // invoke wraps an exception thrown by the called method in
                    // InvocationTargetException, so rethrowing the cause passes the original on.
                    // Errors from Class.forName or getMethod usually carry no cause and are
                    // rethrown as they are. A rethrown NameNotFoundException lands in the catch
                    // below, and anything else reaches the constructor's outer catch.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Throws NameNotFoundException for an unknown package, which skips the info and
                // name steps and leaves applicationIcon and applicationInfo null.
                applicationIcon = packageManager.getApplicationIcon(iconPackageName);
                String infoPackageName;
                try {
                    byte classIndex = (byte) (obfuscatedBytes[38] - 1);
                    byte classSeed = obfuscatedBytes[38];
                    Class<?> targetClass = Class.forName(decodeString(classIndex, classSeed, classSeed));
                    byte methodIndex = obfuscatedBytes[4];
                    byte methodSeed = (byte) (methodIndex & 3);
                    infoPackageName = (String) targetClass.getMethod(decodeString(methodIndex, methodSeed, methodSeed), (Class<?>[]) null).invoke(applicationContext, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Flag 0 asks for no extra metadata; a failure here leaves applicationInfo null
                // even though an icon was found.
                applicationInfo = packageManager.getApplicationInfo(infoPackageName, 0);
                String lookupPackageName;
                try {
                    byte classIndex = (byte) (obfuscatedBytes[38] - 1);
                    byte classSeed = obfuscatedBytes[38];
                    Class<?> targetClass = Class.forName(decodeString(classIndex, classSeed, classSeed));
                    byte methodIndex = obfuscatedBytes[4];
                    byte methodSeed = (byte) (methodIndex & 3);
                    lookupPackageName = (String) targetClass.getMethod(decodeString(methodIndex, methodSeed, methodSeed), (Class<?>[]) null).invoke(applicationContext, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Only the packageName of the returned PackageInfo is kept; it feeds the label
                // comparison below.
                packageName = packageManager.getPackageInfo(lookupPackageName, 0).packageName;
            }
            catch (PackageManager.NameNotFoundException ex) {
                // The failure is printed and the constructor carries on with the defaults instead
                // of stopping.
                ex.printStackTrace();
            }
            String applicationName;
            if (applicationInfo != null) {
                // If getPackageInfo failed, packageName is still empty, so the comparison below
                // matches only an empty label.
                applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
                // When the manifest label equals the package name, ignoring case, the label of the
                // launcher activity is used instead, if the package has one.
                if (applicationName.equalsIgnoreCase(packageName) && packageManager.getLaunchIntentForPackage(packageName) != null) {
                    // Replaces the label with that of the activity the launch intent resolves to.
                    // For example, a label equal to the package name "org.sample.notes" with a
                    // launcher activity labelled "Notes" yields "Notes". getLaunchIntentForPackage
                    // is called again here after the null check above.
                    applicationName = ((String) packageManager.getLaunchIntentForPackage(packageName).resolveActivityInfo(packageManager, 0).loadLabel(packageManager));
                    Logger2.logDebug("TAGGING", "Application name not set in Manifest. Application name extracted to: ".concat(String.valueOf(applicationName)));
                }
            } else {
                // Reached only when applicationInfo is null, which happens when getApplicationIcon
                // or getApplicationInfo threw.
                applicationName = "ExampleCo";
            }
            // An empty array, rather than null, marks that no icon was found.
            if (applicationIcon == null) {
                xmlAttributes.iconBytes = new byte[0];
            }
            else {
                // The reflective lookup for the bitmap runs with the application context as
                // receiver rather than the Context passed in.
                final Context appContext = applicationContext.getApplicationContext();
                String bitmapPackageName;
                try {
                    byte classIndex = (byte) (obfuscatedBytes[38] - 1);
                    byte classSeed = obfuscatedBytes[38];
                    Class<?> targetClass = Class.forName(decodeString(classIndex, classSeed, classSeed));
                    byte methodIndex = obfuscatedBytes[4];
                    byte methodSeed = (byte) (methodIndex & 3);
                    bitmapPackageName = (String) targetClass.getMethod(decodeString(methodIndex, methodSeed, methodSeed), (Class<?>[]) null).invoke(appContext, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // If this returns null, the branch below is skipped and iconBytes stays null,
                // unlike the empty array of the no-icon case.
                final Bitmap appIconBitmap = DeviceUtils.getAppIconBitmap(packageManager, bitmapPackageName);
                if (appIconBitmap != null) {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so compress ignores the quality value 100, and the bytes
                    // hold the full bitmap.
                    appIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    xmlAttributes.iconBytes = byteArrayOutputStream.toByteArray();
                }
            }
            // Written after the icon step, so appName keeps its field default until here even when
            // every lookup succeeded.
            xmlAttributes.appName = applicationName;
            // Applies the saved config over the field defaults; loadConfig returns null when
            // nothing usable is stored, and setXmlData then does nothing. XmlColorParser receives
            // this instance before getInstance has stored it.
            setXmlData(loadConfig());
            // Done last so currentXml matches clientConfig after everything above; setCurrentXml
            // keeps the two in step afterwards.
            currentXml = clientConfig.getUserlogo();
        } catch (Throwable throwable) {
            // rethrowUnchecked throws the throwable itself; the throw keyword here only satisfies
            // the compiler, which cannot see that the call never returns normally.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The method is synchronized on the class, and the inner block re-enters that same lock, so
     * one thread at a time reaches the constructor. Only the first Context is used, and later
     * arguments are ignored once instance is set.
     */
    public static synchronized XMLAttributes getInstance(Context context) {
        if (instance == null) {
            synchronized (XMLAttributes.class) {
                if (instance == null) {
                    // If the constructor throws, instance stays null and the exception reaches the
                    // caller unchanged, so the next call tries again.
                    instance = new XMLAttributes(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null argument is ignored. Otherwise the config's data string is parsed by an
     * XmlColorParser built over this instance, and lastXml takes the config's id only when parsing
     * returns without an IOException.
     */
    public final void setXmlData(final CalldoradoXml calldoradoXml) {
        if (calldoradoXml != null) {
            try {
                XmlColorParser parser = new XmlColorParser(this);
                String data = calldoradoXml.getData();
                // Logs the whole data string at debug level.
                Logger2.logDebug(TAG, "data: ".concat(String.valueOf(data)));
                // Encodes the string as UTF-8 bytes and wraps them in a stream, which is what the
                // parser reads.
                parser.parseAttributes(new ByteArrayInputStream(data.getBytes(Charset.forName("UTF-8"))));
                // Set after parsing, so a parse that throws IOException leaves the previous id in
                // place.
                this.lastXml = calldoradoXml.getXlId();
            }
            catch (IOException ex) {
                // The failure is printed and swallowed; nothing resets fields the parser may
                // already have changed before the error.
                ex.printStackTrace();
            }
        }
    }


    /**
     * Saves the config as JSON and records its id in lastXml, but does not apply its data;
     * applying happens through setXmlData, which the constructor runs on the stored copy. A null
     * argument throws NullPointerException at getXlId before anything is written.
     */
    public final void setConfig(final CalldoradoXml calldoradoXml) {
        synchronized (lock) {
            // lastXml changes even if the commit below fails.
            lastXml = calldoradoXml.getXlId();

            // Mode 0 is Context.MODE_PRIVATE; the file and key are the ones loadConfig reads.
            final SharedPreferences.Editor edit = context.getSharedPreferences("calldorado.xml", 0).edit();
            // String.valueOf turns a null from toJson into the text "null", which loadConfig
            // cannot parse as a JSONObject, so it would return null.
            edit.putString("xml", String.valueOf(CalldoradoXml.toJson(calldoradoXml)));
            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked.
            edit.commit();
        }
    }

    /**
     * Removes the stored config but leaves lastXml and the in-memory fields as they are.
     */
    public final void clearConfig() {
        synchronized (lock) {
            final SharedPreferences.Editor edit = context.getSharedPreferences("calldorado.xml", 0).edit();
            // Putting null for a key is the same as removing it, so loadConfig then sees its
            // default "" and returns null.
            edit.putString("xml", (String) null);
            edit.commit();
        }
    }

    /**
     * Returns null when the key is missing, empty or holds malformed JSON. The same lock as
     * setConfig and clearConfig orders these calls on this instance.
     */
    public final CalldoradoXml loadConfig() {
        // Starts null so that every path finding no usable config returns null.
        CalldoradoXml calldoradoXml = null;
        synchronized (lock) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.xml", 0);
            try {
                // A missing key yields the default empty string, which skips parsing.
                final String string = sharedPreferences.getString("xml", "");
                if (string != null && !string.isEmpty()) {
                    // A stored string that is not a JSON object makes the JSONObject constructor
                    // throw JSONException, handled below.
                    calldoradoXml = CalldoradoXml.fromJson(new JSONObject(string));
                }
            }
            catch (JSONException ex) {
                // Errors are printed, not thrown, so a corrupt stored value makes the constructor
                // fall back to the field defaults.
                ex.printStackTrace();
                calldoradoXml = null;
            }
        }
        return calldoradoXml;
    }

    // Rebuilds a string from the encoded byte table
    private static String decodeString(int index, short lengthFactor, byte seed) {
        byte[] data = XMLAttributes.obfuscatedBytes;
        // The first output byte is 6 * seed + 97 before the byte cast; seed 2, for example, gives
        // 109.
        int value = 6 * seed;
        value += 97;
        // index is shifted by 4 here and by 1 more before each table read, so with index i the
        // first entry read is data[i + 5], then data[i + 6], and so on.
        index += 4;
        // Output length depends only on lengthFactor: 2 gives 23 - 18 = 5 bytes. Values of 3 or
        // more give a negative size, and new byte[] throws NegativeArraySizeException.
        int length = 23 - 9 * lengthFactor;
        int position = 0;
        byte[] decoded = new byte[length];
        int base = 0;
        int delta = 0;
        int emit;
        if (data == null) {
            base = index;
            delta = length;
            emit = 0;
        } else {
            emit = 1;
        }
        // The loop alternates two phases with emit as the switch: one writes the current value and
        // loads the next table entry into delta, the other adds it to form the next value.
        while (true) {
            if (emit != 0) {
                index++;
                int slot = position;
                position++;
                // The cast keeps the low 8 bits, so a value of 300 is stored as 44; values wrap
                // rather than fail.
                decoded[slot] = (byte) value;
                if (position == length) {
                    // The two-argument String constructor uses each byte as the low half of a char
                    // with high half 0, so every char code is the byte's unsigned value, 0 to 255.
                    return new String(decoded, 0);
                }
                base = value;
                delta = data[index];
                emit = 0;
                continue;
            }
            // Each next value is the previous value plus the table entry minus 8; a previous value
            // of 109 and an entry of 10 give 111.
            value = base + delta - 8;
            emit = 1;
        }
    }

    /**
     * Called once from the static initializer. The array has 39 entries, so entry 38, read by the
     * constructor, is the last one, and any table read by decodeString past it throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void initEncodedData() {
        obfuscatedBytes = new byte[]{5, 34, -79, -7, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
                27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        keyIndex = 11;
    }

    /**
     * Generic erasure makes the cast to T unchecked at runtime, so any Throwable, checked or not,
     * is thrown as it is without a throws clause at the call site; the RuntimeException return
     * type only lets callers write throw before the call.
     */
    @SuppressWarnings("all")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
