/*
 * Wraps a single SQLite insert as an androidx Function, so the table, conflict algorithm and
 * values can be fixed now and applied later to whatever database is passed in. apply returns the
 * result of insert.
 */
package com.lorretec;

import android.content.ContentValues;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class InsertFunction implements Function {
    public final ContentValues values;
    public final int conflictAlgorithm;
    public final String table;


    public InsertFunction(String table, int conflictAlgorithm, ContentValues values) {
        this.table = table;
        this.conflictAlgorithm = conflictAlgorithm;
        this.values = values;
    }

    /**
     * The argument must be a SupportSQLiteDatabase; anything else makes the cast throw
     * ClassCastException.
     */
    @Override
    public final Object apply(Object rawInputObject) {
        return ((SupportSQLiteDatabase) rawInputObject).insert(table, conflictAlgorithm, values);
    }
}
