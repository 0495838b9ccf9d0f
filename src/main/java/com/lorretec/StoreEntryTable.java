package com.lorretec;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.tvbox.osc.base.App;

/**
 * The store_entry table (key, value, the validators of a stored reply and when it was stored),
 * kept in the app's database file store_entry, opened on first use.
 */
public final class StoreEntryTable extends Repository.Table<StoreEntry<?>> {
    private SQLiteDatabase database;

    public StoreEntryTable() {
        super("store_entry");
    }

    @Override
    public synchronized SQLiteDatabase database() {
        Context app = App.getInstance();
        // Opened again when the app's files are no longer where it was opened.
        if (database == null || !database.isOpen() || !database.getPath().equals(app.getDatabasePath(name).getPath())) {
            database = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS store_entry (key TEXT, value TEXT, etag TEXT, last_modified TEXT, time INTEGER)");
        }
        return database;
    }

    @Override
    public StoreEntry<?> read(Cursor cursor) {
        StoreEntry<String> entry = new StoreEntry<>(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        entry.time = cursor.getLong(4);
        return entry;
    }
}
