package com.lorretec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The store_entry table (key, value and the validators of a stored reply), kept in an in-memory
 * database made on first use.
 */
public final class StoreEntryTable extends Repository.Table<StoreEntry<?>> {
    private SQLiteDatabase database;

    public StoreEntryTable() {
        super("store_entry");
    }

    @Override
    public synchronized SQLiteDatabase database() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.create(null);
            database.execSQL("CREATE TABLE store_entry (key TEXT, value TEXT, etag TEXT, last_modified TEXT)");
        }
        return database;
    }

    @Override
    public StoreEntry<?> read(Cursor cursor) {
        return new StoreEntry<>(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
    }
}
