package com.lorretec;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of one SQLite table as objects. A where clause takes its values as ? arguments;
 * a null clause selects every row.
 */
public class Repository<T> {
    public final Table<T> table;

    public Repository(Table<T> table) {
        this.table = table;
    }

    public boolean exists(String where, String[] args) {
        return DatabaseUtils.queryNumEntries(table.database(), table.name, where, args) > 0;
    }

    public List<T> query(String where, String[] args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table.database().query(table.name, null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(table.read(cursor));
            }
        }
        return rows;
    }

    /** One table: its name, the database that holds it and how a row becomes a T. */
    public abstract static class Table<T> {
        public final String name;

        public Table(String name) {
            this.name = name;
        }

        public abstract SQLiteDatabase database();

        public abstract T read(Cursor cursor);
    }
}
