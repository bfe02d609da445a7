/*
 * Keeps blocked numbers in a single SQLite table, one row per insert, holding number, prefix, type
 * and name. Checks and deletes match on number and prefix together, so callers must split a number
 * the same way when storing and when checking it. The schema is at version 1 with an empty upgrade
 * hook.
 */
package com.calldorado.android.blocking;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's blocked numbers, kept in SQLite by calling code (prefix) and national number.
 */
public class BlockDbHandler extends SQLiteOpenHelper {
    private static final String TABLE = "blocked_numbers";

    public BlockDbHandler(Context context) {
        super(context, "cdo_blocking.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so adding the same number twice stores two
        // rows. A delete then removes every matching row.
        db.execSQL("CREATE TABLE " + TABLE + " (number TEXT, prefix TEXT, type INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addBlockObject(BlockObject blockObject) {
        ContentValues values = new ContentValues();
        values.put("number", blockObject.getNumber());
        values.put("prefix", blockObject.getPrefix());
        values.put("type", blockObject.getType());
        values.put("name", blockObject.getName());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteBlockObject(BlockObject blockObject) {
        // This matches only on number and prefix; type and name play no part in which rows are
        // removed.
        getWritableDatabase().delete(TABLE, "number = ? AND prefix = ?",
                new String[]{blockObject.getNumber(), blockObject.getPrefix()});
    }

    public boolean isBlocked(String prefix, String number) {
        // Counts the matching rows, and any count above zero means blocked, so duplicate rows
        // still give true. The method takes prefix first, but number binds first to fit the clause
        // order.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "number = ? AND prefix = ?",
                new String[]{number, prefix}) > 0;
    }
}
