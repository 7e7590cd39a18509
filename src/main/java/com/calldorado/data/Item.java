/*
 * Models one lookup result, a contact or a business, parsed from a JSON object by fromJson and
 * written back by toJson under the same keys. Nested addresses, phones, emails and urls go through
 * their own fromJson and toJson. The static helpers take the first address and hand it to Address
 * for street, street number or zip-and-city text. Fields such as contacts, targetInfo, spamRating,
 * listPosition, timestamp, expiresAt and flags are neither read nor written by the JSON methods,
 * so they do not survive a JSON round trip.
 */
package com.calldorado.data;

import com.calldorado.android.Logger2;
import com.calldorado.android.contact.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a lookup contact/business.
 */
public class Item implements Serializable {

    private String itemId = null;
    private String reference = null;

    /**
     * This value stays "unknown" when the JSON has no type key.
     */
    private String type = "unknown";
    private String name = "";

    private String datasourceId = "";
    private String datasourceName = "";
    private String datasourceUrl = "";

    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<Address> addresses = new ArrayList<>();
    private ArrayList<Phone> phones = new ArrayList<>();
    private ArrayList<Email> emails = new ArrayList<>();
    private ArrayList<Url> urls = new ArrayList<>();

    private List<Contact> contacts = null;

    /**
     * Starts at 0 and stays 0 when no rating parses; resetRating sets it to 3 instead.
     */
    private float rating = 0;
    private Boolean ratingEnabled = false;
    /**
     * fromJson derives this from type, and toJson does not write it. After a round trip it is
     * therefore true only when type is "business", whatever setBusiness set.
     */
    private Boolean business = false;
    private Boolean spam = false;
    private String targetInfo = null;
    private Integer spamRating = -1;
    private Integer listPosition = -1;
    private String deeplink = "";
    private Boolean tbContact = false;
    private Long timestamp = null;
    private Long expiresAt = null;

    private int flags = 0;

    public final Boolean getSpam() {
        return spam;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDatasourceId() {
        return this.datasourceId;
    }

    public final void setDatasourceId(String datasourceId) {
        this.datasourceId = datasourceId;
    }

    public final String getDatasourceName() {
        return this.datasourceName;
    }

    public final void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public final String getDatasourceUrl() {
        return datasourceUrl;
    }

    public final void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public final ArrayList<Address> getAddresses() {
        return this.addresses;
    }

    public final void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public final ArrayList<Phone> getPhones() {
        return this.phones;
    }

    public final void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    public final ArrayList<Email> getEmails() {
        return this.emails;
    }

    public final void setEmails(ArrayList<Email> emails) {
        this.emails = emails;
    }

    public final ArrayList<Url> getUrls() {
        return this.urls;
    }

    public final void setUrls(ArrayList<Url> urls) {
        this.urls = urls;
    }

    public final float getRating() {
        return this.rating;
    }

    public final void resetRating()
    {
        this.rating = 3;
    }

    public final void setRatingEnabled(Boolean enabled) {
        this.ratingEnabled = enabled;
    }

    public final Boolean getBusiness() {
        return business;
    }

    public final void setBusiness(Boolean business) {
        this.business = business;
    }

    /**
     * Treats the first address as the primary one. Returns null when the item is null, its list is
     * null or the list is empty, and the helpers below pass that null straight on to Address.
     */
    private static Address primaryAddress(Item item) {
        if (item != null && item.addresses != null && item.addresses.size() > 0) {
            return item.addresses.get(0);
        }

        return null;
    }

    /**
     * The name check only changes the result for a null item, since a null name would give null
     * either way.
     */
    public static String nameOf(Item item) {
        if (item != null && item.name != null) {
            return item.name;
        }

        return null;
    }

    /**
     * This method and the next two differ only in which Address accessor they apply to the first
     * address: streetOf, streetNoOf or zipAndCity.
     */
    public static String primaryAddressText(Item item) {
        Address address = primaryAddress(item);
        return Address.streetOf(address);
    }

    public static String primaryAddressLabel(Item item) {
        Address address = primaryAddress(item);
        return Address.streetNoOf(address);
    }

    public static String primaryAddressDetail(Item item) {
        Address address = primaryAddress(item);
        return Address.zipAndCity(address);
    }

    /**
     * Does nothing for a null item. addPhone and addEmail below read item directly, so they need a
     * non-null item.
     */
    public static void addAddress(Item item, Address address) {
        if (item != null) {
            item.addresses.add(address);
        }
    }

    public static void addPhone(Item item, Phone phone) {
        item.phones.add(phone);
    }

    public static void addEmail(Item item, Email email) {
        item.emails.add(email);
    }

    /**
     * Nested entries are appended with their own toString and no separator. For example, one phone
     * with number 123 and no type gives "...tbContact=falsePhone [type=null, number=123],
     * rating=0.0...".
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Item [id=").append(this.itemId)
                .append(", type=").append(this.type)
                .append(", name=").append(this.name)
                .append(", datasource_id=").append(this.datasourceId)
                .append(", datasource_name=").append(this.datasourceName)
                .append(", deeplink=").append(this.deeplink)
                .append(", datasource_url=").append(this.datasourceUrl)
                .append(", tbContact=").append(this.tbContact);

        for (String category : this.categories) {
            buf.append(", category=").append(category);
        }
        for (Address address : this.addresses) {
            buf.append(address.toString());
        }
        for (Phone phone : this.phones) {
            buf.append(phone);
        }

        for (Email email : this.emails) {
            buf.append(email.toString());
        }
        for (Url url : this.urls) {
            buf.append(url.toString());
        }
        buf.append(", rating=").append(this.rating)
                .append(", ratingEnabled=").append(this.ratingEnabled)
                .append(", isBusiness=").append(this.business)
                .append(", targetInfo=").append(this.targetInfo)
                .append(", spamRating=").append(this.spamRating)
                .append(", listPosition=").append(this.listPosition)
                .append("]");

        return buf.toString();
    }

    /**
     * Each key is read in its own try with an empty catch. A missing or wrongly typed key
     * therefore leaves only that field at its initial value, and a non-null Item is always
     * returned.
     */
    public static Item fromJson(JSONObject json) {
        Item item = new Item();

        try {
            item.itemId = json.getString("id");
        } catch (JSONException e) {
        }

        try {
            item.type = json.getString("type");
            // business is true only when type equals "business" ignoring case, so "Business" also
            // counts.
            item.business = item.type.equalsIgnoreCase("business");
        } catch (JSONException e) {
        }

        try {
            item.name = json.getString("name");
        } catch (JSONException e) {
        }

        try {
            item.spam = json.getBoolean("spam");
        } catch (JSONException e) {
        }

        try {
            // The rating is read as a string and parsed, so "4.5" becomes 4.5f. Text that
            // parseFloat rejects is swallowed, and the rating keeps 0.
            item.rating = Float.parseFloat(json.getString("rating"));
        } catch (JSONException | NumberFormatException e) {
        }

        try {
            item.ratingEnabled = json.getBoolean("rating_enable");
            // Reads the key a second time only for the log line. It cannot throw here, because the
            // same read just succeeded on the line before.
            Logger2.logDebug("Item", "ratingEnabled " + json.getBoolean("rating_enable"));

        } catch (JSONException e) {
        }

        try {
            item.datasourceId = json.getString("datasource_id");
        } catch (JSONException e) {
        }

        try {
            item.datasourceName = json.getString("datasource_name");
        } catch (JSONException e) {
        }

        try {
            item.deeplink = json.getString("deeplink");
        } catch (JSONException e) {
        }

        try {
            item.datasourceUrl = json.getString("datasource_url");
        } catch (JSONException e) {
        }

        try {
            // In each array loop, an element that fails ends the loop, so earlier elements stay
            // added and later ones are dropped. For example, if the second of three addresses is
            // not an object, only the first is kept.
            JSONArray categories = json.getJSONArray("category");
            for (int i = 0; i < categories.length(); i++) {
                String category = categories.getString(i);
                item.categories.add(category);
            }
        } catch (JSONException e) {
        }

        try {
            JSONArray addresses = json.getJSONArray("addresses");
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject address = addresses.getJSONObject(i);
                item.addresses.add(Address.fromJson(address));
            }
        } catch (JSONException e) {
        }

        try {
            JSONArray phones = json.getJSONArray("phones");
            for (int i = 0; i < phones.length(); i++) {
                JSONObject phone = phones.getJSONObject(i);
                item.phones.add(Phone.fromJson(phone));
            }
        } catch (JSONException e) {
        }

        try {
            JSONArray emails = json.getJSONArray("emails");
            for (int i = 0; i < emails.length(); i++) {
                JSONObject email = emails.getJSONObject(i);
                item.emails.add(Email.fromJson(email));
            }
        } catch (JSONException e) {
        }

        try {
            JSONArray urls = json.getJSONArray("urls");
            for (int i = 0; i < urls.length(); i++) {
                JSONObject url = urls.getJSONObject(i);
                item.urls.add(Url.fromJson(url));
            }
        } catch (JSONException e) {
        }

        try {
            item.tbContact = json.getBoolean("tbc");
        } catch (JSONException e) {
        }

        return item;
    }

    /**
     * The item must be non-null. Scalar puts that fail are skipped silently. org.json removes a
     * key when it is put with a null value, so a null itemId produces output with no id key.
     */
    public static JSONObject toJson(Item item) {
        JSONObject json = new JSONObject();

        try {
            json.put("id", item.itemId);
        } catch (JSONException e) {
        }

        try {
            json.put("type", item.type);
        } catch (JSONException e) {
        }

        try {
            json.put("spam", item.spam);
        } catch (JSONException e) {
        }

        try {
            json.put("name", item.name);
        } catch (JSONException e) {
        }

        try {
            // The float is widened to double. A NaN rating, which parseFloat accepts from "NaN",
            // makes put throw, and the rating key is then left out.
            json.put("rating", item.rating);
        } catch (JSONException e) {
        }

        try {
            json.put("rating_enable", item.ratingEnabled);
        } catch (JSONException e) {
        }

        try {
            json.put("datasource_id", item.datasourceId);
        } catch (JSONException e) {
        }

        try {
            json.put("datasource_name", item.datasourceName);
        } catch (JSONException e) {
        }

        try {
            json.put("deeplink", item.deeplink);
        } catch (JSONException e) {
        }

        try {
            json.put("datasource_url", item.datasourceUrl);
        } catch (JSONException e) {
        }


        // Each list is written even when empty, as an empty array, so fromJson always finds the
        // key.
        JSONArray categories = new JSONArray();
        for (String category : item.categories) {
            categories.put(category);
        }
        try {
            json.put("category", categories);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray addresses = new JSONArray();
        for (Address address : item.addresses) {
            addresses.put(Address.toJson(address));
        }
        try {
            json.put("addresses", addresses);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray phones = new JSONArray();
        for (Phone phone : item.phones) {
            phones.put(Phone.toJson(phone));
        }
        try {
            json.put("phones", phones);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray emails = new JSONArray();
        for (Email email : item.emails) {
            emails.put(Email.toJson(email));
        }
        try {
            json.put("emails", emails);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray urls = new JSONArray();
        for (Url url : item.urls) {
            urls.put(Url.toJson(url));
        }
        try {
            json.put("urls", urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("tbc", item.tbContact);
        } catch (JSONException e) {
        }

        return json;
    }

    public final void setTbContact(Boolean contact) {
        this.tbContact = contact;
    }

    public final boolean hasAddresses() {
        return !this.addresses.isEmpty();
    }

    public final boolean hasPhones() {
        return !this.phones.isEmpty();
    }
}
