/*
 * Adds, removes, lists and matches blocked numbers in the tbl_block table through the inherited
 * database field. Insert, delete and the lookup each strip whitespace and non-word characters from
 * prefix and number, so rows are written and found in that cleaned form. insertBlockObject and
 * deleteBlockObject ask isDataAlreadyInBlockDb2 first, so an insert runs only for a new
 * prefix/number pair and a delete only for a stored one. shouldBlockNumber pairs that exact lookup
 * with a scan for type-3 rows, which block every number starting with the stored digits under the
 * same prefix. With a null database field, each method returns -1, false or an empty list.
 */
package com.calldorado.android.blocking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.calldorado.android.Logger2;

public class BlockDbHandler extends BlockDatabase {

    public BlockDbHandler(Context context) {
        super(context);
    }

    /**
     * Returns the new row id, or -1 when the cleaned pair is already stored, when prefix or number
     * is null, or when there is no database; otherwise the insert call's own result is passed
     * through.
     */
    public final long insertBlockObject(BlockObject blockObject) {

        if (!isDataAlreadyInBlockDb2(blockObject)) {

            ContentValues values = new ContentValues();

            String cleanNumber = null, cleanPrefix = null;

            if (blockObject != null) {
                if (blockObject.getPrefix() != null) {
                    // Whitespace goes first, then any run of characters other than letters, digits
                    // or underscore, so "+45 12-34" becomes "+4512-34" and then "451234"; "+45"
                    // and "45" give the same key.
                    cleanPrefix = blockObject.getPrefix().replaceAll("\\s+", "").replaceAll("\\W+", "");
                }
                if (blockObject.getPhoneNumber() != null) {
                    cleanNumber = blockObject.getPhoneNumber().replaceAll("\\s+", "").replaceAll("\\W+", "");
                }
                // A row is never written with a missing prefix or number.
                if (cleanPrefix == null || cleanNumber == null) {
                    return -1;
                }
            }

            values.put("block_prefix", cleanPrefix);
            values.put("block_phoneno", cleanNumber);
            values.put("block_type", blockObject.getBlockType());
            values.put("contact_name", blockObject.getContactName());
            if (database != null) {
                return database.insert("tbl_block", null, values);
            }
        }

        return -1;
    }

    /**
     * Returns the number of rows removed, or -1 when the cleaned pair is not stored, either part
     * is null, or there is no database.
     */
    public final int deleteBlockObject(BlockObject blockObject) {

        if (isDataAlreadyInBlockDb2(blockObject)) {

            String cleanNumber = null, cleanPrefix = null;

            if (blockObject != null) {
                if (blockObject.getPrefix() != null) {
                    cleanPrefix = blockObject.getPrefix().replaceAll("\\s+", "").replaceAll("\\W+", "");
                }
                if (blockObject.getPhoneNumber() != null) {
                    cleanNumber = blockObject.getPhoneNumber().replaceAll("\\s+", "").replaceAll("\\W+", "");
                }

                if (cleanPrefix == null || cleanNumber == null) {
                    return -1;
                }
            }


            // Matches on the cleaned prefix and number only, so block type and contact name play
            // no part: every row with this pair is removed.
            String whereClause =
                    "block_prefix=?" +
                            " AND block_phoneno=?";
            if (database != null) {
                return database.delete("tbl_block", whereClause, new String[]{cleanPrefix, cleanNumber});
            }
        }

        return -1;
    }

    /**
     * Cleans prefix and number the same way as insert, then looks for rows with exactly that pair;
     * block type and contact name are ignored. A null object or part, no database, or any
     * exception from the query gives false.
     */
    public final boolean isDataAlreadyInBlockDb2(BlockObject blockObject) {

        String cleanNumber = null, cleanPrefix = null;

        if (blockObject != null) {
            if (blockObject.getPrefix() != null) {
                cleanPrefix = blockObject.getPrefix().replaceAll("\\s+", "").replaceAll("\\W+", "");
            }
            if (blockObject.getPhoneNumber() != null) {
                cleanNumber = blockObject.getPhoneNumber().replaceAll("\\s+", "").replaceAll("\\W+", "");
            }
        }


        if (cleanPrefix == null || cleanNumber == null) {
            return false;
        }
        Logger2.logDebug("BlockDbHandler", "isDataAlreadyInBlockDb()      cleanNumber = "
                + cleanNumber + ",      cleanPrefix = " + cleanPrefix);
        if (database != null) {
            try {
                String selectQuery = "Select * from tbl_block where block_prefix=?" +
                        " AND block_phoneno=?";

                Cursor cursor = database.rawQuery(selectQuery, new String[]{cleanPrefix, cleanNumber});
                // Zero rows means not stored; the cursor is closed on both the true and the false
                // path.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return false;
                }
                cursor.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        } else return false;

    }

    /**
     * Returns one BlockObject per row, with no ordering requested; indexes 0 to 3 follow the
     * projection array, so the reads below must keep that order. No database gives an empty list.
     */
    public final List<BlockObject> getBlockedNumbers2() {

        List<BlockObject> blockedNumbersArray = new ArrayList<>();
        Cursor cursor = null;

        if (database != null) {
            cursor = database.query("tbl_block", new String[]{"block_prefix", "block_phoneno", "block_type", "contact_name"}, null, null, null, null, null);
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                BlockObject blockObject = new BlockObject();
                Logger2.logDebug("BlockDbHandler", "getBlockedNumbers()   prefix = "
                        + cursor.getString(0)
                        + ",     phoneno = " + cursor.getString(1)
                        + ",       blockType = " + cursor.getInt(2)
                        + ",      Contact Name= " + cursor.getString(3));
                blockObject.setPrefix(cursor.getString(0));
                blockObject.setPhoneNumber(cursor.getString(1));
                blockObject.setBlockType(cursor.getInt(2));
                blockObject.setContactName(cursor.getString(3));
                blockedNumbersArray.add(blockObject);
            }
            cursor.close();
        }

        return blockedNumbersArray;
    }

    /**
     * True when the cleaned pair is stored exactly (the type 4 passed to the lookup object is not
     * used by it), or when a type-3 row has the same prefix and the number begins with its digits.
     * Example: a type-3 row with prefix "45" and number "70" makes ("45", "70123456") return true.
     * Any exception gives false.
     */
    public final boolean shouldBlockNumber(String prefix, String number) {
        // Check if number exists in block DB
        try {
            //Checks first if the number is already in the block list. No need to check further
            if (isDataAlreadyInBlockDb2(new BlockObject(prefix, number,
                    4, null))) {
                Logger2.logDebug("BlockDbHandler", "shouldBlockNumber =  true as number already in DB");
                return true;
            }


            Cursor cursor = null;

            if (database != null) {
                cursor = database.query("tbl_block", new String[]{"block_prefix", "block_phoneno", "block_type", "contact_name"}, null, null, null, null, null);
            }


            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BlockObject blockObject = new BlockObject();
                    // Here prefix and number are compared as passed, not cleaned, while stored
                    // rows are cleaned; a stored "45" matches an argument of "45" but not "+45".
                    if (prefix != null && prefix.equals(cursor.getString(0))) {
                        // block type 3 marks a prefix block
                        if (3 == cursor.getInt(2)) {
                            if (number != null && number.startsWith(cursor.getString(1))) {
                                Logger2.logDebug("BlockDbHandler", "shouldBlockNumber = true as number is part of a prefix block     prefix = " + cursor.getString(1));
                                cursor.close();
                                return true;
                            }
                        }
                    }
                }
                // Reached only after every row was checked with no match; a match returns early
                // and closes the cursor at that point.
                cursor.close();
            }

            Logger2.logDebug("BlockDbHandler", "shouldBlockNumber = false");
            return false;
        } catch (Exception e) {
            return false;
        }

    }

}
