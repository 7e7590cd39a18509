package example;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's contacts, as Android's contacts provider answers the SDK: a number looked up
 * (phone_lookup) gives its contact's id and name, a contact's name row gives the name, and each
 * contact has a photo, a dot. Their numbers, e-mails and addresses are not kept.
 */
public class PhoneContacts extends ContentProvider {

    /**
     * Number and name of each contact; a contact's id is its place in the list, counted from 1.
     */
    public static final List<String[]> contacts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        if (uri.getPath().endsWith("/photo")) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
            cursor.addRow(new Object[]{photo.toByteArray()});
            return cursor;
        }
        for (int id = 1; id <= contacts.size(); id++) {
            String[] contact = contacts.get(id - 1);
            boolean lookup = uri.getPath().startsWith("/phone_lookup/") && contact[0].equals(uri.getLastPathSegment());
            boolean nameRow = args != null && Arrays.asList(args).contains(String.valueOf(id))
                    && Arrays.asList(args).contains(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            if (lookup || nameRow) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    String column = cursor.getColumnName(i);
                    row[i] = column.equals("_id") ? String.valueOf(id) : column.equals("lookup") ? id + "r" + id : contact[1];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
