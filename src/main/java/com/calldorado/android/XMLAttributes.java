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
 * Single holder of layout sizes, flags and colours used for display. Field initializers supply the
 * defaults. The constructor then applies any config stored in SharedPreferences file
 * "calldorado.xml" under key "xml", by handing this instance to XmlColorParser.
 */
public class XMLAttributes {
    private static final String TAG = XMLAttributes.class.getSimpleName();
    private static XMLAttributes instance = null;
    private final String prefsName;
    public final byte[] getIconBytes() {
        return iconBytes;
    }

    public final String getCurrentXml() {
        return currentXml;
    }

    /**
     * An empty currentXml means no config is held. currentXml starts as "" and is replaced in the
     * constructor by clientConfig.getUserlogo().
     */
    public final Boolean hasXml() {
        if (currentXml.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The value is also written to clientConfig, keeping the two in step; the constructor reads
     * the same clientConfig value back into currentXml.
     */
    public final void setCurrentXml(String currentXml) {
        this.currentXml = currentXml;
        clientConfig.setUserlogo(currentXml);
    }

    public final int getStatusBarTextColor() {
        return statusBarTextColor;
    }

    public final int getSideColor() {
        return sideColor;
    }

    public final int getSideTextSize() {
        return sideTextSize;
    }

    public final int getTitleTextSize() {
        return titleTextSize;
    }

    public final int getButtonHeight() {
        return buttonHeight;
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

    public final boolean isTestMode() {
        return testMode;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final boolean isShowDivider() {
        return showDivider;
    }

    public final boolean isShowCloseButton() {
        return showCloseButton;
    }

    public final boolean isShowIcon() {
        return showIcon;
    }

    public final boolean isShowHeader() {
        return showHeader;
    }

    public final boolean isShowDescription() {
        return showDescription;
    }

    public final boolean isShowBorder() {
        return showBorder;
    }

    public final boolean isShowShadow() {
        return showShadow;
    }

    public final boolean isShowTitleBar() {
        return showTitleBar;
    }

    public final boolean isShowBackground() {
        return showBackground;
    }

    public final boolean isShowButtons() {
        return showButtons;
    }

    public final boolean isShowDetails() {
        return showDetails;
    }

    public final String getLastXml() {
        return lastXml;
    }

    public final boolean isShowSwipeHint() {
        return showSwipeHint;
    }

    public final int getHighlightColor() {
        return highlightColor;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final int getLabelSize() {
        return labelSize;
    }

    public final int getBlueColor() {
        return blueColor;
    }

    public final int getLabelTextSize() {
        return labelTextSize;
    }

    public final int getToolbarHeight() {
        return toolbarHeight;
    }

    public final int getIconPadding() {
        return iconPadding;
    }

    public final int getContentPadding() {
        return contentPadding;
    }

    public final int getButtonTextColor() {
        return buttonTextColor;
    }

    public final int getLightGreyColor() {
        return lightGreyColor;
    }

    public final int getBlackColor() {
        return blackColor;
    }

    public final int getShadowBlackColor() {
        return shadowBlackColor;
    }

    public final int getOrangeColor() {
        return orangeColor;
    }

    public final int getTranslucentOrangeColor() {
        return translucentOrangeColor;
    }

    public final int getTranslucentColor() {
        return translucentColor;
    }

    public final int getSecondaryColor() {
        return secondaryColor;
    }

    public final int getZeroValue() {
        return zeroValue;
    }

    public final void setZeroValue(int zeroValue) {
        this.zeroValue = zeroValue;
    }

    public final int getRedColor() {
        return redColor;
    }

    public final void setRedColor(int redColor) {
        this.redColor = redColor;
    }

    public final int getFacebookColor() {
        return facebookColor;
    }

    public final void setFacebookColor(int facebookColor) {
        this.facebookColor = facebookColor;
    }

    public final void setTranslucentColor(int translucentColor) {
        this.translucentColor = translucentColor;
    }

    public final void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public final void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public final void setFacebookTextColor(int facebookTextColor) {
        this.facebookTextColor = facebookTextColor;
    }

    public final void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public final void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public final void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public final void setLightOverlayColor(int lightOverlayColor) {
        this.lightOverlayColor = lightOverlayColor;
    }

    public final void setPanelColor(int panelColor) {
        this.panelColor = panelColor;
    }

    public final void setOverlayTextColor(int overlayTextColor) {
        this.overlayTextColor = overlayTextColor;
    }

    public final void setGreenColor(int greenColor) {
        this.greenColor = greenColor;
    }

    public final void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public final void setPrimaryDarkColor(int primaryDarkColor) {
        this.primaryDarkColor = primaryDarkColor;
    }

    public final void setSuccessColor(int successColor) {
        this.successColor = successColor;
    }

    public final void setInfoColor(int infoColor) {
        this.infoColor = infoColor;
    }

    public final void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public final void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public final void setSubtitleColor(int subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public final void setBodyColor(int bodyColor) {
        this.bodyColor = bodyColor;
    }

    public final void setCaptionColor(int captionColor) {
        this.captionColor = captionColor;
    }

    public final void setTealLightColor(int tealLightColor) {
        this.tealLightColor = tealLightColor;
    }

    public final void setCardColor(int cardColor) {
        this.cardColor = cardColor;
    }

    public final void setCardBorderColor(int cardBorderColor) {
        this.cardBorderColor = cardBorderColor;
    }

    public final void setInputColor(int inputColor) {
        this.inputColor = inputColor;
    }

    public final void setInputBorderColor(int inputBorderColor) {
        this.inputBorderColor = inputBorderColor;
    }

    public final int getDarkMutedAltColor() {
        return darkMutedAltColor;
    }

    public final void setDarkMutedAltColor(int darkMutedAltColor) {
        this.darkMutedAltColor = darkMutedAltColor;
    }

    public final void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public final void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public final void setSurfaceColor(int surfaceColor) {
        this.surfaceColor = surfaceColor;
    }

    public final void setSurfaceAltColor(int surfaceAltColor) {
        this.surfaceAltColor = surfaceAltColor;
    }

    public final void setTileColor(int tileColor) {
        this.tileColor = tileColor;
    }

    public final void setChipColor(int chipColor) {
        this.chipColor = chipColor;
    }

    public final void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    public final void setChipBorderColor(int chipBorderColor) {
        this.chipBorderColor = chipBorderColor;
    }

    public final void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public final void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public final void setToolbarIconColor(int toolbarIconColor) {
        this.toolbarIconColor = toolbarIconColor;
    }

    public final void setToolbarTextColor(int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
    }

    public final void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public final void setRowColor(int rowColor) {
        this.rowColor = rowColor;
    }

    public final void setPanelIconColor(int panelIconColor) {
        this.panelIconColor = panelIconColor;
    }

    public final void setRowAltColor(int rowAltColor) {
        this.rowAltColor = rowAltColor;
    }

    public final void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public final void setDimTextColor(int dimTextColor) {
        this.dimTextColor = dimTextColor;
    }

    public final void setDarkBorderColor(int darkBorderColor) {
        this.darkBorderColor = darkBorderColor;
    }

    public final void setDarkBgColor(int darkBgColor) {
        this.darkBgColor = darkBgColor;
    }

    public final void setDarkSurfaceColor(int darkSurfaceColor) {
        this.darkSurfaceColor = darkSurfaceColor;
    }

    public final void setMutedTextColor(int mutedTextColor) {
        this.mutedTextColor = mutedTextColor;
    }

    public final void setDarkSubtleColor(int darkSubtleColor) {
        this.darkSubtleColor = darkSubtleColor;
    }

    public final void setRowBackgroundColor(int rowBackgroundColor) {
        this.rowBackgroundColor = rowBackgroundColor;
    }

    public final void setDarkCardColor(int darkCardColor) {
        this.darkCardColor = darkCardColor;
    }

    public final void setRowTextColor(int rowTextColor) {
        this.rowTextColor = rowTextColor;
    }

    public final void setOverlayBackgroundColor(int overlayBackgroundColor) {
        this.overlayBackgroundColor = overlayBackgroundColor;
    }

    public final void setDarkDividerColor(int darkDividerColor) {
        this.darkDividerColor = darkDividerColor;
    }

    public final void setDarkHintColor(int darkHintColor) {
        this.darkHintColor = darkHintColor;
    }

    public final void setDarkTextColor(int darkTextColor) {
        this.darkTextColor = darkTextColor;
    }

    public final void setDarkLinkColor(int darkLinkColor) {
        this.darkLinkColor = darkLinkColor;
    }

    public final void setDarkAccentColor(int darkAccentColor) {
        this.darkAccentColor = darkAccentColor;
    }

    public final void setShadowLightColor(int shadowLightColor) {
        this.shadowLightColor = shadowLightColor;
    }

    public final void setOverlayIconColor(int overlayIconColor) {
        this.overlayIconColor = overlayIconColor;
    }

    public final void setGreyColor(int greyColor) {
        this.greyColor = greyColor;
    }

    public final void setGreyDarkColor(int greyDarkColor) {
        this.greyDarkColor = greyDarkColor;
    }

    public final void setGhostTextColor(int ghostTextColor) {
        this.ghostTextColor = ghostTextColor;
    }

    public final void setMutedColor(int mutedColor) {
        this.mutedColor = mutedColor;
    }

    public final void setTranslucentWhiteColor(int translucentWhiteColor) {
        this.translucentWhiteColor = translucentWhiteColor;
    }

    public final void setDarkMutedColor(int darkMutedColor) {
        this.darkMutedColor = darkMutedColor;
    }

    public final void setGreyLightColor(int greyLightColor) {
        this.greyLightColor = greyLightColor;
    }

    public final void setPlaceholderColor(int placeholderColor) {
        this.placeholderColor = placeholderColor;
    }

    public final void setDarkIconColor(int darkIconColor) {
        this.darkIconColor = darkIconColor;
    }

    public final void setBlueGreyColor(int blueGreyColor) {
        this.blueGreyColor = blueGreyColor;
    }

    public final void setPanelTextColor(int panelTextColor) {
        this.panelTextColor = panelTextColor;
    }

    public final void setLightBorderColor(int lightBorderColor) {
        this.lightBorderColor = lightBorderColor;
    }

    public final void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
    }

    public final void setStatusBarBgColor(int statusBarBgColor) {
        this.statusBarBgColor = statusBarBgColor;
    }

    public final void setFacebookButtonColor(int facebookButtonColor) {
        this.facebookButtonColor = facebookButtonColor;
    }

    public final void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public final void setHairlineColor(int hairlineColor) {
        this.hairlineColor = hairlineColor;
    }

    public final void setWhiteColor(int whiteColor) {
        this.whiteColor = whiteColor;
    }

    public final void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public final void setIconTintColor(int iconTintColor) {
        this.iconTintColor = iconTintColor;
    }

    public final int getHeaderTextSize() {
        return headerTextSize;
    }

    public final int getLogoSize() {
        return logoSize;
    }

    public final int getMessageTextSize() {
        return messageTextSize;
    }

    public final int getButtonTextSize() {
        return buttonTextSize;
    }

    public final int getDotCount() {
        return dotCount;
    }

    public final int getSubtitleSize() {
        return subtitleSize;
    }

    public final int getTranslucentWhiteColor() {
        return translucentWhiteColor;
    }

    public final int getMaxItems() {
        return maxItems;
    }

    public final int getPaddingSize() {
        return paddingSize;
    }

    public final int getTitleSize() {
        return titleSize;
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

    public final int getStrokeWidth() {
        return strokeWidth;
    }

    public final int getMarginSize() {
        return marginSize;
    }

    public final int getHintTextSize() {
        return hintTextSize;
    }

    public final int getFooterTextSize() {
        return footerTextSize;
    }

    public final int getDimTextColor() {
        return dimTextColor;
    }

    public final int getDarkLinkColor() {
        return darkLinkColor;
    }

    public final int getGreyColor() {
        return greyColor;
    }

    public final int getFacebookTextColor() {
        return facebookTextColor;
    }

    public final int getStatusBarBgColor() {
        // Logs on every call, so calling this in a draw loop writes a debug line each frame.
        Logger2.logDebug(TAG, "status_bar_bg_color = " + statusBarBgColor);
        return statusBarBgColor;
    }

    public final int getDisabledColor() {
        return disabledColor;
    }

    public final int getRowTextColor() {
        return rowTextColor;
    }

    public final int getLightOverlayColor() {
        return lightOverlayColor;
    }

    public final int getPanelIconColor() {
        return panelIconColor;
    }

    public final int getOverlayBackgroundColor() {
        return overlayBackgroundColor;
    }

    public final int getDarkCardColor() {
        return darkCardColor;
    }

    public final int getBlueGreyColor() {
        return blueGreyColor;
    }

    public final int getActionBarTextColor() {
        return actionBarTextColor;
    }

    public final int getActionBarIconColor() {
        return actionBarIconColor;
    }

    public final int getDarkAccentColor() {
        return darkAccentColor;
    }

    public final int getDarkMutedColor() {
        return darkMutedColor;
    }

    public final int getSelectedColor() {
        return selectedColor;
    }

    public final int getPanelTextColor() {
        return panelTextColor;
    }

    public final int getToolbarIconColor() {
        return toolbarIconColor;
    }

    public final int getPanelColor() {
        return panelColor;
    }

    public final int getIconTintColor() {
        return iconTintColor;
    }

    public final int getOverlayColor() {
        return overlayColor;
    }

    public final int getOverlayIconColor() {
        return overlayIconColor;
    }

    public final int getShadowLightColor() {
        return shadowLightColor;
    }

    public final int getShadowColor() {
        return shadowColor;
    }

    public final int getPrimaryColor() {
        return primaryColor;
    }

    public final int getIconColor() {
        return iconColor;
    }

    public final int getToolbarTextColor() {
        return toolbarTextColor;
    }

    public final int getStatusBarColor() {
        return statusBarColor;
    }

    public final int getInputBorderColor() {
        return inputBorderColor;
    }

    public final int getDividerColor() {
        return dividerColor;
    }

    public final int getButtonColor() {
        return buttonColor;
    }

    public final int getRippleColor() {
        return rippleColor;
    }

    public final int getGhostTextColor() {
        return ghostTextColor;
    }

    public final int getRowBackgroundColor() {
        return rowBackgroundColor;
    }

    public final int getTealLightColor() {
        return tealLightColor;
    }

    public final int getGreyDarkColor() {
        return greyDarkColor;
    }

    public final int getDarkSurfaceColor() {
        return darkSurfaceColor;
    }

    public final int getDarkBorderColor() {
        return darkBorderColor;
    }

    public final int getDarkBgColor() {
        return darkBgColor;
    }

    public final int getLinkColor() {
        return linkColor;
    }

    public final int getTitleColor() {
        return titleColor;
    }

    public final int getSubtitleColor() {
        return subtitleColor;
    }

    public final int getGreenColor() {
        return greenColor;
    }

    public final int getBodyColor() {
        return bodyColor;
    }

    public final int getSurfaceColor() {
        return surfaceColor;
    }

    public final int getSurfaceAltColor() {
        return surfaceAltColor;
    }

    public final int getTileColor() {
        return tileColor;
    }

    public final int getChipBorderColor() {
        return chipBorderColor;
    }

    public final int getPrimaryDarkColor() {
        return primaryDarkColor;
    }

    public final int getSuccessColor() {
        return successColor;
    }

    public final int getInfoColor() {
        return infoColor;
    }

    public final int getToolbarTextColorAlt() {
        return toolbarTextColor;
    }

    public final int getRowColor() {
        return rowColor;
    }

    public final int getMutedTextColor() {
        return mutedTextColor;
    }

    public final int getMutedColor() {
        return mutedColor;
    }

    public final int getLightBorderColor() {
        return lightBorderColor;
    }

    public final int getDarkSubtleColor() {
        return darkSubtleColor;
    }

    public final int getHairlineColor() {
        return hairlineColor;
    }

    public final int getCaptionColor() {
        return captionColor;
    }

    public final int getDarkDividerColor() {
        return darkDividerColor;
    }

    public final int getGreyLightColor() {
        return greyLightColor;
    }

    public final int getRowAltColor() {
        return rowAltColor;
    }

    public final int getToolbarColor() {
        return toolbarColor;
    }

    public final int getDarkHintColor() {
        return darkHintColor;
    }

    public final int getCardColor() {
        return cardColor;
    }

    public final int getWhiteColor() {
        return whiteColor;
    }

    public final int getCardBorderColor() {
        return cardBorderColor;
    }

    public final int getPlaceholderColor() {
        return placeholderColor;
    }

    public final int getChipColor() {
        return chipColor;
    }

    public final int getInputColor() {
        return inputColor;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getHintColor() {
        return hintColor;
    }

    public final int getDarkTextColor() {
        return darkTextColor;
    }

    public final int getSeparatorColor() {
        return separatorColor;
    }

    public final int getDarkIconColor() {
        return darkIconColor;
    }

    public final int getFacebookButtonColor() {
        return facebookButtonColor;
    }

    public final int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final int getOverlayTextColor() {
        return overlayTextColor;
    }

    public final int getTealColor() {
        return tealColor;
    }

    public final int getLightDividerColor() {
        return lightDividerColor;
    }

    public final void setLightDividerColor(int lightDividerColor) {
        this.lightDividerColor = lightDividerColor;
    }

    public final int getDefaultTextColor() {
        return defaultTextColor;
    }

    public final void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public final int getBlackBgColor() {
        return blackBgColor;
    }

    public final int getWhiteTextColor() {
        return whiteTextColor;
    }

    public final int getLightSurfaceColor() {
        return lightSurfaceColor;
    }

    public final int getCreamColor() {
        return creamColor;
    }

    public final int getSuccessGreenColor() {
        return successGreenColor;
    }

    public final int getErrorColor() {
        return errorColor;
    }

    public final int getErrorTextColor() {
        return errorTextColor;
    }

    // Colours read from the "colors" element by XmlColorParser; each setter keeps one value
    private int abActionIconColor = Color.parseColor("#858796");
    private int abDefaultImageColor = Color.parseColor("#44444f");
    private int abDescriptionTextColor = Color.parseColor("#44444f");
    private int abHeaderColor = Color.parseColor("#44444f");
    private int abImage1Color = Color.parseColor("#44444f");
    private int abImage2Color = Color.parseColor("#44444f");
    private int abImage3Color = Color.parseColor("#44444f");
    private int abListBgColor = Color.parseColor("#ffffff");
    private int abListDividerColor = Color.parseColor("#d4dce4");
    private int abResultBgColor = Color.parseColor("#ffffff");
    private int actionHeaderColor = Color.parseColor("#44444f");
    private int actionIconColor = Color.parseColor("#858796");
    private int actionListBgColor = Color.parseColor("#ffffff");
    private int adIbuttonEdgeColor = Color.parseColor("#44444f");
    private int adIbuttonTextColor = Color.parseColor("#44444f");
    private int adListEmptyStarColor = Color.parseColor("#d4dce4");
    private int adListItemStarColor = Color.parseColor("#f5a623");
    private int adRatingStarsColor = Color.parseColor("#f5a623");
    private int adSponsoredTextColor = Color.parseColor("#44444f");
    private int appNameTextTopBarColor = Color.parseColor("#44444f");
    private int caSettingsCurrentscrTextColor = Color.parseColor("#44444f");
    private int contactBgColor = Color.parseColor("#ffffff");
    private int contactDescriptionTextColor = Color.parseColor("#44444f");
    private int contactHeaderTextColor = Color.parseColor("#44444f");
    private int contactStatusTextColor = Color.parseColor("#44444f");
    private int deactivatedColor = Color.parseColor("#d4dce4");
    private int dialogBgColor = Color.parseColor("#ffffff");
    private int dialogButtonBgShadowColorDown = Color.parseColor("#ffffff");
    private int dialogButtonBgShadowColorUp = Color.parseColor("#ffffff");
    private int dialogCancelButtonBgColor = Color.parseColor("#ffffff");
    private int dialogCancelButtonTextColor = Color.parseColor("#44444f");
    private int dialogDescriptionTextColor = Color.parseColor("#44444f");
    private int dialogDividerColor = Color.parseColor("#d4dce4");
    private int dialogEdittextBgColor = Color.parseColor("#ffffff");
    private int dialogEdittextBorderColor = Color.parseColor("#d4dce4");
    private int dialogHeaderBgColor = Color.parseColor("#456281");
    private int dialogHeaderTextColor = Color.parseColor("#44444f");
    private int dialogLinkColor = Color.parseColor("#456281");
    private int dialogOkButtonBgColor = Color.parseColor("#456281");
    private int dialogOkButtonEndGradientColor = Color.parseColor("#44444f");
    private int dialogOkButtonTextColor = Color.parseColor("#44444f");
    private int dialogRadiobActiveColor = Color.parseColor("#456281");
    private int dialogRadiobInactiveColor = Color.parseColor("#456281");
    private int dialogRateInactiveBorderColor = Color.parseColor("#d4dce4");
    private int dialogRateStarColor = Color.parseColor("#f5a623");
    private int followupsListDividerColor = Color.parseColor("#d4dce4");
    private int identifyUnknownListItemBgColor = Color.parseColor("#ffffff");
    private int identifyUnknownListItemTextColor = Color.parseColor("#44444f");
    private int listDescriptionTextColor = Color.parseColor("#44444f");
    private int listHeaderTextColor = Color.parseColor("#44444f");
    private int mainBgColor = Color.parseColor("#ffffff");
    private int quickActionsBgColor = Color.parseColor("#ffffff");
    private int quickActionsBgColorSpam = Color.parseColor("#e53935");
    private int quickActionsIconColor = Color.parseColor("#858796");
    private int settingsCurrentScreenBgColor = Color.parseColor("#ffffff");
    private int settingsDescriptionTextColor = Color.parseColor("#44444f");
    private int settingsHeaderBgColor = Color.parseColor("#456281");
    private int settingsHeaderTextColor = Color.parseColor("#44444f");
    private int settingsListBgColor = Color.parseColor("#ffffff");
    private int settingsListDividerColor = Color.parseColor("#d4dce4");
    private int settingsListHeaderColor = Color.parseColor("#44444f");
    private int settingsListIconColor = Color.parseColor("#858796");
    private int settingsSaveTextColor = Color.parseColor("#44444f");
    private int settingsSwitchActiveColor = Color.parseColor("#456281");
    private int snackbarBgColor = Color.parseColor("#ffffff");
    private int spamColor = Color.parseColor("#e53935");
    private int tabMenuBgColor = Color.parseColor("#ffffff");
    private int tabMenuHeaderActiveColor = Color.parseColor("#456281");
    private int tabMenuHeaderInactiveColor = Color.parseColor("#456281");
    private int tabMenuTabActiveColor = Color.parseColor("#456281");
    private int topBarBackIconColor = Color.parseColor("#858796");
    private int topBarBgColor = Color.parseColor("#456281");
    private int topBarSettingsIconColor = Color.parseColor("#858796");
    private int wicArrowColor = Color.parseColor("#858796");
    private int wicBgColor = Color.parseColor("#ffffff");
    private int wicEndCallButtonBgColor = Color.parseColor("#e53935");
    private int wicEndCallButtonTextColor = Color.parseColor("#44444f");
    private int wicEndCallIconColor = Color.parseColor("#858796");
    private int wicHangupColor = Color.parseColor("#e53935");
    private int wicImageBgColor = Color.parseColor("#456281");
    private int wicTextColor = Color.parseColor("#44444f");

    public final int getAbActionIconColor() {
        return abActionIconColor;
    }

    public final void setAbActionIconColor(int abActionIconColor) {
        this.abActionIconColor = abActionIconColor;
    }

    public final int getAbDefaultImageColor() {
        return abDefaultImageColor;
    }

    public final void setAbDefaultImageColor(int abDefaultImageColor) {
        this.abDefaultImageColor = abDefaultImageColor;
    }

    public final int getAbDescriptionTextColor() {
        return abDescriptionTextColor;
    }

    public final void setAbDescriptionTextColor(int abDescriptionTextColor) {
        this.abDescriptionTextColor = abDescriptionTextColor;
    }

    public final int getAbHeaderColor() {
        return abHeaderColor;
    }

    public final void setAbHeaderColor(int abHeaderColor) {
        this.abHeaderColor = abHeaderColor;
    }

    public final int getAbImage1Color() {
        return abImage1Color;
    }

    public final void setAbImage1Color(int abImage1Color) {
        this.abImage1Color = abImage1Color;
    }

    public final int getAbImage2Color() {
        return abImage2Color;
    }

    public final void setAbImage2Color(int abImage2Color) {
        this.abImage2Color = abImage2Color;
    }

    public final int getAbImage3Color() {
        return abImage3Color;
    }

    public final void setAbImage3Color(int abImage3Color) {
        this.abImage3Color = abImage3Color;
    }

    public final int getAbListBgColor() {
        return abListBgColor;
    }

    public final void setAbListBgColor(int abListBgColor) {
        this.abListBgColor = abListBgColor;
    }

    public final int getAbListDividerColor() {
        return abListDividerColor;
    }

    public final void setAbListDividerColor(int abListDividerColor) {
        this.abListDividerColor = abListDividerColor;
    }

    public final int getAbResultBgColor() {
        return abResultBgColor;
    }

    public final void setAbResultBgColor(int abResultBgColor) {
        this.abResultBgColor = abResultBgColor;
    }

    public final int getActionHeaderColor() {
        return actionHeaderColor;
    }

    public final void setActionHeaderColor(int actionHeaderColor) {
        this.actionHeaderColor = actionHeaderColor;
    }

    public final int getActionIconColor() {
        return actionIconColor;
    }

    public final void setActionIconColor(int actionIconColor) {
        this.actionIconColor = actionIconColor;
    }

    public final int getActionListBgColor() {
        return actionListBgColor;
    }

    public final void setActionListBgColor(int actionListBgColor) {
        this.actionListBgColor = actionListBgColor;
    }

    public final int getAdIbuttonEdgeColor() {
        return adIbuttonEdgeColor;
    }

    public final void setAdIbuttonEdgeColor(int adIbuttonEdgeColor) {
        this.adIbuttonEdgeColor = adIbuttonEdgeColor;
    }

    public final int getAdIbuttonTextColor() {
        return adIbuttonTextColor;
    }

    public final void setAdIbuttonTextColor(int adIbuttonTextColor) {
        this.adIbuttonTextColor = adIbuttonTextColor;
    }

    public final int getAdListEmptyStarColor() {
        return adListEmptyStarColor;
    }

    public final void setAdListEmptyStarColor(int adListEmptyStarColor) {
        this.adListEmptyStarColor = adListEmptyStarColor;
    }

    public final int getAdListItemStarColor() {
        return adListItemStarColor;
    }

    public final void setAdListItemStarColor(int adListItemStarColor) {
        this.adListItemStarColor = adListItemStarColor;
    }

    public final int getAdRatingStarsColor() {
        return adRatingStarsColor;
    }

    public final void setAdRatingStarsColor(int adRatingStarsColor) {
        this.adRatingStarsColor = adRatingStarsColor;
    }

    public final int getAdSponsoredTextColor() {
        return adSponsoredTextColor;
    }

    public final void setAdSponsoredTextColor(int adSponsoredTextColor) {
        this.adSponsoredTextColor = adSponsoredTextColor;
    }

    public final int getAppNameTextTopBarColor() {
        return appNameTextTopBarColor;
    }

    public final void setAppNameTextTopBarColor(int appNameTextTopBarColor) {
        this.appNameTextTopBarColor = appNameTextTopBarColor;
    }

    public final int getCaSettingsCurrentscrTextColor() {
        return caSettingsCurrentscrTextColor;
    }

    public final void setCaSettingsCurrentscrTextColor(int caSettingsCurrentscrTextColor) {
        this.caSettingsCurrentscrTextColor = caSettingsCurrentscrTextColor;
    }

    public final int getContactBgColor() {
        return contactBgColor;
    }

    public final void setContactBgColor(int contactBgColor) {
        this.contactBgColor = contactBgColor;
    }

    public final int getContactDescriptionTextColor() {
        return contactDescriptionTextColor;
    }

    public final void setContactDescriptionTextColor(int contactDescriptionTextColor) {
        this.contactDescriptionTextColor = contactDescriptionTextColor;
    }

    public final int getContactHeaderTextColor() {
        return contactHeaderTextColor;
    }

    public final void setContactHeaderTextColor(int contactHeaderTextColor) {
        this.contactHeaderTextColor = contactHeaderTextColor;
    }

    public final int getContactStatusTextColor() {
        return contactStatusTextColor;
    }

    public final void setContactStatusTextColor(int contactStatusTextColor) {
        this.contactStatusTextColor = contactStatusTextColor;
    }

    public final void setContactViewRatingColor(int contactViewRatingColor) {
        setAdListItemStarColor(contactViewRatingColor);
    }

    public final void setContactViewRatingEmptyColor(int contactViewRatingEmptyColor) {
        setAdListEmptyStarColor(contactViewRatingEmptyColor);
    }

    public final int getDeactivatedColor() {
        return deactivatedColor;
    }

    public final void setDeactivatedColor(int deactivatedColor) {
        this.deactivatedColor = deactivatedColor;
    }

    public final int getDialogBgColor() {
        return dialogBgColor;
    }

    public final void setDialogBgColor(int dialogBgColor) {
        this.dialogBgColor = dialogBgColor;
    }

    public final int getDialogButtonBgShadowColorDown() {
        return dialogButtonBgShadowColorDown;
    }

    public final void setDialogButtonBgShadowColorDown(int dialogButtonBgShadowColorDown) {
        this.dialogButtonBgShadowColorDown = dialogButtonBgShadowColorDown;
    }

    public final int getDialogButtonBgShadowColorUp() {
        return dialogButtonBgShadowColorUp;
    }

    public final void setDialogButtonBgShadowColorUp(int dialogButtonBgShadowColorUp) {
        this.dialogButtonBgShadowColorUp = dialogButtonBgShadowColorUp;
    }

    public final int getDialogCancelButtonBgColor() {
        return dialogCancelButtonBgColor;
    }

    public final void setDialogCancelButtonBgColor(int dialogCancelButtonBgColor) {
        this.dialogCancelButtonBgColor = dialogCancelButtonBgColor;
    }

    public final int getDialogCancelButtonTextColor() {
        return dialogCancelButtonTextColor;
    }

    public final void setDialogCancelButtonTextColor(int dialogCancelButtonTextColor) {
        this.dialogCancelButtonTextColor = dialogCancelButtonTextColor;
    }

    public final int getDialogDescriptionTextColor() {
        return dialogDescriptionTextColor;
    }

    public final void setDialogDescriptionTextColor(int dialogDescriptionTextColor) {
        this.dialogDescriptionTextColor = dialogDescriptionTextColor;
    }

    public final int getDialogDividerColor() {
        return dialogDividerColor;
    }

    public final void setDialogDividerColor(int dialogDividerColor) {
        this.dialogDividerColor = dialogDividerColor;
    }

    public final int getDialogEdittextBgColor() {
        return dialogEdittextBgColor;
    }

    public final void setDialogEdittextBgColor(int dialogEdittextBgColor) {
        this.dialogEdittextBgColor = dialogEdittextBgColor;
    }

    public final int getDialogEdittextBorderColor() {
        return dialogEdittextBorderColor;
    }

    public final void setDialogEdittextBorderColor(int dialogEdittextBorderColor) {
        this.dialogEdittextBorderColor = dialogEdittextBorderColor;
    }

    public final int getDialogHeaderBgColor() {
        return dialogHeaderBgColor;
    }

    public final void setDialogHeaderBgColor(int dialogHeaderBgColor) {
        this.dialogHeaderBgColor = dialogHeaderBgColor;
    }

    public final int getDialogHeaderTextColor() {
        return dialogHeaderTextColor;
    }

    public final void setDialogHeaderTextColor(int dialogHeaderTextColor) {
        this.dialogHeaderTextColor = dialogHeaderTextColor;
    }

    public final int getDialogLinkColor() {
        return dialogLinkColor;
    }

    public final void setDialogLinkColor(int dialogLinkColor) {
        this.dialogLinkColor = dialogLinkColor;
    }

    public final int getDialogOkButtonBgColor() {
        return dialogOkButtonBgColor;
    }

    public final void setDialogOkButtonBgColor(int dialogOkButtonBgColor) {
        this.dialogOkButtonBgColor = dialogOkButtonBgColor;
    }

    public final int getDialogOkButtonEndGradientColor() {
        return dialogOkButtonEndGradientColor;
    }

    public final void setDialogOkButtonEndGradientColor(int dialogOkButtonEndGradientColor) {
        this.dialogOkButtonEndGradientColor = dialogOkButtonEndGradientColor;
    }

    public final int getDialogOkButtonTextColor() {
        return dialogOkButtonTextColor;
    }

    public final void setDialogOkButtonTextColor(int dialogOkButtonTextColor) {
        this.dialogOkButtonTextColor = dialogOkButtonTextColor;
    }

    public final int getDialogRadiobActiveColor() {
        return dialogRadiobActiveColor;
    }

    public final void setDialogRadiobActiveColor(int dialogRadiobActiveColor) {
        this.dialogRadiobActiveColor = dialogRadiobActiveColor;
    }

    public final int getDialogRadiobInactiveColor() {
        return dialogRadiobInactiveColor;
    }

    public final void setDialogRadiobInactiveColor(int dialogRadiobInactiveColor) {
        this.dialogRadiobInactiveColor = dialogRadiobInactiveColor;
    }

    public final int getDialogRateInactiveBorderColor() {
        return dialogRateInactiveBorderColor;
    }

    public final void setDialogRateInactiveBorderColor(int dialogRateInactiveBorderColor) {
        this.dialogRateInactiveBorderColor = dialogRateInactiveBorderColor;
    }

    public final int getDialogRateStarColor() {
        return dialogRateStarColor;
    }

    public final void setDialogRateStarColor(int dialogRateStarColor) {
        this.dialogRateStarColor = dialogRateStarColor;
    }

    public final int getFollowupsListDividerColor() {
        return followupsListDividerColor;
    }

    public final void setFollowupsListDividerColor(int followupsListDividerColor) {
        this.followupsListDividerColor = followupsListDividerColor;
    }

    public final int getIdentifyUnknownListItemBgColor() {
        return identifyUnknownListItemBgColor;
    }

    public final void setIdentifyUnknownListItemBgColor(int identifyUnknownListItemBgColor) {
        this.identifyUnknownListItemBgColor = identifyUnknownListItemBgColor;
    }

    public final int getIdentifyUnknownListItemTextColor() {
        return identifyUnknownListItemTextColor;
    }

    public final void setIdentifyUnknownListItemTextColor(int identifyUnknownListItemTextColor) {
        this.identifyUnknownListItemTextColor = identifyUnknownListItemTextColor;
    }

    public final int getListDescriptionTextColor() {
        return listDescriptionTextColor;
    }

    public final void setListDescriptionTextColor(int listDescriptionTextColor) {
        this.listDescriptionTextColor = listDescriptionTextColor;
    }

    public final int getListHeaderTextColor() {
        return listHeaderTextColor;
    }

    public final void setListHeaderTextColor(int listHeaderTextColor) {
        this.listHeaderTextColor = listHeaderTextColor;
    }

    public final int getMainBgColor() {
        return mainBgColor;
    }

    public final void setMainBgColor(int mainBgColor) {
        this.mainBgColor = mainBgColor;
    }

    public final int getQuickActionsBgColor() {
        return quickActionsBgColor;
    }

    public final void setQuickActionsBgColor(int quickActionsBgColor) {
        this.quickActionsBgColor = quickActionsBgColor;
    }

    public final int getQuickActionsBgColorSpam() {
        return quickActionsBgColorSpam;
    }

    public final void setQuickActionsBgColorSpam(int quickActionsBgColorSpam) {
        this.quickActionsBgColorSpam = quickActionsBgColorSpam;
    }

    public final int getQuickActionsIconColor() {
        return quickActionsIconColor;
    }

    public final void setQuickActionsIconColor(int quickActionsIconColor) {
        this.quickActionsIconColor = quickActionsIconColor;
    }

    public final int getSettingsCurrentScreenBgColor() {
        return settingsCurrentScreenBgColor;
    }

    public final void setSettingsCurrentScreenBgColor(int settingsCurrentScreenBgColor) {
        this.settingsCurrentScreenBgColor = settingsCurrentScreenBgColor;
    }

    public final int getSettingsDescriptionTextColor() {
        return settingsDescriptionTextColor;
    }

    public final void setSettingsDescriptionTextColor(int settingsDescriptionTextColor) {
        this.settingsDescriptionTextColor = settingsDescriptionTextColor;
    }

    public final int getSettingsHeaderBgColor() {
        return settingsHeaderBgColor;
    }

    public final void setSettingsHeaderBgColor(int settingsHeaderBgColor) {
        this.settingsHeaderBgColor = settingsHeaderBgColor;
    }

    public final int getSettingsHeaderTextColor() {
        return settingsHeaderTextColor;
    }

    public final void setSettingsHeaderTextColor(int settingsHeaderTextColor) {
        this.settingsHeaderTextColor = settingsHeaderTextColor;
    }

    public final void setSettingsHeadlineColor(int settingsHeadlineColor) {
        setSettingsDescriptionTextColor(settingsHeadlineColor);
    }

    public final int getSettingsListBgColor() {
        return settingsListBgColor;
    }

    public final void setSettingsListBgColor(int settingsListBgColor) {
        this.settingsListBgColor = settingsListBgColor;
    }

    public final int getSettingsListDividerColor() {
        return settingsListDividerColor;
    }

    public final void setSettingsListDividerColor(int settingsListDividerColor) {
        this.settingsListDividerColor = settingsListDividerColor;
    }

    public final int getSettingsListHeaderColor() {
        return settingsListHeaderColor;
    }

    public final void setSettingsListHeaderColor(int settingsListHeaderColor) {
        this.settingsListHeaderColor = settingsListHeaderColor;
    }

    public final int getSettingsListIconColor() {
        return settingsListIconColor;
    }

    public final void setSettingsListIconColor(int settingsListIconColor) {
        this.settingsListIconColor = settingsListIconColor;
    }

    public final int getSettingsSaveTextColor() {
        return settingsSaveTextColor;
    }

    public final void setSettingsSaveTextColor(int settingsSaveTextColor) {
        this.settingsSaveTextColor = settingsSaveTextColor;
    }

    public final int getSettingsSwitchActiveColor() {
        return settingsSwitchActiveColor;
    }

    public final void setSettingsSwitchActiveColor(int settingsSwitchActiveColor) {
        this.settingsSwitchActiveColor = settingsSwitchActiveColor;
    }

    public final int getSnackbarBgColor() {
        return snackbarBgColor;
    }

    public final void setSnackbarBgColor(int snackbarBgColor) {
        this.snackbarBgColor = snackbarBgColor;
    }

    public final int getSpamColor() {
        return spamColor;
    }

    public final void setSpamColor(int spamColor) {
        this.spamColor = spamColor;
    }

    public final int getTabMenuBgColor() {
        return tabMenuBgColor;
    }

    public final void setTabMenuBgColor(int tabMenuBgColor) {
        this.tabMenuBgColor = tabMenuBgColor;
    }

    public final int getTabMenuHeaderActiveColor() {
        return tabMenuHeaderActiveColor;
    }

    public final void setTabMenuHeaderActiveColor(int tabMenuHeaderActiveColor) {
        this.tabMenuHeaderActiveColor = tabMenuHeaderActiveColor;
    }

    public final int getTabMenuHeaderInactiveColor() {
        return tabMenuHeaderInactiveColor;
    }

    public final void setTabMenuHeaderInactiveColor(int tabMenuHeaderInactiveColor) {
        this.tabMenuHeaderInactiveColor = tabMenuHeaderInactiveColor;
    }

    public final int getTabMenuTabActiveColor() {
        return tabMenuTabActiveColor;
    }

    public final void setTabMenuTabActiveColor(int tabMenuTabActiveColor) {
        this.tabMenuTabActiveColor = tabMenuTabActiveColor;
    }

    public final int getTopBarBackIconColor() {
        return topBarBackIconColor;
    }

    public final void setTopBarBackIconColor(int topBarBackIconColor) {
        this.topBarBackIconColor = topBarBackIconColor;
    }

    public final int getTopBarBgColor() {
        return topBarBgColor;
    }

    public final void setTopBarBgColor(int topBarBgColor) {
        this.topBarBgColor = topBarBgColor;
    }

    public final int getTopBarSettingsIconColor() {
        return topBarSettingsIconColor;
    }

    public final void setTopBarSettingsIconColor(int topBarSettingsIconColor) {
        this.topBarSettingsIconColor = topBarSettingsIconColor;
    }

    public final int getWicArrowColor() {
        return wicArrowColor;
    }

    public final void setWicArrowColor(int wicArrowColor) {
        this.wicArrowColor = wicArrowColor;
    }

    public final int getWicBgColor() {
        return wicBgColor;
    }

    public final void setWicBgColor(int wicBgColor) {
        this.wicBgColor = wicBgColor;
    }

    public final int getWicEndCallButtonBgColor() {
        return wicEndCallButtonBgColor;
    }

    public final void setWicEndCallButtonBgColor(int wicEndCallButtonBgColor) {
        this.wicEndCallButtonBgColor = wicEndCallButtonBgColor;
    }

    public final int getWicEndCallButtonTextColor() {
        return wicEndCallButtonTextColor;
    }

    public final void setWicEndCallButtonTextColor(int wicEndCallButtonTextColor) {
        this.wicEndCallButtonTextColor = wicEndCallButtonTextColor;
    }

    public final int getWicEndCallIconColor() {
        return wicEndCallIconColor;
    }

    public final void setWicEndCallIconColor(int wicEndCallIconColor) {
        this.wicEndCallIconColor = wicEndCallIconColor;
    }

    public final int getWicHangupColor() {
        return wicHangupColor;
    }

    public final void setWicHangupColor(int wicHangupColor) {
        this.wicHangupColor = wicHangupColor;
    }

    public final int getWicImageBgColor() {
        return wicImageBgColor;
    }

    public final void setWicImageBgColor(int wicImageBgColor) {
        this.wicImageBgColor = wicImageBgColor;
    }

    public final void setWicQavColor(int wicQavColor) {
        setQuickActionsBgColor(wicQavColor);
    }

    public final void setWicQavIconColor(int wicQavIconColor) {
        setQuickActionsIconColor(wicQavIconColor);
    }

    public final int getWicTextColor() {
        return wicTextColor;
    }

    public final void setWicTextColor(int wicTextColor) {
        this.wicTextColor = wicTextColor;
    }

    // Sizes (dp or sp) and colours of the caller window and the after-call screen
    private int bannerBackgroundColor = Color.parseColor("#ffffff");
    private int bannerDescriptionTextColor = Color.parseColor("#858796");
    private int bannerHeight = 80;
    private int bannerTitleColor = Color.parseColor("#44444f");
    private int bannerTitleTextColor = Color.parseColor("#44444f");
    private int borderColor = Color.parseColor("#d4dce4");
    private int businessColor = Color.parseColor("#456281");
    private int businessFillColor = Color.parseColor("#456281");
    private int businessIconColor = Color.parseColor("#ffffff");
    private int callButtonColor = Color.parseColor("#76c761");
    private int cardBackgroundColor = Color.parseColor("#ffffff");
    private int cardBodyTextColor = Color.parseColor("#858796");
    private int cardBodyTextSize = 14;
    private int cardDividerColor = Color.parseColor("#e4eaf1");
    private int cardDividerHeight = 1;
    private int cardHeaderTextColor = Color.parseColor("#44444f");
    private int cardStrokeColor = Color.parseColor("#d4dce4");
    private int cardTitleColor = Color.parseColor("#44444f");
    private int defaultColor = Color.parseColor("#456281");
    private int descriptionColor = Color.parseColor("#858796");
    private int descriptionTextColor = Color.parseColor("#858796");
    private int detailTextSize = 14;
    private int dialogHeaderTextSize = 18;
    private int dividerHeight = 1;
    private int endCallTextColor = Color.parseColor("#ffffff");
    private int fallbackIconColor = Color.parseColor("#44444f");
    private int fillColor = Color.parseColor("#456281");
    private int headerBackgroundColor = Color.parseColor("#456281");
    private int headerIconColor = Color.parseColor("#ffffff");
    private int headerSideMargin = 16;
    private int headerTextColor = Color.parseColor("#ffffff");
    private int headerVerticalMargin = 10;
    private int highlightBackgroundColor = Color.parseColor("#e4eaf1");
    private int highlightTextColor = Color.parseColor("#456281");
    private int horizontalPadding = 16;
    private int iconBarHeight = 48;
    private int iconTextColor = Color.parseColor("#44444f");
    private int initialsColor = Color.parseColor("#ffffff");
    private int initialsTextColor = Color.parseColor("#ffffff");
    private int installButtonStrokeColor = Color.parseColor("#456281");
    private int installButtonTextColor = Color.parseColor("#456281");
    private int itemTextColor = Color.parseColor("#44444f");
    private int listItemTextColor = Color.parseColor("#44444f");
    private int logoHeight = 24;
    private int logoWidth = 24;
    private int minHeight = 60;
    private int nameTextSize = 20;
    private int nameTextSizeUnfolded = 22;
    private int noteHeaderTextSize = 14;
    private int noteTextSize = 14;
    private int numberTextSize = 14;
    private int quickActionSpamTextColor = Color.parseColor("#ffffff");
    private int quickActionTextColor = Color.parseColor("#44444f");
    private int radioButtonCheckedColor = Color.parseColor("#456281");
    private int radioButtonColor = Color.parseColor("#858796");
    private int secondarySpamIconColor = Color.parseColor("#ffffff");
    private int shareIconColor = Color.parseColor("#858796");
    private int spamBackgroundColor = Color.parseColor("#e53935");
    private int spamEndColor = Color.parseColor("#b71c1c");
    private int spamIconColor = Color.parseColor("#e53935");
    private int spamIconTextColor = Color.parseColor("#ffffff");
    private int spamStartColor = Color.parseColor("#e53935");
    private int spamTextColor = Color.parseColor("#ffffff");
    private int strokeColor = Color.parseColor("#d4dce4");
    private int tabBarHeight = 48;
    private int tabIndicatorHeight = 3;
    private int tabTextSize = 14;
    private int textSize = 14;
    private int timeTextColor = Color.parseColor("#858796");
    private int timeTextSize = 12;
    private int tooltipColor = Color.parseColor("#44444f");
    private int tooltipTextSize = 12;
    private int typeOneColor = Color.parseColor("#5bbcbd");
    private int typeThreeColor = Color.parseColor("#f5a623");
    private int typeTwoColor = Color.parseColor("#97bf0d");
    private int verticalPadding = 10;
    private int wicFillColor = Color.parseColor("#456281");
    private int wicSpamBackgroundColor = Color.parseColor("#e53935");
    private int wicSpamImageBgColor = Color.parseColor("#b71c1c");
    private int wicSpamTextColor = Color.parseColor("#ffffff");
    private boolean logoFromResource = false;
    private String logoResourceName;

    public final int getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public final int getBannerDescriptionTextColor() {
        return bannerDescriptionTextColor;
    }

    public final int getBannerHeight() {
        return bannerHeight;
    }

    public final int getBannerTitleColor() {
        return bannerTitleColor;
    }

    public final int getBannerTitleTextColor() {
        return bannerTitleTextColor;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getBusinessColor() {
        return businessColor;
    }

    public final int getBusinessFillColor() {
        return businessFillColor;
    }

    public final int getBusinessIconColor() {
        return businessIconColor;
    }

    public final int getCallButtonColor() {
        return callButtonColor;
    }

    public final int getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public final int getCardBodyTextColor() {
        return cardBodyTextColor;
    }

    public final int getCardBodyTextSize() {
        return cardBodyTextSize;
    }

    public final int getCardDividerColor() {
        return cardDividerColor;
    }

    public final int getCardDividerHeight() {
        return cardDividerHeight;
    }

    public final int getCardHeaderTextColor() {
        return cardHeaderTextColor;
    }

    public final int getCardStrokeColor() {
        return cardStrokeColor;
    }

    public final int getCardTitleColor() {
        return cardTitleColor;
    }

    public final int getDefaultColor() {
        return defaultColor;
    }

    public final int getDescriptionColor() {
        return descriptionColor;
    }

    public final int getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public final int getDetailTextSize() {
        return detailTextSize;
    }

    public final int getDialogHeaderTextSize() {
        return dialogHeaderTextSize;
    }

    public final int getDividerHeight() {
        return dividerHeight;
    }

    public final int getEndCallTextColor() {
        return endCallTextColor;
    }

    public final int getFallbackIconColor() {
        return fallbackIconColor;
    }

    public final int getFillColor() {
        return fillColor;
    }

    public final int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public final int getHeaderIconColor() {
        return headerIconColor;
    }

    public final int getHeaderSideMargin() {
        return headerSideMargin;
    }

    public final int getHeaderTextColor() {
        return headerTextColor;
    }

    public final int getHeaderVerticalMargin() {
        return headerVerticalMargin;
    }

    public final int getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    public final int getHighlightTextColor() {
        return highlightTextColor;
    }

    public final int getHorizontalPadding() {
        return horizontalPadding;
    }

    public final int getIconBarHeight() {
        return iconBarHeight;
    }

    public final int getIconTextColor() {
        return iconTextColor;
    }

    public final int getInitialsColor() {
        return initialsColor;
    }

    public final int getInitialsTextColor() {
        return initialsTextColor;
    }

    public final int getInstallButtonStrokeColor() {
        return installButtonStrokeColor;
    }

    public final int getInstallButtonTextColor() {
        return installButtonTextColor;
    }

    public final int getItemTextColor() {
        return itemTextColor;
    }

    public final int getListItemTextColor() {
        return listItemTextColor;
    }

    public final int getLogoHeight() {
        return logoHeight;
    }

    public final int getLogoWidth() {
        return logoWidth;
    }

    public final int getMinHeight() {
        return minHeight;
    }

    public final int getNameTextSize() {
        return nameTextSize;
    }

    public final int getNameTextSizeUnfolded() {
        return nameTextSizeUnfolded;
    }

    public final int getNoteHeaderTextSize() {
        return noteHeaderTextSize;
    }

    public final int getNoteTextSize() {
        return noteTextSize;
    }

    public final int getNumberTextSize() {
        return numberTextSize;
    }

    public final int getQuickActionSpamTextColor() {
        return quickActionSpamTextColor;
    }

    public final int getQuickActionTextColor() {
        return quickActionTextColor;
    }

    public final int getRadioButtonCheckedColor() {
        return radioButtonCheckedColor;
    }

    public final int getRadioButtonColor() {
        return radioButtonColor;
    }

    public final int getSecondarySpamIconColor() {
        return secondarySpamIconColor;
    }

    public final int getShareIconColor() {
        return shareIconColor;
    }

    public final int getSpamBackgroundColor() {
        return spamBackgroundColor;
    }

    public final int getSpamEndColor() {
        return spamEndColor;
    }

    public final int getSpamIconColor() {
        return spamIconColor;
    }

    public final int getSpamIconTextColor() {
        return spamIconTextColor;
    }

    public final int getSpamStartColor() {
        return spamStartColor;
    }

    public final int getSpamTextColor() {
        return spamTextColor;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final int getTabBarHeight() {
        return tabBarHeight;
    }

    public final int getTabIndicatorHeight() {
        return tabIndicatorHeight;
    }

    public final int getTabTextSize() {
        return tabTextSize;
    }

    public final int getTextSize() {
        return textSize;
    }

    public final int getTimeTextColor() {
        return timeTextColor;
    }

    public final int getTimeTextSize() {
        return timeTextSize;
    }

    public final int getTooltipColor() {
        return tooltipColor;
    }

    public final int getTooltipTextSize() {
        return tooltipTextSize;
    }

    public final int getTypeOneColor() {
        return typeOneColor;
    }

    public final int getTypeThreeColor() {
        return typeThreeColor;
    }

    public final int getTypeTwoColor() {
        return typeTwoColor;
    }

    public final int getVerticalPadding() {
        return verticalPadding;
    }

    public final int getWicFillColor() {
        return wicFillColor;
    }

    public final int getWicSpamBackgroundColor() {
        return wicSpamBackgroundColor;
    }

    public final int getWicSpamImageBgColor() {
        return wicSpamImageBgColor;
    }

    public final int getWicSpamTextColor() {
        return wicSpamTextColor;
    }

    public final boolean isUseLogo() {
        return showLogo;
    }

    public final boolean isLogoFromResource() {
        return logoFromResource;
    }

    public final String getLogoResourceName() {
        return logoResourceName;
    }
    /**
     * Assigned only in initEncodedData. decodeString reads it, and the constructor takes its
     * entries 38 and 4 as decodeString inputs. The table holds 39 entries, indices 0 to 38.
     */
    private static byte[] obfuscatedBytes;
    private static int keyIndex;

    private Context context;
    private String currentXml;
    private Object lock = new Object();
    private ClientConfig clientConfig;
    private int screenDensity = 0;
    private boolean showAds = true;
    private boolean showTitle = true;
    /**
     * Default used until the constructor assigns the resolved application label.
     */
    private String appName = "ExampleCo";
    private boolean showFooter = true;
    private boolean testMode = false;
    private boolean showLogo = true;
    /**
     * Six hex digits give an opaque colour, while eight are read as AARRGGBB. A malformed string
     * throws IllegalArgumentException while the instance is being built.
     */
    private int textColor = Color.parseColor("#FFFFFF");
    private byte[] iconBytes;
    /**
     * Sizes are plain ints with no unit conversion here. The unit depends on where each value is
     * used.
     */
    private int titleTextSize = 18;
    private int descriptionTextSize = 16;
    private int buttonHeight = 30;
    private int inputHeight = 30;
    private boolean showSwipeHint = true;
    private int statusBarTextColor = Color.parseColor("#FF44444f");
    private float cornerRadius = 4.0F;
    private int sideColor = Color.parseColor("#FFFFFFFF");
    private int sideTextSize = 13;
    private boolean showDivider = true;
    private boolean showCloseButton = true;
    private boolean showIcon = true;
    private boolean showHeader = true;
    private boolean showDescription = true;
    private boolean showBorder = true;
    private boolean showShadow = true;
    private boolean showTitleBar = true;
    private boolean showBackground = true;
    private boolean showButtons = true;
    private boolean showDetails = true;
    /**
     * "0" marks that no config has been applied or saved yet. setXmlData and saveXml replace it
     * with the config's id.
     */
    private String lastXml = "0";
    private int paddingSize = 18;
    private int titleSize = 12;
    private int iconSize = 48;
    private int maxItems = 100;
    private int rowHeight = 60;
    private int subtitleSize = 12;
    private int bodyTextSize = 16;
    private int smallTextSize = 14;
    private int headerTextSize = 20;
    private int logoSize = 24;
    private int messageTextSize = 18;
    private int buttonTextSize = 18;
    private int dotCount = 3;
    private int fontSize = 20;
    private int labelSize = 13;
    private int labelTextSize = 16;
    private int iconPadding = 24;
    private int contentPadding = 16;
    private int toolbarHeight = 32;
    private int itemHeight = 60;
    private int dialogWidthPercent = 90;
    private int strokeWidth = 1;
    private int marginSize = 20;
    private int hintTextSize = 14;
    private int avatarSize = 60;
    private int chipTextSize = 16;
    private int footerTextSize = 13;
    private int chipPadding = 15;
    private int smallPadding = 10;
    private int actionBarTextColor = Color.parseColor("#ffffff");
    private int actionBarIconColor = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#e6444f");
    private int dividerColor = Color.parseColor("#d4dce4");
    /**
     * Alpha 0xAA is 170 of 255, about 67% opacity.
     */
    private int overlayColor = Color.parseColor("#AA000000");
    /**
     * Alpha 0x33 is 51 of 255, 20% opacity.
     */
    private int shadowColor = Color.parseColor("#33000000");
    private int highlightColor = Color.parseColor("#e6444f");
    private int secondaryTextColor = Color.parseColor("#4c4f5f");
    private int backgroundColor = Color.parseColor("#f3f3f7");
    private int primaryColor = Color.parseColor("#456281");
    private int primaryDarkColor = Color.parseColor("#456281");
    private int successColor = Color.parseColor("#76c761");
    private int infoColor = Color.parseColor("#5bbcbd");
    private int lightBorderColor = Color.parseColor("#e4eaf1");
    private int tealLightColor = Color.parseColor("#a4dcdc");
    private int greenColor = Color.parseColor("#97bf0d");
    private int facebookButtonColor = Color.parseColor("#3b5998");
    private int facebookTextColor = Color.parseColor("#3b5998");
    private int disabledColor = Color.parseColor("#5b6775");
    private int statusBarBgColor = Color.parseColor("#5b6775");
    private int separatorColor = Color.parseColor("#e4eaf1");
    private int hintColor = Color.parseColor("#858796");
    private int placeholderColor = Color.parseColor("#858796");
    private int iconTintColor = Color.parseColor("#858796");
    private int linkColor = Color.parseColor("#456281");
    private int titleColor = Color.parseColor("#456281");
    private int subtitleColor = Color.parseColor("#456281");
    private int bodyColor = Color.parseColor("#456281");
    private int captionColor = Color.parseColor("#456281");
    private int buttonColor = Color.parseColor("#456281");
    private int cardColor = Color.parseColor("#456281");
    private int cardBorderColor = Color.parseColor("#456281");
    private int inputColor = Color.parseColor("#456281");
    private int inputBorderColor = Color.parseColor("#456281");
    private int selectedColor = Color.parseColor("#456281");
    private int iconColor = Color.parseColor("#456281");
    private int rippleColor = Color.parseColor("#456281");
    private int shadowLightColor = Color.parseColor("#456281");
    /**
     * Alpha 0x99 is 153 of 255, 60% opacity, the same as lightOverlayColor and translucentColor.
     */
    private int translucentWhiteColor = Color.parseColor("#99ffffff");
    private int surfaceColor = Color.parseColor("#f2f3f4");
    private int surfaceAltColor = Color.parseColor("#f2f3f4");
    private int tileColor = Color.parseColor("#f2f3f4");
    private int chipColor = Color.parseColor("#f2f3f4");
    private int chipBorderColor = Color.parseColor("#f2f3f4");
    private int whiteColor = Color.parseColor("#ffffff");
    private int hairlineColor = Color.parseColor("#d4dce4");
    private int toolbarColor = Color.parseColor("#ffffff");
    private int toolbarIconColor = Color.parseColor("#ffffff");
    private int toolbarTextColor = Color.parseColor("#ffffff");
    private int statusBarColor = Color.parseColor("#ffffff");
    private int rowColor = Color.parseColor("#ffffff");
    private int rowAltColor = Color.parseColor("#ffffff");
    private int rowBackgroundColor = Color.parseColor("#ffffff");
    private int rowTextColor = Color.parseColor("#ffffff");
    private int panelColor = Color.parseColor("#ffffff");
    private int panelTextColor = Color.parseColor("#ffffff");
    private int panelIconColor = Color.parseColor("#ffffff");
    private int overlayTextColor = Color.parseColor("#ffffff");
    private int overlayIconColor = Color.parseColor("#ffffff");
    private int overlayBackgroundColor = Color.parseColor("#ffffff");
    private int darkTextColor = Color.parseColor("#44444f");
    /**
     * Alpha 0x66 is 102 of 255, 40% opacity, the same alpha as translucentOrangeColor.
     */
    private int ghostTextColor = Color.parseColor("#66ffffff");
    private int darkIconColor = Color.parseColor("#44444f");
    private int lightOverlayColor = Color.parseColor("#99ffffff");
    private int greyColor = Color.parseColor("#858796");
    private int greyDarkColor = Color.parseColor("#858796");
    private int greyLightColor = Color.parseColor("#858796");
    private int blueGreyColor = Color.parseColor("#456281");
    private int mutedColor = Color.parseColor("#858796");
    private int mutedTextColor = Color.parseColor("#858796");
    private int dimTextColor = Color.parseColor("#44444f");
    private int darkBorderColor = Color.parseColor("#44444f");
    private int darkBgColor = Color.parseColor("#44444f");
    private int darkSurfaceColor = Color.parseColor("#44444f");
    private int darkCardColor = Color.parseColor("#44444f");
    private int darkDividerColor = Color.parseColor("#44444f");
    private int darkHintColor = Color.parseColor("#44444f");
    private int darkLinkColor = Color.parseColor("#44444f");
    private int darkAccentColor = Color.parseColor("#44444f");
    private int darkSubtleColor = Color.parseColor("#44444f");
    private int darkMutedColor = Color.parseColor("#44444f");
    private int darkMutedAltColor = Color.parseColor("#44444f");
    private int tealColor = Color.parseColor("#1abc9c");
    private int blueColor = Color.parseColor("#2e8ef4");
    private int lightDividerColor = Color.parseColor("#d4dce4");
    private int defaultTextColor = Color.parseColor("#44444f");
    private int zeroValue = 0;
    private int redColor = Color.RED;
    private int facebookColor = Color.parseColor("#3b5998");
    private int translucentColor = Color.parseColor("#99ffffff");
    private int secondaryColor = Color.parseColor("#858796");
    private int buttonTextColor = Color.parseColor("#FFFFFF");
    private int lightGreyColor = Color.parseColor("#E4E4E4");
    private int blackColor = Color.parseColor("#000000");
    private int shadowBlackColor = Color.parseColor("#000000");
    private int creamColor = Color.parseColor("#fffcf5");
    private int orangeColor = Color.parseColor("#f29205");
    private int translucentOrangeColor = Color.parseColor("#66f29205");
    private int whiteBgColor = Color.parseColor("#ffffff");
    private int blackTextColor = Color.parseColor("#212121");
    private int greyTextColor = Color.parseColor("#757575");
    private int errorTextColor = Color.parseColor("#b61318");
    private int errorColor = Color.parseColor("#e42d29");
    private int successGreenColor = Color.parseColor("#3cb878");
    private int lightSurfaceColor = Color.parseColor("#f2f3f4");
    private int whiteTextColor = Color.parseColor("#FFFFFF");
    private int blackBgColor = Color.parseColor("#000000");

    static {
        XMLAttributes.initEncodedData();
    }

    private XMLAttributes(final Context mContext) {
        try {
            prefsName = "calldorado.xml";
            currentXml = "";
            context = mContext;
            clientConfig = CalldoradoApplication.getInstance(mContext).getClientConfig();
            final Resources resources = mContext.getResources();
            if (resources != null) {
                final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    // screenDensity stays 0 when resources or display metrics are unavailable.
                    screenDensity = displayMetrics.densityDpi;
                }
            }
            Drawable applicationIcon = null;
            String packageName = "";
            final Context applicationContext = mContext;
            final XMLAttributes xmlAttributes = this;
            final PackageManager packageManager = applicationContext.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                // The class and method used here are looked up by names decoded at runtime
                String iconPackageName;
                try {
                    // The class and method names passed to Class.forName and getMethod are built
                    // from table entries at run time. The byte casts keep the index and seed
                    // arguments within byte range.
                    byte classIndex = (byte) (obfuscatedBytes[38] - 1);
                    byte classSeed = obfuscatedBytes[38];
                    Class<?> targetClass = Class.forName(decodeString(classIndex, classSeed, classSeed));
                    byte methodIndex = obfuscatedBytes[4];
                    // Masking with 3 keeps both lengthFactor and seed in 0..3 for the method-name
                    // lookup.
                    byte methodSeed = (byte) (methodIndex & 3);
                    // A null parameter-type array selects the no-argument method, and a null
                    // argument array invokes it with no arguments. A result that is not a String
                    // throws ClassCastException here.
                    iconPackageName = (String) targetClass.getMethod(decodeString(methodIndex, methodSeed, methodSeed), (Class<?>[]) null).invoke(applicationContext, (Object[]) null);
                } catch (Throwable e) {
                    // For a reflective call, the invoked method's own exception arrives wrapped,
                    // so its cause is thrown instead to surface the original exception. Anything
                    // other than NameNotFoundException passes the catch below and reaches the
                    // outer catch of the constructor.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The string returned by the lookup above is used as the package name for the
                // icon.
                applicationIcon = packageManager.getApplicationIcon(iconPackageName);
                String infoPackageName;
                // This block decodes the same class and method names from the same table entries
                // as the one above, and also invokes on applicationContext.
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
                packageName = packageManager.getPackageInfo(lookupPackageName, 0).packageName;
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
            String applicationName;
            if (applicationInfo != null) {
                applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
                // When the manifest label equals the package name, ignoring case, the label of the
                // launcher activity is used instead.
                if (applicationName.equalsIgnoreCase(packageName)) {
                    applicationName = ((String) packageManager.getLaunchIntentForPackage(packageName).resolveActivityInfo(packageManager, 0).loadLabel(packageManager));
                    Logger2.logDebug("TAGGING", "Application name not set in Manifest. Application name extracted to: ".concat(String.valueOf(applicationName)));
                }
            } else {
                // Same value as the appName field default, so appName reads the same whether or
                // not the package lookup succeeded.
                applicationName = "ExampleCo";
            }
            // With no icon, iconBytes becomes an empty array. When an icon exists but
            // getAppIconBitmap returns null, iconBytes is never assigned and stays null. Callers
            // of getIconBytes can therefore see either an empty array or null.
            if (applicationIcon == null) {
                xmlAttributes.iconBytes = new byte[0];
            }
            else {
                // This lookup invokes on the application context rather than on the Context passed
                // in.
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
                final Bitmap appIconBitmap = DeviceUtils.getAppIconBitmap(packageManager, bitmapPackageName);
                if (appIconBitmap != null) {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    appIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    xmlAttributes.iconBytes = byteArrayOutputStream.toByteArray();
                }
            }
            // appName is set before the stored config is applied. clientConfig and context must
            // already be assigned here, because loadConfig reads prefs through context.
            xmlAttributes.appName = applicationName;
            setXmlData(loadConfig());
            // This replaces the "" assigned at the start, so hasXml reflects whatever clientConfig
            // holds after construction.
            currentXml = clientConfig.getUserlogo();
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns. The throw keyword only tells the compiler that the
            // block ends here, so checked exceptions leave the constructor unchanged without a
            // throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The first Context passed in is kept for the life of the instance and used for every
     * SharedPreferences access. Contexts passed on later calls are ignored once the instance
     * exists.
     */
    public static synchronized XMLAttributes getInstance(Context context) {
        if (instance == null) {
            synchronized (XMLAttributes.class) {
                if (instance == null) {
                    instance = new XMLAttributes(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null argument leaves every value as it was. The data is parsed as UTF-8 bytes. lastXml is
     * updated only when parsing completes without an IOException.
     */
    public final void setXmlData(final CalldoradoXml calldoradoXml) {
        if (calldoradoXml != null) {
            try {
                XmlColorParser parser = new XmlColorParser(this);
                String data = calldoradoXml.getData();
                Logger2.logDebug(TAG, "data: ".concat(String.valueOf(data)));
                parser.parseAttributes(new ByteArrayInputStream(data.getBytes(Charset.forName("UTF-8"))));
                this.lastXml = calldoradoXml.getXlId();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Persists the config as JSON and updates lastXml, but does not apply the values to this
     * instance; setXmlData does that. The argument must be non-null, since getXlId is called on it
     * first.
     */
    public final void saveXml(final CalldoradoXml calldoradoXml) {
        synchronized (lock) {
            lastXml = calldoradoXml.getXlId();

            // Mode 0 is MODE_PRIVATE. The file name literal matches prefsName, which these methods
            // do not read, so the two must be changed together. commit() writes synchronously
            // before the lock is released.
            final SharedPreferences.Editor edit = context.getSharedPreferences("calldorado.xml", 0).edit();
            edit.putString("xml", String.valueOf(CalldoradoXml.toJson(calldoradoXml)));
            edit.commit();
        }
    }

    /**
     * Writing null for a key removes it, so a later loadConfig returns null. Colours, sizes and
     * lastXml already in memory are left unchanged.
     */
    public final void clearConfig() {
        synchronized (lock) {
            final SharedPreferences.Editor edit = context.getSharedPreferences("calldorado.xml", 0).edit();
            edit.putString("xml", (String) null);
            edit.commit();
        }
    }

    /**
     * Returns null when the key is missing, empty or holds malformed JSON. The same lock as
     * saveXml and clearConfig orders these calls on this instance.
     */
    public final CalldoradoXml loadConfig() {
        CalldoradoXml calldoradoXml = null;
        synchronized (lock) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.xml", 0);
            try {
                final String string = sharedPreferences.getString("xml", "");
                if (string != null && !string.isEmpty()) {
                    calldoradoXml = CalldoradoXml.fromJson(new JSONObject(string));
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                calldoradoXml = null;
            }
        }
        return calldoradoXml;
    }

    // Rebuilds a string from the encoded byte table
    private static String decodeString(int index, short lengthFactor, byte seed) {
        // Builds a byte array of 23 - 9 * lengthFactor entries. The first byte is 6 * seed + 97.
        // Each later byte is the previous byte plus the next table entry minus 8, reading the
        // table from index + 5 onward. Every read must stay within the 39-entry table, so index +
        // length may not exceed 35.
        byte[] data = XMLAttributes.obfuscatedBytes;
        int value = 6 * seed;
        value += 97;
        index += 4;
        // lengthFactor 0 gives 23, 1 gives 14 and 2 gives 5. A value of 3 or more gives a negative
        // size, and the array allocation below throws NegativeArraySizeException.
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
        while (true) {
            if (emit != 0) {
                // The index moves one entry per emitted byte, so entry index + 4 + k feeds byte k
                // for k of 1 or more.
                index++;
                int slot = position;
                position++;
                // The cast keeps only the low 8 bits. A running value of 300 is stored as 44.
                decoded[slot] = (byte) value;
                if (position == length) {
                    // The hibyte form of the String constructor maps each byte b to the char (b &
                    // 0xFF). Bytes are taken one per char and are not decoded as UTF-8.
                    return new String(decoded, 0);
                }
                base = value;
                delta = data[index];
                emit = 0;
                continue;
            }
            // delta is a signed table entry, so each step moves the value by between -136 and
            // +119. With a previous byte of 100 and an entry of 10, the next byte is 102.
            value = base + delta - 8;
            emit = 1;
        }
    }

    private static void initEncodedData() {
        obfuscatedBytes = new byte[]{5, 34, -79, -7, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
                27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        keyIndex = 11;
    }

    /**
     * T is erased at run time, so the cast checks nothing and the original throwable propagates
     * unchanged, checked or not. The RuntimeException return type lets callers write "throw
     * rethrowUnchecked(e)" so the compiler sees the path end.
     */
    @SuppressWarnings("all")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
