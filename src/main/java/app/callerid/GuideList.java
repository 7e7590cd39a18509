/*
 * Keeps the list of hint guides still to be shown and mirrors it in the client guide status string
 * held by ClientConfig. Each guide is a CallerIdState holding a guide name, a ViewMode position
 * and a subtitle. On first use, initDefaultGuides writes a ten-entry default string and sets the
 * already-created flag. After that, every construction parses the stored string with
 * createGuideList. removeGuide turns a design id into a guide name, drops the first matching entry
 * and writes the shorter list back through saveGuideStatus, so writer and parser must keep the
 * same ';' and ':' layout.
 */
package app.callerid;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ui.CallerIdActivity;

import java.util.ArrayList;

/**
 * GuideList class is responsible to handle which guides to show
 */
public final class GuideList {

    /**
     * Built from the stored status string, so its order is the order of entries in that string. It
     * is written back to storage after each successful removal.
     */
    private ArrayList<CallerIdState> guideList;

    /**
     * GuideList class constructor
     */
    public GuideList(Context context) {
        // The field has no initializer, so it is null for every new instance and this branch
        // always runs. It loads the list from ClientConfig and creates the defaults first if the
        // flag is still unset.
        if (guideList == null) {
            initDefaultGuides(context);
        }
    }

    /**
     * Removes a view element from guide list
     */
    public final void removeGuide(Context context, int designId) {
        // Ids not covered by the switch leave guideName empty, so the method returns at the
        // emptiness check without touching the list or storage.
        String guideName = "";
        switch (designId) {
            case 600:
                guideName = "guide_carousel_callback";
                break;
            case 610:
                guideName = "guide_carousel_fastreply";
                break;
            case 620:
                guideName = "guide_carousel_addcontact";
                break;
            case 630:
                guideName = "guide_carousel_sendsms";
                break;
            case 650:
                guideName = "guide_carousel_block";
                break;
            case 640:
                guideName = "guide_carousel_settings";
                break;
            case 660:
                guideName = "guide_carousel_native";
                break;
            case 480:
                guideName = "guide_card_calllog";
                break;
            case 320:
                guideName = "guide_card_maps";
                break;
            case 340:
                guideName = "guide_card_email";
                break;
            case 350:
                guideName = "guide_card_business";
                break;
            default:
                break;
        }

        if (guideName.isEmpty()) {
            return;
        }

        if (guideList == null) {
            Logger2.logDebug("CdoGuideList", "tt1");
            initDefaultGuides(context);
        }
        Logger2.logDebug("CdoGuideList",
                "User interacted with view. Removing from guides to be shown: " + guideName);

        // The loop breaks before i++, so i ends as the index of the first entry whose text equals
        // guideName, and later duplicates stay in the list. With the default list,
        // guide_carousel_block is entry 3 (callback, calllog, fastreply, block), so i stops at 3.
        // If nothing matches, element_found stays false and nothing is removed or saved.
        boolean element_found = false;
        int i = 0;
        for (CallerIdState guideItem : guideList) {
            if (guideItem.getText() != null && !guideItem.getText().isEmpty()) {
                if (guideItem.getText().equals(guideName)) {
                    Logger2.logDebug("CdoGuideList", "removing2     guideItem.getName()" +
                            " = " + guideItem.getText() + ",      clientGuideList.size()" +
                            " = " + guideList.size());
                    element_found = true;
                    break;
                }
            }
            i++;
        }

        // Saving only after a real removal leaves storage untouched for ids whose guide is absent,
        // such as 660 with the default list.
        if (element_found) {
            guideList.remove(i);
            Logger2.logDebug("CdoGuideList",
                    "clientGuideList.size() = " + guideList.size());
            saveGuideStatus(context);
        }
    }

    /**
     * Create a list of guides based on string retrieved by clientConfig
     */
    private void createGuideList(final Context context) {
        // The stored string has the form name:position:subtitle;name:position:subtitle, as written
        // by initDefaultGuides and saveGuideStatus.
        String clientGuideStatusString =
                CalldoradoApplication.getInstance(context).getClientConfig().getClientGuideStatus();
        Logger2.logDebug("CdoGuideList",
                "createClientGuideList()     clientGuideStatusString = " +
                        clientGuideStatusString);

        // A fresh list replaces any earlier one, so calling this again discards in-memory changes
        // that were not yet saved.
        guideList = new ArrayList();
        try {
            if (clientGuideStatusString != null && !clientGuideStatusString.isEmpty()) {
                String clientGuideStatusArray[];

                if (clientGuideStatusString.contains(";")) {
                    clientGuideStatusArray = clientGuideStatusString.split(";");
                } else {
                    clientGuideStatusArray = new String[1];
                    clientGuideStatusArray[0] = clientGuideStatusString;
                }

                for (String guideItem : clientGuideStatusArray) {
                    if (guideItem != null && !guideItem.isEmpty()) {
                        // Entries without ":" are skipped. An entry with only two fields gets an
                        // empty subtitle. split drops trailing empty strings, so an empty
                        // subtitle also leaves only two fields.
                        if (guideItem.contains(":")) {
                            // An entry such as "guide_card_maps:<card text>:<subtitle>" gives text
                            // guide_card_maps, position card and that subtitle. Only index 2 is
                            // read, so a subtitle that itself contains ':' would keep just its
                            // first piece.
                            String guideItemArray[] = guideItem.split(":");
                            CallerIdState tempClientGuideElement = new CallerIdState();

                            tempClientGuideElement.setText(guideItemArray[0]);
                            // A second field that matches neither ViewMode text leaves the
                            // position unset, but the entry is still added.
                            if (CallerIdActivity.ViewMode.carousel.toString()
                                    .equals(guideItemArray[1])) {
                                tempClientGuideElement
                                        .setPosition(CallerIdActivity.ViewMode.carousel);
                            } else if (CallerIdActivity.ViewMode.card.toString()
                                    .equals(guideItemArray[1])) {
                                tempClientGuideElement.setPosition(CallerIdActivity.ViewMode.card);
                            }
                            tempClientGuideElement.setSubtitle(
                                    guideItemArray.length > 2 ? guideItemArray[2] : "");

                            guideList.add(tempClientGuideElement);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed status string leaves the list as parsed so far
        }
    }

    /**
     * Create default guide list
     */
    private void initDefaultGuides(final Context context) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // The flag makes the default string a one-time write. Once it is set, later calls parse
        // whatever is stored, including the empty string saveGuideStatus leaves after the last
        // removal, so a list emptied by removals stays empty.
        if (!clientConfig.isGuideListAlreadyCreated()) {
            Logger2.logDebug("CdoGuideList", "Creating an initial list of guides to show");

            String clientGuideString;
            clientGuideString = "";

            // Subtitles are looked up through StringsRegistry.getStringsForLocale once and stored
            // as plain text. A later change of locale or of the string tables does not alter an
            // existing stored list. The order of these appends becomes guideList's order.
            clientGuideString +=
                    "" + "guide_carousel_callback:" + CallerIdActivity.ViewMode.carousel.toString()
                            + ":" + StringsRegistry.getStringsForLocale(context).callBack;

            clientGuideString +=
                    ";" + "guide_card_calllog:" + CallerIdActivity.ViewMode.card.toString()
                            + ":" + StringsRegistry.getStringsForLocale(context).tapToCall;

            clientGuideString += ";" + "guide_carousel_fastreply:" +
                    CallerIdActivity.ViewMode.carousel.toString()
                    + ":" + StringsRegistry.getStringsForLocale(context).quickReplyHint;

            clientGuideString +=
                    ";" + "guide_carousel_block:" + CallerIdActivity.ViewMode.carousel.toString()
                            + ":" + StringsRegistry.getStringsForLocale(context).blockFutureCalls;

            clientGuideString +=
                    ";" + "guide_card_maps:" + CallerIdActivity.ViewMode.card.toString()
                            + ":" + StringsRegistry.getStringsForLocale(context).tapToSeeMap;

            clientGuideString += ";" + "guide_carousel_addcontact:" +
                    CallerIdActivity.ViewMode.carousel.toString()
                    + ":" + StringsRegistry.getStringsForLocale(context).addToContacts;

            clientGuideString +=
                    ";" + "guide_card_email:" + CallerIdActivity.ViewMode.card.toString()
                            + ":" + StringsRegistry.getStringsForLocale(context).tapToSendEmail;

            clientGuideString += ";" + "guide_carousel_sendsms:" +
                    CallerIdActivity.ViewMode.carousel.toString()
                    + ":" + StringsRegistry.getStringsForLocale(context).sendSms;

            clientGuideString +=
                    ";" + "guide_card_business:" + CallerIdActivity.ViewMode.card.toString()
                            + ":" + StringsRegistry.getStringsForLocale(context).tapToSeeMore;

            clientGuideString += ";" + "guide_carousel_settings:" +
                    CallerIdActivity.ViewMode.carousel.toString()
                    + ":" + StringsRegistry.getStringsForLocale(context).changeSettings;

            CalldoradoApplication.getInstance(context).getClientConfig().setClientGuideStatus(clientGuideString);
            clientConfig.setGuideListAlreadyCreated();
        }
        // Runs whether or not defaults were just written, so the in-memory list always matches the
        // stored string.
        createGuideList(context);
    }


    /**
     * Save the current guide list config as text + position + subtitle
     */
    private void saveGuideStatus(final Context context) {
        Logger2.logDebug("CdoGuideList", "Saving a new guideStatusString in ClientConfig");
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);

        // When the flag is still unset, initDefaultGuides writes the defaults and reparses them,
        // replacing guideList before it is serialized below.
        if (!application.getClientConfig().isGuideListAlreadyCreated()) {
            initDefaultGuides(context);
        }

        if (guideList != null && !guideList.isEmpty()) {
            // Entries are joined by ';' and fields by ':', the layout createGuideList parses; two
            // entries a and b become "a:pos:sub;b:pos:sub".
            String guideStatusString = "";

            int i = 0;
            for (CallerIdState clientGuideItem : guideList) {
                if (i > 0) {
                    guideStatusString += ";";
                }
                guideStatusString += clientGuideItem.getText() + ":" + clientGuideItem.getPosition()
                        .toString() + ":" + clientGuideItem.getSubtitle();
                i++;
            }

            Logger2.logDebug("CdoGuideList",
                    "generateGuideStatusString()     guideStatusString = " + guideStatusString);
            application.getClientConfig().setClientGuideStatus(guideStatusString);
        } else {
            // An empty list is stored as "", which createGuideList parses back into an empty list.
            application.getClientConfig().setClientGuideStatus("");
        }
    }
}
