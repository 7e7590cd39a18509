/*
 * Opens the block database once per instance. The constructor takes the BlockDbHelper singleton
 * for the given context and asks it for a writable SQLiteDatabase, which it keeps in the protected
 * database field.
 */
package com.calldorado.android.blocking;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

public class BlockDatabase {

    // database handler
    private BlockDbHelper openHelper;
    // database
    protected SQLiteDatabase database;
    private Context appContext;

// ------------------------- Constructor START -------------------------

    public BlockDatabase(Context context) {
        this.appContext = context;
        openHelper = BlockDbHelper.getInstance(appContext);

        if (openHelper == null) {
            openHelper = BlockDbHelper.getInstance(appContext);
        }
        // Code that reads database must handle null, because a SQLiteCantOpenDatabaseException is
        // caught here and not rethrown.
        try {
            database = openHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            // database stays null when it can't be opened
        }

    }

// ------------------------- Constructor END -------------------------


}
