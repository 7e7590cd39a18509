/*
 * Represents a lookup result: a return code, a use-scrap flag, a client id and a list of Item
 * entries, with JSON conversion and static helpers that read the first item null-safely. fromJson
 * only collects items when "ret" is 0, and toJson writes all four fields, including "clid", which
 * fromJson does not read. createFromContact builds a result from a device contact instead of JSON
 * and stores it, together with the contact's name, in shared application state; when no contact or
 * item is available it clears both.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search implements Serializable {
    private static final String TAG = Search.class.getSimpleName();
    /**
     * -1 until set; fromJson reads items only when it is 0, and createFromContact sets it to 0.
     */
    private Integer returnCode = -1;
    private String clientId = "";
    private boolean useScrap = false;
    private ArrayList<Item> items = new ArrayList<Item>();

    public final Integer getReturnCode() {
        return returnCode;
    }

    public final void setReturnCode(Integer returnCode) {
        this.returnCode = returnCode;
    }

    public final boolean isUseScrap() {
        return useScrap;
    }

    public final ArrayList<Item> getItems() {
        return items;
    }

    public final void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Like the other static helpers, accepts a null Search and returns null instead of throwing.
     */
    public static Item getFirstItem(Search s) {
        if (s != null && s.items != null && s.items.size() > 0) {
            return s.items.get(0);
        }
        return null;
    }

    /**
     * A null object gives null rather than an empty Search.
     */
    public static Search fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        Search s = new Search();

        try {
            s.returnCode = obj.getInt("ret");
        }
        catch (JSONException exp) {
        }
        try {
            s.useScrap = obj.getBoolean("use-scrap");
        }
        catch (JSONException exp) {
        }
        // only check for items if the searching was successful
        if (s.returnCode.intValue() == 0) {
            // Each array element goes through Item.fromJson; if element i fails to read, items 0
            // to i-1 stay in the list.
            try {
                JSONArray tmpArr = obj.getJSONArray("items");
                for (int i = 0; i < tmpArr.length(); i++) {
                    s.items.add(Item.fromJson(tmpArr.getJSONObject(i)));
                }
            }
            catch (JSONException exp) {
            }
        }

        return s;
    }

    public static JSONObject toJson(final Search search) {
        if (search == null) {
            return null;
        }

        JSONObject searchObnj = new JSONObject();
        try {
            searchObnj.put("ret", search.returnCode);
        }
        catch (JSONException exp) {
            exp.printStackTrace();
        }
        try {
            searchObnj.put("clid", search.clientId);
        }
        catch (JSONException exp) {
            exp.printStackTrace();
        }
        try {
            searchObnj.put("use-scrap", search.useScrap);
        }
        catch (JSONException exp) {
            exp.printStackTrace();
        }

        JSONArray itemsArrObj = new JSONArray();
        // Items are converted outside the try blocks, one array entry per item in list order.
        for (Item i : search.items) {
            itemsArrObj.put(Item.toJson(i));
        }
        try {
            searchObnj.put("items", itemsArrObj);
        }
        catch (JSONException exp) {
            exp.printStackTrace();
        }


        return searchObnj;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Search [ret=").append(returnCode)
                .append(", clid=").append(clientId);
        // Items are appended back to back with no separator between them.
        for (Item i : items) {
            sb.append(i.toString());
        }
        sb.append("]");
        sb.append("[use-scrape = ").append(useScrap).append("]");
        return sb.toString();
    }

    public static boolean hasItems(Search search) {
        return search != null && search.items != null && search.items.size() > 0;
    }

    /**
     * The number of the first item's first phone, or null when there is none.
     */
    public static String getFirstPhoneNumber(Search search) {
        if (search != null && search.items != null && search.items.size() > 0) {
            if (search.items.get(0).getPhones() != null &&
                    search.items.get(0).getPhones().size() > 0) {
                // Only the first phone of the first item is read; other items and phones are
                // ignored.
                return ((Phone) search.items.get(0).getPhones().get(0)).getNumber();
            }
        }
        return null;
    }

    public static String getFirstItemName(Search search) {
        if (search != null && search.items != null && search.items.size() > 0) {
            return search.items.get(0).getName();
        }
        return null;
    }

    /**
     * True only when the first item has at least one entry in getPhones().
     */
    public static boolean hasFirstItemPhones(Search search) {
        if (search != null && search.items != null
                && search.items.size() > 0
                && search.items.get(0).getPhones() != null
                && search.items.get(0).getPhones().size() > 0) {
            return true;
        }

        return false;
    }

    public final boolean hasIcon() {
        // Depends only on the first item having phones; later items are not checked.
        if (items != null && items.size() > 0 && items.get(0).hasPhones())
            return true;
        return false;
    }

    /**
     * Does nothing when there are no items or the first item has no phones.
     */
    public final void setFirstPhoneNumber(String number) {
        if (items != null && items.size() > 0) {
            if (items.get(0).getPhones().size() > 0) {
                ((Phone) items.get(0).getPhones().get(0)).setNumber(number);
            }

        }
    }

    /**
     * A non-null contact is looked up by its id; the resulting item gets a fallback phone and
     * name, is tagged with data source "contact" and becomes the only item of a new Search with
     * return code 0. Before returning, that search is stored as the client config's contact search
     * and the contact name is stored in the phone state.
     */
    public static Search createFromContact(Context ctx, Contact contact, String number) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(ctx);

        if (contact != null) {

            Search search = new Search();
            search.returnCode = 0;
            Item item = new Item();


            Logger2.logDebug(TAG, "facebookSync false");
            // Replaces the item created just above; a null result falls through to the clearing
            // branch at the end.
            item = ContactApi.getApi().getContactItem(ctx, contact.getId());

            if (item != null) {
                // add the dialled number if the contact item has no numbers
                if (item.getPhones() == null || item.getPhones().size() == 0) {

                    // The dialled number is added with type "unknown", so the item leaves this
                    // branch with exactly one phone.
                    Phone newNumber = new Phone();
                    newNumber.setNumber(number);
                    newNumber.setType("unknown");
                    ArrayList<Phone> temp = new ArrayList<Phone>();
                    temp.add(newNumber);
                    item.setPhones(temp);
                }

                // an empty item name is replaced by the contact's name
                if (item.getName() != null && item.getName().equals("")) {
                    item.setName(contact.getName());
                }

                item.setDatasourceName("contact");

                Logger2.logInfo(TAG, "createSearchFromContact item: " + item.toString());

                // add to the search
                if (search.items != null) {
                    search.items.add(item);
                }

                // The search was just created holding only this item, so this returns the item
                // added above.
                Item firstItem = Search.getFirstItem(search);
                Logger2.logInfo(TAG, "createSearchFromContact item getIsBusiness(): " + firstItem.getBusiness());


                // The stored search is read back for the log on the next line, so this call must
                // come first.
                app.getClientConfig().setContactSearch(search);
                Logger2.logInfo(TAG, "createSearchFromContact getContactSearch : " + app.getClientConfig().getContactSearch().toString());
                app.getPhoneState().setContactName(contact.getName());
                return search;
            }
        }
        // Reached when the contact or its item is null; clears the stored contact search and name
        // so data from an earlier call is not left behind.
        app.getClientConfig().setContactSearch((Search) null);
        app.getPhoneState().setContactName(null);
        return null;
    }
}
