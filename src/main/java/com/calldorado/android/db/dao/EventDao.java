/*
 * A process-wide SQLite helper with two tables: events, one row per EventModel, and reengagements,
 * one row per ReEngagement message. Each write opens the writable database on demand and returns
 * the row id or the count of deleted rows. deleteAllReEngagements clears the message table in one
 * call.
 */
package com.calldorado.android.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.data.ReEngagement;

/**
 * The caller-ID module's event store: call and spam events, and the re-engagement messages.
 */
public class EventDao extends SQLiteOpenHelper {
    private static EventDao instance;

    private EventDao(Context context) {
        super(context, "cdo_events.db", null, 1);
    }

    /**
     * Synchronized, so concurrent first calls create only one helper.
     */
    public static synchronized EventDao getInstance(Context context) {
        if (instance == null) {
            // The application context is used because the singleton lives for the whole process.
            instance = new EventDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, screen TEXT, business INTEGER, contact INTEGER,"
                + " manual INTEGER, type TEXT, date TEXT, status TEXT, number TEXT)");
        db.execSQL("CREATE TABLE reengagements (id INTEGER PRIMARY KEY, name TEXT, url TEXT, message TEXT,"
                + " start_date INTEGER, end_date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long addEvent(EventModel event) {
        ContentValues values = new ContentValues();
        // Enums are stored by name(), so renaming a ScreenType or EventType constant changes what
        // new rows hold. A null screenType or eventType throws NullPointerException here.
        values.put("screen", event.screenType.name());
        // The booleans go into INTEGER columns as 1 or 0.
        values.put("business", event.business);
        values.put("contact", event.contact);
        values.put("manual", event.manualSearch);
        values.put("type", event.eventType.name());
        values.put("date", event.date);
        values.put("status", event.status);
        values.put("number", event.number);
        // insert returns the new row id, or -1 if the row could not be written.
        return getWritableDatabase().insert("events", null, values);
    }

    public long insertReEngagement(ReEngagement reEngagement) {
        ContentValues values = new ContentValues();
        values.put("name", reEngagement.getName());
        values.put("url", reEngagement.getUrl());
        values.put("message", reEngagement.getMessage());
        values.put("start_date", reEngagement.getStartDate());
        values.put("end_date", reEngagement.getEndDate());
        return getWritableDatabase().insert("reengagements", null, values);
    }

    public int deleteAllReEngagements() {
        // A null where clause deletes every row, and the result is how many rows were removed.
        return getWritableDatabase().delete("reengagements", null, null);
    }
}
