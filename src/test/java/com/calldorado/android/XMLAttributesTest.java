package com.calldorado.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.calldorado.data.CalldoradoXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XMLAttributesTest {

    private static String colors(String attributes) {
        return "<colors xmlns:c=\"http://schemas.calldorado.com/colors/\" " + attributes + "/>";
    }

    @Test
    public void serverColourXmlIsStoredAndSetsTheColoursTheScreensRead() {
        XMLAttributes attributes = XMLAttributes.getInstance(RuntimeEnvironment.getApplication());

        attributes.setConfig(new CalldoradoXml("12", colors(
                "c:dialog_bg_color=\"#123456\" c:tab_menu_header_inactive_color=\"#ABCDEF\"")));
        attributes.setXmlData(attributes.loadConfig());

        assertEquals(Color.parseColor("#123456"), attributes.getDialogBgColor());
        assertEquals(Color.parseColor("#66ABCDEF"), attributes.getTabMenuHeaderInactiveColor());
        assertEquals("12", attributes.getLastXml());
    }

    @Test
    public void missingQuickActionColourFallsBackAndABadColourLeavesTheRestAsTheyWere() {
        XMLAttributes attributes = XMLAttributes.getInstance(RuntimeEnvironment.getApplication());

        attributes.setXmlData(new CalldoradoXml("1", colors("c:quick_actions_bg_color=\"#112233\"")));
        assertEquals(Color.parseColor("#112233"), attributes.getWicQavColor());

        int dialogBackground = attributes.getDialogBgColor();
        attributes.setXmlData(new CalldoradoXml("2", colors(
                "c:ad_rating_stars_color=\"no colour\" c:dialog_bg_color=\"#654321\"")));
        assertEquals(dialogBackground, attributes.getDialogBgColor());
    }
}
