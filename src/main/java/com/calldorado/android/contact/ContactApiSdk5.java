/*
 * Reads and writes device contacts through the Android ContactsContract provider, converting
 * between provider rows and the app's Item, Phone, Email, Url and Address objects. Reading goes
 * through getContactItem, which fetches the structured name and then fills in addresses, phones
 * and emails with one query per kind, keyed on the contact id. getContactByPhone, findPhone and
 * getAllContacts look contacts up by number or list them. Writing starts at save or
 * saveWithPhoneEditor, which both skip the item when its first number already matches a stored
 * contact. They then either build one ContentProviderOperation batch, whose first insert creates
 * the raw contact that every later row back-references, or fill an insert Intent for the system
 * contact editor. Phone, email and website types travel as strings such as "private-mobile" or
 * "business", mapped to provider type codes in each direction, and failures are mostly logged and
 * turned into null, false, empty or partly filled results.
 */
package com.calldorado.android.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;

import com.calldorado.android.Logger2;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Url;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the log tag, and every method that queries opens and closes its own
 * cursors.
 */
public class ContactApiSdk5 extends ContactApi {
    /**
     * Log tag for this class's own debug and error lines; many other lines log under a fixed tag
     * string instead.
     */
    private static final String TAG = ContactApiSdk5.class.getSimpleName();

    /**
     * There is nothing to set up; the constructor only writes a debug line.
     */
    public ContactApiSdk5() {
        Logger2.logDebug(TAG, "constructor()");
    }

    /**
     * Builds an Item for the contact with the given id. The name comes from the first
     * StructuredName data row, and only when such a row exists are addresses, phones and emails
     * appended by getAddress, getPhone and getEmail. When nothing matches or an exception occurs,
     * the Item is returned as far as it was filled, so the result is never null.
     */
    @Override
    public Item getContactItem(Context context, int contactID) {
        Item item = new Item();

        Cursor cursor = null;

        Logger2.logDebug(TAG, "getContactItem 1");
        try {
            Logger2.logDebug(TAG, "getContactItem 2");

            // Rows are filtered by both contact id and the StructuredName MIME type, so each row
            // is a name row of this contact; for that type DATA1 holds the display name.
            cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME,
                            ContactsContract.Data.DATA1, ContactsContract.Data.DATA4, ContactsContract.Data.DATA3,
                            ContactsContract.Data.DATA2, ContactsContract.Data.DATA4, ContactsContract.Data.DATA5},
                    ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{String.valueOf(contactID), StructuredName.CONTENT_ITEM_TYPE}, null
            );

            if (cursor != null) {
                Logger2.logDebug(TAG, "getContactItem c != null ");
                // Only the first name row is read, and any further rows are ignored.
                if (cursor.moveToFirst()) {
                    Logger2.logDebug(TAG, "NAME StructuredName: " + cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1)));
                    Logger2.logDebug(TAG, "NAME PhoneLookup : " + cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
                    item.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1)));
                    // These helpers add to the same Item in this order and each catches its own
                    // errors, so a failed address query still lets phones and emails load.
                    getAddress(context, contactID, item);
                    getPhone(context, contactID, item);
                    getEmail(context, contactID, item);
                }
            }
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "getContactItem", e);
        }
        finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                Logger2.logDebugWithThrowable("calldorado", "close", e);
            }
        }

        return item;
    }

    /**
     * Returns the display name of the first contact whose number matches, or null when none
     * matches or the lookup throws. save and saveWithPhoneEditor read a null result as meaning
     * that the number is new.
     */
    @Override
    public String findPhone(Context context, String number) {
        Cursor cursor = null;

        try {
            // Uri.encode escapes the number before it becomes a path segment, so characters such
            // as '#' or '/' stay part of the lookup instead of being read as URI syntax.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                cursor.close();
                return contactName;
            }
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "find phone", e);
        }
        finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                Logger2.logDebugWithThrowable("calldorado", "close", e);
            }
        }
        return null;
    }

    /**
     * True when the Contacts query yields at least one row, false on no rows or on any exception.
     * The id is passed as a selection argument.
     */
    @Override
    public boolean isPhoneOrGoogleContact(Context context, Contact contact) {
        Cursor c = null;

        Logger2.logDebug(TAG, "isSyncData contact id " + contact.getId());

        try {
            // The subquery keeps this contact id only if at least one of its raw contacts has a
            // null account type or the account type 'com.google'.
            String where = "_id" + " IN (SELECT contact_id FROM view_raw_contacts WHERE contact_id = ?" + " AND (account_type" + " IS NULL" + " OR account_type" + " = 'com.google'))";
            c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, where, new String[]{String.valueOf(contact.getId())}, null);
            // moveToFirst is true exactly when the filtered query returned a row; the row's
            // columns are never read.
            return c.moveToFirst();
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "isSyncData find phone", e);
        }
        finally {
            try {
                c.close();
            }
            catch (Exception e) {
                Logger2.logDebugWithThrowable("calldorado", "isSyncData close", e);
            }
        }

        return false;
    }

    /**
     * Looks up the first contact matching phoneNumber and wraps its id, lookup key and display
     * name in a Contact. Without querying, it returns null when READ_CONTACTS is not granted; it
     * also returns null when nothing matches or any exception is thrown, including a failed parse
     * of the id.
     */
    @Override
    public Contact getContactByPhone(Context context, String phoneNumber) {
        Logger2.logDebug(TAG, "getContactByPhone()    phone = " + String.valueOf(phoneNumber));

        // Checked first so that a missing permission gives null before the provider is touched.
        if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        Cursor cursor = null;

        try {
            // This uses the same encoded PhoneLookup filter as findPhone, so the two methods agree
            // on what counts as a match.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID, "lookup", ContactsContract.Contacts._ID, "display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int contactLookupKeyIndex = cursor.getColumnIndex("lookup");
                int numberIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int contactNameIndex = cursor.getColumnIndex("display_name");
                String contactLookupKey = cursor.getString(contactLookupKeyIndex);
                String displayName = cursor.getString(contactNameIndex);
                String phoneNumber2 = cursor.getString(contactIdIndex);
                if (cursor != null) cursor.close();
                // The Contact receives, in order, Integer.parseInt of the id column, 0, the lookup
                // key, the display name and the caller's own phoneNumber, not the stored form of
                // the number.
                return new Contact(Integer.parseInt(phoneNumber2), 0, contactLookupKey, displayName, phoneNumber);
            }
        }
        catch (Exception e) {
            Logger2.logErrorWithException(TAG, "find phone", e);
        }
        finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                Logger2.logDebugWithThrowable(TAG, "close", e);
            }
        }
        return null;
    }

    /**
     * Inserts the item only when no stored contact matches its first number. getPhones() must
     * not be empty, because get(0) on an empty list throws here, outside any catch. True means a
     * save was attempted; saveItem swallows batch errors.
     */
    @Override
    public boolean save(Context context, Item item) {
        // findPhone also returns null when its lookup throws, so a failed lookup leads to an
        // insert as well.
        if (findPhone(context, item.getPhones().get(0).getNumber()) == null) {
            saveItem(context, item);
            return true;
        }
        return false;
    }

    /**
     * Writes the item as a new raw contact in one batch. Index 0 inserts the raw contact and index
     * 1 its name, followed by rows for every phone, email, URL and address, in that order. Errors
     * from applyBatch are only logged, so the caller cannot tell whether the contact was stored.
     */
    private void saveItem(Context context, Item item) {
        Logger2.logDebug("calldorado", "save:" + Item.nameOf(item));

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // A null account type and name create a raw contact tied to no sync account. This insert
        // must stay at index 0, because every later row back-references its generated id.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).
                withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // withValueBackReference(RAW_CONTACT_ID, 0) fills in the id produced by the insert at
        // index 0 when the batch runs.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, Item.nameOf(item))
                .build());

        // The create helpers get pos == null, which makes each of them use the same back-reference
        // to index 0.
        createPhone(ops, null, item);

        createEmail(ops, null, item);

        createUrl(ops, null, item);

        createAddress(ops, null, item);

        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "save", e);
        }
    }

    /**
     * Opens the system contact editor prefilled from the item instead of writing rows directly,
     * and the editor shows the fields for the user to save. Any exception while building or
     * starting the intent is only logged.
     */
    private void saveItemPhoneEditor(Activity context, Item item) {

        try {
            Intent intent = new Intent(Intents.Insert.ACTION);
            intent.setType(Contacts.CONTENT_TYPE);

            // The check looks at getName, while the value put is Item.nameOf(item).
            if (!TextUtils.isEmpty(item.getName()))
                intent.putExtra(Intents.Insert.NAME, Item.nameOf(item));

            for (Phone number : item.getPhones()) {
                // Unlike createPhone, both mobile strings map to plain Mobile (2) here, and any
                // type string not listed keeps Other (7).
                int type = 7; // Other
                if (number.getType() != null) {

                    if (number.getType().equals("private")) {
                        type = 1; // Home
                    }
                    else if (number.getType().equals("private-mobile")) {
                        type = 2; // Mobile
                    }
                    else if (number.getType().equals("private-fax")) {
                        type = 5; //Fax Home
                    }
                    else if (number.getType().equals("business")) {
                        type = 3; // Work
                    }
                    else if (number.getType().equals("business-mobile")) {
                        type = 2; // Mobile
                    }
                    else if (number.getType().equals("business-fax")) {
                        type = 4; // Fax Work
                    }
                }

                if (type != -1 && !TextUtils.isEmpty(number.getNumber())) {
                    intent.putExtra(Intents.Insert.PHONE_TYPE, type);
                    intent.putExtra(Intents.Insert.PHONE, number.getNumber());
                }
            }

            // Only "business" is treated as work; a null or any other type counts as private and
            // becomes TYPE_HOME, as in createEmail.
            for (Email email : item.getEmails()) {

                String emailType = "private";
                if (email.getType() != null && email.getType().equals("business")) {
                    emailType = "business";
                }
                // Intents.Insert.DATA is only available above API level GINGERBREAD_MR1, so on
                // older levels emails, and URLs below, are left out of the intent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent.putExtra(Intents.Insert.EMAIL, email.getAddress());

                    ArrayList<ContentValues> values = new ArrayList<ContentValues>();
                    ContentValues value = new ContentValues();
                    // The row carries its own MIME type, which tells the editor to add it as an
                    // email entry with the chosen type.
                    value.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    value.put(ContactsContract.CommonDataKinds.Email.TYPE, emailType.equals("business") ? ContactsContract.CommonDataKinds.Email.TYPE_WORK : ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                    value.put(ContactsContract.CommonDataKinds.Email.DATA, email.getAddress());
                    values.add(value);

                    intent.putParcelableArrayListExtra(Intents.Insert.DATA, values);
                }
            }
            for (Url url : item.getUrls()) {

                // 4 and 5 are the Website type codes for home and work, the same values createUrl
                // uses through Website.TYPE_HOME and Website.TYPE_WORK.
                int type = 4; // Private
                if (url != null && url.getType() != null && url.getType().equals("business")) {
                    type = 5; // Business
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    ArrayList<ContentValues> values = new ArrayList<ContentValues>();
                    ContentValues value = new ContentValues();
                    value.put(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
                    value.put(Website.TYPE, type);
                    value.put(Website.DATA, url.getAddress());
                    values.add(value);

                    intent.putParcelableArrayListExtra(Intents.Insert.DATA, values);
                }
            }
            // Each address is folded into one multi-line string for Intents.Insert.POSTAL. Take
            // street S, zip Z, city C and country N, with no state: the string starts as "S", gets
            // "\nZ" because a street exists, then " C" because a zip exists, then "\nN", giving
            // "S\nZ C\nN". With only a zip and a city the result is "Z C".
            for (Address address : item.getAddresses()) {

                if (address != null) {
                    String addressExtra = "";
                    String temp;
                    // Street
                    temp = Address.streetOf(address);
                    if (!TextUtils.isEmpty(temp)) {
                        addressExtra += temp;
                    }

                    // State
                    temp = address.getState();
                    if (!TextUtils.isEmpty(temp)) {
                        if (addressExtra.length() > 0) {
                            addressExtra += "\n";
                        }
                        addressExtra += temp;
                    }

                    // Zip
                    temp = address.getZip();
                    if (!TextUtils.isEmpty(temp)) {
                        // A zip starts a new line only when a street or state came before it.
                        if (addressExtra.length() > 0 &&
                                (!TextUtils.isEmpty(Address.streetOf(address)) ||
                                        !TextUtils.isEmpty(address.getState()))) {
                            addressExtra += "\n";
                        }
                        addressExtra += temp;
                    }

                    // City
                    temp = address.getCity();
                    // With a zip, the city follows it on the same line after a space. Without a
                    // zip, it goes on a new line after a street or state, and with nothing before
                    // it, it gets no separator.
                    if (!TextUtils.isEmpty(temp)) {
                        if (addressExtra.length() > 0) {
                            if (addressExtra.length() > 0
                                    && !TextUtils.isEmpty(address.getZip())) {
                                addressExtra += " ";
                            }
                            else if (addressExtra.length() > 0
                                    && (!TextUtils.isEmpty(Address.streetOf(address))
                                    || !TextUtils.isEmpty(address.getState()))) {
                                addressExtra += "\n";
                            }
                        }
                        addressExtra += temp;
                    }

                    // Country
                    temp = address.getCountry();
                    // The country goes on its own line whenever any earlier part is non-empty.
                    if (!TextUtils.isEmpty(temp)) {
                        if (addressExtra.length() > 0
                                && (!TextUtils.isEmpty(Address.streetOf(address))
                                || !TextUtils.isEmpty(address.getState())
                                || !TextUtils.isEmpty(address.getZip()) || !TextUtils
                                .isEmpty(address.getCity()))) {
                            addressExtra += "\n";
                        }
                        addressExtra += temp;
                    }

                    // An address whose parts are all empty puts no postal extra; the postal type
                    // is always TYPE_OTHER.
                    if (addressExtra.length() > 0) {
                        intent.putExtra(Intents.Insert.POSTAL_TYPE, StructuredPostal.TYPE_OTHER);
                        intent.putExtra(Intents.Insert.POSTAL, addressExtra);
                    }
                }
            }
            // Request code 0 is passed, so the editor's result comes back to the calling
            // activity's onActivityResult with that code.
            context.startActivityForResult(intent, 0);
        }
        catch (Exception e) {
            Logger2.logErrorWithException("calldorado", "saveWithPhoneEditor exception ", e);
        }
    }


    /**
     * Same duplicate check as save, then hands the item to the contact editor. true means the
     * editor launch was attempted, not that a contact was stored, and getPhones() must not be
     * empty here either.
     */
    @Override
    public boolean saveWithPhoneEditor(Activity context, Item item) {
        if (findPhone(context, item.getPhones().get(0).getNumber()) == null) {
            saveItemPhoneEditor(context, item);
            return true;
        }
        return false;
    }

    /**
     * Appends one Address per StructuredPostal row of the contact to the item, copying street,
     * city, PO box, postcode, region as state, and country. Nothing is added when there are no
     * rows, and exceptions are logged.
     */
    private void getAddress(Context context, int contactID, Item item) {
        Cursor cursor = null;
        Logger2.logDebug(TAG, "getContactItem 4 ");

        try {
            // The id is an int, so concatenating it into the selection yields a plain numeric
            // comparison.
            cursor = context.getContentResolver().query(
                    StructuredPostal.CONTENT_URI, null, StructuredPostal.CONTACT_ID + " = " + String.valueOf(contactID),
                    null, null);

            if (cursor != null) {
                Logger2.logDebug(TAG, "getContactItem 5 ");

                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once before the loop, since every row of the
                    // cursor has the same columns.
                    int streetColumn = cursor.getColumnIndex(StructuredPostal.STREET);
                    int cityColumn = cursor.getColumnIndex(StructuredPostal.CITY);
                    int postalCodeColumn = cursor.getColumnIndex(StructuredPostal.POSTCODE);
                    int stateColumn = cursor.getColumnIndex(StructuredPostal.REGION);
                    int poBoxColumn = cursor.getColumnIndex(StructuredPostal.POBOX);
                    int countryCodeColumn = cursor.getColumnIndex(StructuredPostal.COUNTRY);

                    Logger2.logDebug(TAG, "getContactItem streetColumn " + streetColumn);
                    Logger2.logDebug(TAG, "getContactItem cityColumn " + cityColumn);
                    Logger2.logDebug(TAG, "getContactItem postalCodeColumn " + postalCodeColumn);
                    Logger2.logDebug(TAG, "getContactItem stateColumn " + stateColumn);
                    Logger2.logDebug(TAG, "getContactItem poBoxColumn " + poBoxColumn);
                    Logger2.logDebug(TAG, "getContactItem countryColumn " + countryCodeColumn);

                    do {
                        Address address = new Address();
                        address.setStreet(cursor.getString(streetColumn));
                        address.setCity(cursor.getString(cityColumn));
                        // The PO box is read here, but createAddress writes no PO box column.
                        address.setPostbox(cursor.getString(poBoxColumn));
                        address.setZip(cursor.getString(postalCodeColumn));
                        address.setState(cursor.getString(stateColumn));
                        address.setCountry(cursor.getString(countryCodeColumn));

                        Logger2.logDebug(TAG, "getContactItem love me DO loop ");
                        Item.addAddress(item, address);
                    }
                    while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "get address", e);
        }
        finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                Logger2.logDebugWithThrowable("calldorado", "close", e);
            }
        }
    }

    /**
     * Adds one postal insert per address of the item, in list order.
     */
    private void createAddress(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos,
                               Item item) {
        for (Address address : item.getAddresses()) {
            createAddress(ops, pos, address);
        }
    }

    /**
     * Builds one StructuredPostal insert, always typed TYPE_OTHER. The street column joins street
     * and number with a space when a number exists, so street S with number 5 gives "S 5";
     * otherwise it holds the street alone. A non-null pos supplies its first element as the raw
     * contact id directly. Every call in this class passes null, so the path taken is the
     * back-reference to the batch's index 0.
     */
    private void createAddress(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos,
                               Address address) {
        String street = "";

        if (Address.streetNoOf(address) != null) {
            street = Address.streetOf(address) + " " + Address.streetNoOf(address);
        }
        else {
            street = Address.streetOf(address);
        }

        if (pos != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValue(StructuredPostal.RAW_CONTACT_ID, pos.get(0))
                    .withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_OTHER)

                    .withValue(StructuredPostal.STREET, street)
                    .withValue(StructuredPostal.CITY, address.getCity())
                    .withValue(StructuredPostal.REGION, address.getState())

                    .withValue(StructuredPostal.POSTCODE, address.getZip())
                    .withValue(StructuredPostal.COUNTRY, address.getCountry())
                    .build());
        }
        else {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(StructuredPostal.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_OTHER)

                    .withValue(StructuredPostal.STREET, street)
                    .withValue(StructuredPostal.CITY, address.getCity())
                    .withValue(StructuredPostal.REGION, address.getState())

                    .withValue(StructuredPostal.POSTCODE, address.getZip())
                    .withValue(StructuredPostal.COUNTRY, address.getCountry())
                    .build());
        }
    }

    /**
     * Appends the contact's phone rows to the item, mapping the provider's numeric TYPE to the
     * item's type strings. A row is skipped when its type is missing or not a number (type stays
     * -1) or its number is null or empty. For example, TYPE "17" is TYPE_WORK_MOBILE and becomes
     * "business-mobile", while TYPE "0" (custom) or any code not listed becomes "unknown".
     */
    public void getPhone(Context context, int contactID, Item item) {
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver()
                    .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + String.valueOf(contactID),
                            null, null);
            if (cursor != null) {
                // Column indexes only need the cursor's column names, so they can be taken before
                // moving to the first row.
                int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int phoneNumberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                if (cursor.moveToFirst()) {
                    do {
                        Phone phone = new Phone();
                        int type = -1;
                        // TYPE is read as a string and parsed; a parse failure is swallowed and
                        // leaves type at -1, which drops the row below.
                        String str = cursor.getString(typeColumn);
                        if (str != null && str.length() > 0) {
                            try {
                                type = Integer.parseInt(str);
                            }
                            catch (Exception e) {
                            }
                        }

                        switch (type) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: {
                                phone.setType("private");
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: {
                                phone.setType("private-mobile");
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE: {
                                phone.setType("business-mobile");
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME: {
                                phone.setType("private-fax");
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK: {
                                phone.setType("business-fax");
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK: {
                                phone.setType("business");
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM: {
                                phone.setType("unknown");
                                break;
                            }
                            default: {
                                phone.setType("unknown");
                                break;
                            }
                        }

                        if (type != -1 && cursor.getString(phoneNumberColumn) != null &&
                                cursor.getString(phoneNumberColumn).length() > 0) {
                            phone.setNumber(cursor.getString(phoneNumberColumn));
                            Item.addPhone(item, phone);
                        }
                    }
                    while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "get phone", e);
        }
        finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                Logger2.logDebugWithThrowable("calldorado", "close", e);
            }
        }
    }

    /**
     * Replaces the item's phone list with the contact's numbers, whereas getPhone appends. The
     * type mapping and the rules for skipping rows are the same as in getPhone.
     */
    public void setPhoneNumbersInItem(Context context, String contactID, Item item) {
        Cursor cursor = null;
        ArrayList<Phone> numberlist = new ArrayList<Phone>();
        try {
            // Only TYPE and NUMBER are projected, and the id goes in as a selection argument
            // instead of being concatenated.
            cursor = context.getContentResolver()
                    .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER},
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{String.valueOf(contactID)}, null);

            int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            int phoneNumberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            if (cursor.moveToFirst()) {
                do {
                    Phone phone = new Phone();
                    int type = -1;
                    String str = cursor.getString(typeColumn);
                    if (str != null && str.length() > 0) {
                        try {
                            type = Integer.parseInt(str);
                        }
                        catch (Exception e) {
                        }
                    }

                    String sT = "unknown";
                    switch (type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: {
                            sT = "private";
                            break;
                        }
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: {
                            sT = "private-mobile";
                            break;
                        }
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE: {
                            sT = "business-mobile";
                            break;
                        }
                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME: {
                            sT = "private-fax";
                            break;
                        }
                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK: {
                            sT = "business-fax";
                            break;
                        }
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK: {
                            sT = "business";
                            break;
                        }
                        case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM: {
                            sT = "unknown";
                            break;
                        }
                        default: {
                            sT = "unknown";
                            break;
                        }
                    }

                    if (type != -1 && cursor.getString(phoneNumberColumn) != null &&
                            cursor.getString(phoneNumberColumn).length() > 0) {
                        phone.setNumber(cursor.getString(phoneNumberColumn));
                        phone.setType(sT);
                        numberlist.add(phone);
                    }
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "get phone", e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This runs after the finally block, so the collected list replaces the item's phones on
        // success and failure alike. An early failure leaves an empty or partial list.
        item.setPhones(numberlist);
    }

    /**
     * One phone insert per number, in list order.
     */
    private void createPhone(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos,
                             Item item) {
        for (Phone phone : item.getPhones()) {
            createPhone(ops, pos, phone);
        }
    }

    /**
     * Maps the item's type string back to a provider code, the inverse of getPhone:
     * "private-mobile" gives TYPE_MOBILE and "business-fax" gives TYPE_FAX_WORK, while null,
     * "unknown" or any other string gives TYPE_OTHER. The row is linked through pos.get(0) when
     * pos is given and through back-reference 0 otherwise; all callers in this class pass null.
     */
    private void createPhone(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos,
                             Phone phone) {
        int type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        if (phone.getType() != null) {
            if (phone.getType().equals("private")) {
                type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
            }
            else if (phone.getType().equals("private-mobile")) {
                type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            }
            else if (phone.getType().equals("private-fax")) {
                type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
            }
            else if (phone.getType().equals("business")) {
                type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
            }
            else if (phone.getType().equals("business-mobile")) {
                type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
            }
            else if (phone.getType().equals("business-fax")) {
                type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
            }
        }

        if (type != -1) {
            if (pos != null) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                        withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, pos.get(0))
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber())
                        .build());
            }
            else {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                        withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber())
                        .build());
            }
        }
    }

    /**
     * Appends the contact's email rows to the item. TYPE_WORK becomes "business" and every other
     * parsed code becomes "private". A row is skipped when its type is missing or not a number, or
     * when its address is null or empty.
     */
    private void getEmail(Context context, int contactID, Item item) {
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver()
                    .query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + String.valueOf(contactID),
                            null, null);
            if (cursor != null) {
                int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                // Email.DATA is the column holding the address itself.
                int emailAddressColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                if (cursor.moveToFirst()) {
                    do {
                        Email email = new Email();
                        int type = -1;
                        String str = cursor.getString(typeColumn);
                        if (str != null && str.length() > 0) {
                            try {
                                type = Integer.parseInt(str);
                            }
                            catch (Exception e) {
                            }
                        }

                        switch (type) {
                            case ContactsContract.CommonDataKinds.Email.TYPE_WORK: {
                                email.setType("business");
                                break;
                            }
                            default: {
                                email.setType("private");
                                break;
                            }
                        }

                        if (type != -1 && cursor.getString(emailAddressColumn) != null &&
                                cursor.getString(emailAddressColumn).length() > 0) {
                            email.setAddress(cursor.getString(emailAddressColumn));
                            Item.addEmail(item, email);
                        }
                    }
                    while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e) {
            Logger2.logDebugWithThrowable("calldorado", "get email", e);
        }
        finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                Logger2.logDebugWithThrowable("calldorado", "close", e);
            }
        }
    }

    /**
     * One email insert per address, in list order.
     */
    private void createEmail(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos,
                             Item item) {
        for (Email email : item.getEmails()) {
            createEmail(ops, pos, email);
        }
    }

    /**
     * Only "business" maps to TYPE_WORK; null or any other type gives TYPE_HOME, so a "private"
     * email read by getEmail is written back as home. Rows are linked to the raw contact by the
     * same pos rule as in createPhone.
     */
    private void createEmail(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos,
                             Email email) {
        int type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;

        if ((email.getType() != null) && (email.getType().equals("business"))) {
            type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
        }

        if (pos != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValue(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, pos.get(0))
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email.getAddress())
                    .build());
        }
        else {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email.getAddress())
                    .build());
        }
    }

    /**
     * One website insert per URL, in list order.
     */
    private void createUrl(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos,
                           Item item) {
        for (Url url : item.getUrls()) {
            createUrl(ops, pos, url);
        }
    }

    /**
     * The Website type is TYPE_WORK for "business" and TYPE_HOME otherwise, including for a null
     * type; pos is handled as in createPhone.
     */
    private void createUrl(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> pos, Url url) {
        int type = Website.TYPE_HOME;

        if ((url.getType() != null) && (url.getType().equals("business"))) {
            type = Website.TYPE_WORK;
        }

        if (pos != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValue(Website.RAW_CONTACT_ID, pos.get(0))
                    .withValue(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.TYPE, type)
                    .withValue(Website.DATA, url.getAddress())
                    .build());
        }
        else {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(Website.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.TYPE, type)
                    .withValue(Website.DATA, url.getAddress())
                    .build());
        }
    }

    /**
     * Lists every contact that has at least one phone number, as one Contact per number. A contact
     * with three numbers gives three entries sharing its id and name, each with an empty lookup
     * key and 0 as the second argument, and contacts without numbers are left out. READ_CONTACTS
     * must already be granted, since nothing here checks it and no try block catches a provider
     * exception.
     */
    @Override
    public List<Contact> getAllContacts(Context context) {
        List<Contact> contactList = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // The count is checked first so that a null or empty cursor skips the loop entirely.
        int contacts = (cur != null && cur.getCount() > 0) ? cur.getCount() : 0;
        if (contacts > 0) {

            while (cur != null && cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // HAS_PHONE_NUMBER is 1 or 0, so the phone query runs only for contacts that have
                // numbers.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    // One extra query runs per such contact, with the contact id bound as a
                    // selection argument.
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phone = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // The id string from _ID is parsed to an int for each Contact built from
                        // this contact's numbers.
                        contactList.add(new Contact(Integer.parseInt(id), 0, "", name, phone));
                    }
                    pCur.close();
                }
            }
        }

        if (cur != null) {
            cur.close();
        }

        return contactList;
    }
}
