/*
 * Keeps one shared handle to a local SQLite table of blocked numbers and finds numbers in it.
 * getInstance builds a class name and a method name from encodedBytes through decodeString,
 * invokes that method on the application context and hands the resulting string to
 * NumberValidator.isCia. Only an accepted string yields an instance, whose constructor opens
 * block.db through BlockDbHelper. The static initializer fills encodedBytes before any of this
 * runs.
 */
package app.callerid;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.Logger2;
import com.calldorado.util.PhoneUtils2;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class BlockDatabase {
    private BlockDbHelper dbHelper;
    private static final UriMatcher uriMatcher;
    private static HashMap<String, String> columnMap;
    /**
     * Stays null when getWritableDatabase throws, since the constructor only logs the
     * SQLiteException.
     */
    private SQLiteDatabase database = null;
    private static BlockDatabase instance;
    private static byte[] encodedBytes;
    private static int seedValue;

    private BlockDatabase(Context context) {
        // Using the application context means the helper never holds on to a shorter-lived context
        // passed in by the caller.
        dbHelper = new BlockDbHelper(context.getApplicationContext());
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger2.logDebug("CIA_Blocking", "Block exception. e = " + e.getMessage());
        }
    }

    // Creates a new instance only if the value returned by a reflectively resolved context method is accepted.
    public static BlockDatabase getInstance(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            String decodedId;
            try {
                Method callsMethod;
                // Both names come from decodeString over entries of encodedBytes, so editing the
                // table changes which class and method get resolved.
                byte index0 = encodedBytes[38];
                byte index1 = (byte)(index0 + 1);
                // Each (byte) cast keeps the value in -128..127, wrapping on overflow, before
                // decodeString widens it.
                byte index2 = (byte)(-index1);
                String clazzName = decodeString(index0, index1, index2);
                Class<?> clazz = Class.forName(clazzName);
                byte index3 = (byte)(encodedBytes[5] - 1);
                byte index4 = encodedBytes[38];
                String methodName = decodeString(index3, index4, (byte)(-encodedBytes[4]));
                // Null parameter types select the public no-argument method, and null arguments
                // invoke it with none; a non-String result makes the cast throw.
                callsMethod = clazz.getMethod(methodName, null);
                decodedId = (String)callsMethod.invoke(appContext, null);
            } catch (Throwable decodeTarget) {
                // invoke wraps the called method's own failure in InvocationTargetException, so
                // throwing the cause surfaces that original exception.
                Throwable cause = decodeTarget.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw decodeTarget;
            }
            if (NumberValidator.isCia(decodedId)) {
                if (instance == null) {
                    instance = new BlockDatabase(context.getApplicationContext());
                }
            } else {
                // A rejected string also drops any instance made earlier, so the caller gets null;
                // an accepted one reuses the stored instance.
                instance = null;
            }
            return instance;
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows any throwable, checked or not, without a throws clause; it
            // never actually returns.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        dbHelper.close();
        super.finalize();
    }

    private final class BlockDbHelper extends SQLiteOpenHelper {

        BlockDbHelper(Context context) {
            super(context, "block.db", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE block (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),number VARCHAR(255),dateCreated LONG,dateLast LONG,count LONG);");
        }

        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.logWarning("CIA_Blocking", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS block");
            onCreate(db);
        }
    }

    /**
     * Scans every row and compares numbers with PhoneUtils2.comparePhones rather than by string
     * equality. Returns the _id of the first match, or 0 when nothing matches, the table is empty
     * or the cursor is null. AUTOINCREMENT ids start at 1, so 0 never names a real row.
     */
    public final int findBlockId(String number) {
        int blockId = 0;
        // No selection, so every row is read; the first match in the order SQLite returns rows
        // wins.
        Cursor query = database.query("block", new String[]{"_id", "number"}, null, null, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                boolean matches;
                do {
                    matches = PhoneUtils2.comparePhones(number, query.getString(query.getColumnIndex("number")));
                    if (matches) {
                        blockId = query.getInt(query.getColumnIndex("_id"));
                    }
                    // Ends after the last row or on the first match, whichever comes first.
                    if (!query.moveToNext()) {
                        break;
                    }
                } while (!matches);
            }
            query.close();
        }
        return blockId;
    }

    // Decodes a string from the encoded byte table.
    private static String decodeString(int index, short msgLength, short time) {
        // position grows before each table read, so the first byte used is source[time + 5].
        int position = time + 4;
        int loopId = 0;
        // Output length is 9 * msgLength + 14; for example, msgLength 2 gives 32 characters.
        int lastIndex = 9 * msgLength + 14;
        byte[] source = encodedBytes;
        // The first character comes from index; each later one is the previous one minus the next
        // table byte minus 8.
        int current = 6 * index + 97;
        byte[] byteArray = new byte[lastIndex];
        lastIndex--;
        int previous = 0;
        int delta = 0;
        boolean emit;
        if (source == null) {
            previous = current;
            delta = lastIndex;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                position++;
                byteArray[loopId] = (byte) current;
                if (loopId == lastIndex) {
                    // The hibyte constructor puts 0 in each char's high byte and the array byte,
                    // read unsigned, in the low byte, so every character is in 0..255.
                    return new String(byteArray, 0);
                }
                previous = current;
                loopId++;
                delta = source[position];
                emit = false;
                continue;
            }
            current = previous - delta - 8;
            emit = true;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs first so encodedBytes exists before any decodeString call.
        initEncodedBytes();
        instance = null;
        // -1 is UriMatcher.NO_MATCH; '#' matches one numeric segment and '*' matches any text.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.calldorado", "block", 1);
        uriMatcher.addURI("com.calldorado", "block/#", 2);
        uriMatcher.addURI("com.calldorado", "block/filter/*", 3);
        columnMap = new HashMap<>();
        columnMap.put("_id", "_id");
        columnMap.put("name", "name");
        columnMap.put("number", "number");
        columnMap.put("dateCreated", "dateCreated");
        columnMap.put("dateLast", "dateLast");
        columnMap.put("count", "count");
    }

    private static void initEncodedBytes() {
        // Holds 39 entries, so encodedBytes[38] in getInstance is the last one.
        encodedBytes = new byte[]{
                112, -30, 72, 89, -21, 2, -22,
                -5, -2, -3,
                46, -61, -20, -7, -14, 7, -17,
                -14, 62,
                -29, -52, -7, -14, 7, -27, -4,
                -6, -23,
                28, -25, -10, -16, 2, -14, -6,
                15, -27,
                -20, 0};
        seedValue = 150;
    }
}
