/*
 * Applies color overrides from an XML stream onto a shared XMLAttributes object. It reads the
 * attributes of each "colors" element in one fixed namespace and converts each value with
 * Color.parseColor. The constructor stores the target object, and parseAttributes walks the
 * document with a namespace-aware XmlPullParser, writing each parsed color through a setter. When
 * an attribute is absent or empty, the setter gets back the value the object already holds. Two
 * entries get a fixed alpha prefix, and the last five fall back to a different field that an
 * earlier step in the same pass may already have updated, so the order of the assignments matters.
 * Results are delivered only by changing that object; the method closes the input stream and
 * returns null on every path.
 */
package com.calldorado;

import android.graphics.Color;

import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the color attributes of a "colors" element into {@link XMLAttributes},
 * keeping the current value for every attribute that is missing or empty.
 */
public final class XmlColorParser {
    /**
     * Tag for every log entry written here. It comes from the XMLAttributes class, so entries
     * appear under that class's simple name rather than this parser's.
     */
    private static final String logTag = XMLAttributes.class.getSimpleName();

    /**
     * Target object shared with the caller. parseAttributes reads its current values as fallbacks
     * and writes new ones back into it, so anyone holding the same reference sees each change as
     * soon as its setter runs.
     */
    private XMLAttributes attributes;

    /**
     * Stores the given reference without checking it. A null argument is not caught here; it
     * surfaces only when the first colors element is handled, where the resulting
     * NullPointerException is caught and logged by the per-element handler.
     */
    public XmlColorParser(XMLAttributes pAttributes) {
        attributes = pAttributes;
    }

    /**
     * Parses the whole stream in one pass and updates attributes in place. The returned List is
     * always null, so callers must read the results from the XMLAttributes object. The stream is
     * closed before returning whether parsing succeeded or not, so the caller gives up the stream
     * by passing it in.
     */
    public final List parseAttributes(InputStream pIn) throws IOException {

        XmlPullParserFactory xmlPullParserFactory;
        // The outer try covers parser creation and input setup. A failure there skips parsing
        // entirely and leaves attributes untouched, while the finally block still closes the
        // stream.
        try {
            xmlPullParserFactory = XmlPullParserFactory.newInstance();

            // Needed so that getAttributeValue matches attributes by namespace URI rather than by
            // their literal prefix, since every lookup below passes the colors namespace.
            xmlPullParserFactory.setNamespaceAware(true);

            // A new parser is built on each call, so no parser state is kept between calls, and
            // the method can be called again with a fresh stream.
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            // The encoding is passed explicitly as UTF-8, so the stream is expected to hold UTF-8
            // text.
            xmlPullParser.setInput(pIn, "UTF-8");
            // Starts at -1, which is not END_DOCUMENT, so the loop body runs at least once. The
            // real event type is read at the top of each pass.
            int event = -1;
            try {
                // Each pass handles the current event and then advances with next(). The condition
                // is checked only after advancing, so the END_DOCUMENT event is still visited once
                // in the body, where it is logged but not handled, before the loop exits.
                while (event != XmlPullParser.END_DOCUMENT) {
                    // Reads the type of the event the parser is on. The first pass sees
                    // START_DOCUMENT, and each later pass sees whatever next() advanced to at the
                    // bottom of the previous pass.
                    event = xmlPullParser.getEventType();

                    // TYPES is indexed by the event type constant, so this logs the event's name,
                    // for example "START_TAG" for a start tag.
                    Logger2.logVerbose(logTag, "EVENT_TYPE:" + XmlPullParser.TYPES[event]);

                    // Only start tags are inspected, because that is where attributes are read.
                    // Text, end tags and other events just pass through to next().
                    if (event == XmlPullParser.START_TAG) {
                        // This handler covers one element. Any exception while reading it, such as
                        // an unparseable color, stops the remaining assignments for that element
                        // but leaves those already made in place, and the loop continues with the
                        // next event. For example, if ad_list_item_star_color held "#12", the ad
                        // rating stars color set just before it keeps its new value, while every
                        // later color stays as it was.
                        try {

                            // With namespace processing on, getName returns the local name without
                            // a prefix, so a prefixed colors element also passes the check below.
                            String element = xmlPullParser.getName();
                            Logger2.logVerbose(logTag, "ELEMENT:" + element);

                            // Every element named colors anywhere in the document is processed,
                            // not only the first. With several, later ones overwrite the values
                            // for attributes they set and keep earlier values for attributes they
                            // omit. Other elements and their attributes are ignored.
                            if ("colors".equals(element)) {

                                // Reused for each attribute in turn; it holds the raw string, or
                                // null when the element lacks that attribute.
                                String colorVal;

                                // All lookups use the same namespace URI, built from two literals.
                                // An attribute with the right local name but in another namespace,
                                // or with no namespace, is not found and counts as absent.
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ad_rating_stars_color");
                                // Pattern used for every color: a null or empty value keeps the
                                // current field by passing the field's own getter back to the
                                // setter; otherwise Color.parseColor turns the text into an ARGB
                                // int. Six-digit hex gets full opacity, so "#FF8800" becomes
                                // 0xFFFF8800, while eight-digit hex carries its own alpha, so
                                // "#80FF8800" becomes 0x80FF8800.
                                attributes.setAdRatingStarsColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAdRatingStarsColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ad_list_item_star_color");
                                // Each assignment runs unconditionally, so the setter is called
                                // for every listed attribute even when the element omits it; in
                                // that case it receives the field's current value.
                                attributes.setAdListItemStarColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAdListItemStarColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "quick_actions_bg_color");
                                attributes.setQuickActionsBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getQuickActionsBgColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "quick_actions_bg_color_spam");
                                // Attributes are looked up by name, so their order inside the XML
                                // element does not matter. Only the order of these statements
                                // matters, for the fallbacks further down that read other fields.
                                attributes.setQuickActionsBgColorSpam(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getQuickActionsBgColorSpam());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_list_icon_color");
                                attributes.setSettingsListIconColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSettingsListIconColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "top_bar_settings_icon_color");
                                // The attribute name and the setter name differ here, as in many
                                // entries below, so trace a color by its XML attribute name, not
                                // by its field name. The fallback getter matches the setter in
                                // this pair.
                                attributes.setHeaderIconColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getHeaderIconColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "snackbar_bg_color");
                                attributes.setSnackbarBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSnackbarBgColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "settings_current_screen_bg_color");
                                attributes.setHighlightColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getHighlightColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_default_image_color");
                                attributes.setAbDefaultImageColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAbDefaultImageColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_image_1_color");
                                attributes.setTypeOneColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTypeOneColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_image_2_color");
                                attributes.setTypeTwoColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTypeTwoColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_image_3_color");
                                attributes.setTypeThreeColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTypeThreeColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ad_ibutton_edge_color");
                                // Ordinary entries keep any alpha given in the value. For example,
                                // "#00000000" yields 0, a fully transparent color, which is stored
                                // like any other value.
                                attributes.setInstallButtonStrokeColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getInstallButtonStrokeColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ad_ibutton_text_color");
                                attributes.setInstallButtonTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getInstallButtonTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "action_icon_color");
                                attributes.setIconColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getIconColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_action_icon_color");
                                attributes.setCallButtonColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getCallButtonColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_switch_active_color");
                                // Values are not checked beyond what parseColor accepts. A named
                                // color such as "red" is also accepted and becomes 0xFFFF0000.
                                attributes.setButtonColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getButtonColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "tab_menu_tab_active_color");
                                attributes.setTabMenuTabActiveColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTabMenuTabActiveColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_ok_button_bg_color");
                                // Attributes on the element that are not listed in these blocks
                                // are never read and have no effect.
                                attributes.setDialogButtonBackgroundColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogButtonBackgroundColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_radiob_active_color");
                                attributes.setRadioButtonCheckedColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getRadioButtonCheckedColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "dialog_rate_inactive_border_color");
                                attributes.setDialogRateInactiveBorderColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogRateInactiveBorderColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_rate_star_color");
                                attributes.setDialogRateStarColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogRateStarColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "quick_actions_icon_color");
                                attributes.setQuickActionsIconColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getQuickActionsIconColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "identify_unknown_list_item_bg_color");
                                // An empty string is treated like a missing attribute.
                                // identify_unknown_list_item_bg_color="" keeps the current
                                // highlight background instead of reaching parseColor, which would
                                // throw on an empty string and abort the rest of this element.
                                attributes.setHighlightBackgroundColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getHighlightBackgroundColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "followups_list_divider_color");
                                // The follow-ups list, ab list, settings list and dialog dividers
                                // are read into four separate fields. Each one's fallback is its
                                // own getter, so none derives from another.
                                attributes.setDividerColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDividerColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_list_divider_color");
                                attributes.setAbListDividerColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAbListDividerColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_list_divider_color");
                                attributes.setSettingsListDividerColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSettingsListDividerColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_divider_color");
                                attributes.setDialogDividerColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogDividerColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_edittext_border_color");
                                attributes.setDialogEdittextBorderColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogEdittextBorderColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "main_bg_color");
                                // Leading and trailing spaces are not trimmed before parsing. A
                                // value like " #FFFFFF" is not empty, yet it fails in parseColor
                                // and ends processing of this element at this point.
                                attributes.setBackgroundColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getBackgroundColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_ok_button_text_color");
                                attributes.setDialogButtonTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogButtonTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "dialog_button_bg_shadow_color_down");
                                attributes.setDialogButtonBgShadowColorDown(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogButtonBgShadowColorDown());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "identify_unknown_list_item_text_color");
                                attributes.setHighlightTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getHighlightTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "action_list_bg_color");
                                attributes.setActionListBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getActionListBgColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_list_bg_color");
                                attributes.setAbListBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAbListBgColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_list_bg_color");
                                // settings_list_bg_color sets the surface field with the field's
                                // previous value as fallback, so a file that sets only some
                                // attributes keeps the rest of the existing values.
                                attributes.setSurfaceColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSurfaceColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_bg_color");
                                attributes.setDialogBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogBgColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_bg_color");
                                attributes.setWicBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getWicBgColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "list_header_text_color");
                                attributes.setItemTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getItemTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_header_color");
                                // Lowercase hex is accepted as well: "#ff5722" and "#FF5722" both
                                // give 0xFFFF5722.
                                attributes.setTitleColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTitleColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_list_header_color");
                                attributes.setSettingsListHeaderColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSettingsListHeaderColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "action_header_color");
                                attributes.setActionHeaderColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getActionHeaderColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_description_text_color");
                                attributes.setDescriptionColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDescriptionColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_header_text_color");
                                attributes.setSettingsHeaderTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSettingsHeaderTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "tab_menu_header_active_color");
                                attributes.setTabMenuHeaderActiveColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTabMenuHeaderActiveColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "contact_header_text_color");
                                attributes.setCardHeaderTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getCardHeaderTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "app_name_text_top_bar_color");
                                attributes.setHeaderTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getHeaderTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_save_text_color");
                                attributes.setSettingsSaveTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSettingsSaveTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_header_text_color");
                                attributes.setDialogHeaderTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogHeaderTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "dialog_cancel_button_text_color");
                                attributes.setDialogCancelButtonTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogCancelButtonTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_text_color");
                                attributes.setWicTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getWicTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_link_color");
                                attributes.setLinkColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getLinkColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "contact_description_text_color");
                                attributes.setCardBodyTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getCardBodyTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_button_bg_shadow_color_up");
                                attributes.setDialogButtonBgShadowColorUp(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogButtonBgShadowColorUp());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ab_result_bg_color");
                                attributes.setAbResultBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAbResultBgColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "list_description_text_color");
                                attributes.setDescriptionTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDescriptionTextColor());

                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ad_sponsored_text_color");
                                attributes.setAdSponsoredTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAdSponsoredTextColor());
                                // the inactive header color gets an alpha of 0x66
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "tab_menu_header_inactive_color");
                                // Removes every '#' and prepends "#66", so an RGB value such as
                                // "#1A2B3C" becomes "#661A2B3C", which is 0x661A2B3C at about 40%
                                // opacity. This parses only for six hex digits. An eight-digit
                                // input becomes ten digits, and a named color like "red" becomes
                                // "#66red"; parseColor throws on both, which ends this element's
                                // remaining assignments. The fallback stores the current value
                                // again without adding a prefix.
                                attributes.setTabMenuHeaderInactiveColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor("#66" + colorVal.replaceAll("#", "")) :
                                        attributes.getTabMenuHeaderInactiveColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "settings_description_text_color");
                                attributes.setSettingsDescriptionTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSettingsDescriptionTextColor());
                                // the empty star color gets an alpha of 0x99
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "ad_list_empty_star_color");
                                // Same transform with 0x99, which is 153 of 255, about 60%
                                // opacity: "#FFC107" becomes 0x99FFC107. This field is later the
                                // fallback for contact_view_rating_empty_color, so its alpha can
                                // carry over there.
                                attributes.setAdListEmptyStarColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor("#99" + colorVal.replaceAll("#", "")) :
                                        attributes.getAdListEmptyStarColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "contact_status_text_color");
                                attributes.setTimeTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTimeTextColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_description_text_color");
                                attributes.setDialogTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogTextColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_radiob_inactive_color");
                                attributes.setRadioButtonColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getRadioButtonColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_arrow_color");
                                attributes.setWicArrowColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getWicArrowColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_ok_button_end_gradient_color");
                                // A three-digit shorthand such as "#FFF" is not accepted by
                                // parseColor, so it would throw here and stop the remaining
                                // assignments for this element.
                                attributes.setDialogOkButtonEndGradientColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogOkButtonEndGradientColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_header_bg_color");
                                attributes.setDialogHeaderBackgroundColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogHeaderBackgroundColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "contact_bg_color");
                                attributes.setCardBackgroundColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getCardBackgroundColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "top_bar_bg_color");
                                attributes.setHeaderBackgroundColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getHeaderBackgroundColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "status_bar_bg_color");
                                attributes.setStatusBarBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getStatusBarBgColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_hangup_color");
                                attributes.setWicHangupColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getWicHangupColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_end_call_button_text_color");
                                attributes.setEndCallTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getEndCallTextColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_header_bg_color");
                                // settings_header_bg_color is stored through setCardColor, while
                                // contact_bg_color went to setCardBackgroundColor just above. The
                                // two fields are set independently.
                                attributes.setCardColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getCardColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_cancel_button_bg_color");
                                attributes.setDialogCancelButtonBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogCancelButtonBgColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "tab_menu_bg_color");
                                attributes.setTabMenuBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTabMenuBgColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "dialog_edittext_bg_color");
                                attributes.setDialogEdittextBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDialogEdittextBgColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "spamColor");
                                // Attribute names are matched case-sensitively, so this one must
                                // be written exactly as spamColor, unlike the lower-case
                                // underscore names around it.
                                attributes.setSpamColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSpamColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_end_call_button_bg_color");
                                attributes.setWicEndCallButtonBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getWicEndCallButtonBgColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "deactivated_color");
                                attributes.setDisabledTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getDisabledTextColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "ca_settings_currentscr_text_color");
                                attributes.setCaSettingsCurrentscrTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getCaSettingsCurrentscrTextColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "top_bar_back_icon_color");
                                attributes.setTopBarBackIconColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getTopBarBackIconColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_qav_color");
                                // From here on, each fallback reads a different field. If
                                // wic_qav_color is absent, setWicQavColor receives the quick
                                // actions background color, including any override applied earlier
                                // in this same element from quick_actions_bg_color. Moving this
                                // block above that assignment would make it fall back to the older
                                // value.
                                attributes.setWicQavColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getQuickActionsBgColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_qav_icon_color");
                                // Falls back to the quick actions icon color, already updated from
                                // quick_actions_icon_color earlier in this pass. If only that
                                // attribute is given, as "#FFFFFF", both fields end up as
                                // 0xFFFFFFFF.
                                attributes.setQuickActionTextColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getQuickActionsIconColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_image_bg_color");
                                attributes.setWicImageBgColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getWicImageBgColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "wic_end_call_icon_color");
                                attributes.setWicEndCallIconColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getWicEndCallIconColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "contact_view_rating_color");
                                // Falls back to the ad list item star color, so the contact view
                                // rating color matches the list stars unless
                                // contact_view_rating_color is given.
                                attributes.setContactViewRatingColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAdListItemStarColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/",
                                        "contact_view_rating_empty_color");
                                // Falls back to the ad list empty star color, which already
                                // carries the 0x99 alpha if ad_list_empty_star_color was set in
                                // this element. "#FFC107" there, with this attribute absent, gives
                                // 0x99FFC107 here, whereas an explicit value here is parsed
                                // without any alpha prefix.
                                attributes.setContactViewRatingEmptyColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getAdListEmptyStarColor());
                                colorVal = xmlPullParser.getAttributeValue("http://schemas" +
                                        ".calldorado.com/colors/", "settings_headline_color");
                                // settings_headline_color sets the accent field; when it is
                                // absent, the accent field copies the settings description text
                                // color, which was assigned earlier in this block.
                                attributes.setAccentColor(colorVal != null && !colorVal.isEmpty() ?
                                        Color.parseColor(colorVal) : attributes.getSettingsDescriptionTextColor());

                            }
                        } catch (Exception e) {
                            // Catches any exception thrown while handling this element, including
                            // IllegalArgumentException from parseColor and a NullPointerException
                            // when attributes is null. The trace is printed, the message is
                            // logged, and parsing continues, so the outer NullPointerException
                            // handler never sees these.
                            e.printStackTrace();
                            Logger2.logError(logTag, e.getMessage());
                        }

                    }
                    // Advancing comes after the handler, so the parser moves forward even after a
                    // failed element. Without this call, getEventType would return the same event
                    // on every pass.
                    xmlPullParser.next();
                }
            } catch (XmlPullParserException e) {
                // Malformed XML ends the loop here. Colors applied from elements seen before the
                // error stay in place, and later elements are never read.
                Logger2.logError(logTag, e.getMessage());
            } catch (IOException e) {
                // A read error on the stream while advancing ends parsing the same way, keeping
                // the changes made so far.
                Logger2.logError(logTag, e.getMessage());
            } catch (NullPointerException e) {
                // Reached only for a NullPointerException raised outside the per-element handler,
                // because that handler catches every exception inside it. The logged text is fixed
                // and does not name an attribute.
                Logger2.logError(logTag, "Attribute missing");
            }
            // Logged whether the loop ended normally or through one of the handlers above.
            Logger2.logVerbose(logTag, "END Parsing XML attributes");
        } catch (XmlPullParserException e) {
            // Parser creation or input setup failed. Only a stack trace is printed, with no
            // Logger2 entry, and the attributes stay as they were.
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including after a factory failure, so the caller must not
                // read from pIn afterwards.
                pIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Always null; the parsed colors exist only in the XMLAttributes object passed to the
        // constructor.
        return null;
    }
}
