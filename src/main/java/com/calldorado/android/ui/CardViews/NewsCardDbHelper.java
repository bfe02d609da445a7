/*
 * Keeps the news list in a local SQLite database with one table, tbl_news, whose columns are
 * title, description, publisher, date and link. All callers share one helper obtained from
 * getInstance. saveNews swaps the whole table for a new list inside a transaction, and loadNews
 * reads every row back into NewsItem objects with the same five fields.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.CalldoradoLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NewsCardDbHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call with that caller's context and reused afterwards.
     */
    private static NewsCardDbHelper instance;


    private NewsCardDbHelper(Context context) {
        // Uses the database file cdonewsdb at schema version 1; onCreate builds the table the
        // first time the database is opened.
        super(context, "cdonewsdb", null, 1);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create a helper.
     */
    public static synchronized NewsCardDbHelper getInstance(Context context) {
        if(instance == null) {
            instance = new NewsCardDbHelper(context);
        }

        return instance;
    }

    /**
     * Replaces the stored items with these in one transaction: either the new set is committed or,
     * on SQLException, the old one stays, and false is returned.
     */
    public final boolean saveNews(List<NewsItem> items) {
        boolean success = true;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            // The delete is part of the transaction, so a rollback restores the old rows; an empty
            // list commits an empty table.
            db.delete("tbl_news", null, null);
            // items must not be null. An exception other than SQLException skips the success mark,
            // so endTransaction in finally rolls back and the exception propagates without
            // reaching the close below.
            Iterator<NewsItem> iterator = items.iterator();

            while(iterator.hasNext()) {
                NewsItem item = iterator.next();
                ContentValues values = new ContentValues();
                values.put("news_title", item.title);
                values.put("news_description", item.description);
                values.put("news_date", item.date);
                values.put("news_link", item.link);
                values.put("news_publisher", item.publisher);

                db.insert("tbl_news", null, values);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            success = false;
            CalldoradoLog.debug("NewsCardDBHelper", "sql ex " + e);
        } finally {
            db.endTransaction();
        }

        // Closing releases the connection; the next getWritableDatabase or getReadableDatabase
        // call on this shared helper opens it again.
        db.close();
        return success;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE tbl_news (news_title TEXT, news_description INTEGER, news_publisher TEXT, news_date TEXT, news_link TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns rows in table order, which is normally the order of the last saved list; an empty
     * table gives an empty list.
     */
    public final List<NewsItem> loadNews() {
        List<NewsItem> items = new ArrayList<>();
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM tbl_news", null);
        // Columns are looked up by name once, before the loop, so the reads below do not depend on
        // the column order of SELECT *.
        int titleColumn = cursor.getColumnIndex("news_title");
        int dateColumn = cursor.getColumnIndex("news_date");
        int descriptionColumn = cursor.getColumnIndex("news_description");
        int linkColumn = cursor.getColumnIndex("news_link");
        int publisherColumn = cursor.getColumnIndex("news_publisher");
        if(cursor.moveToFirst()) {
            do {
                String title = cursor.getString(titleColumn);
                CalldoradoLog.debug("NewsCardDBHelper", "title " + title);
                String date = cursor.getString(dateColumn);
                String description = cursor.getString(descriptionColumn);
                String link = cursor.getString(linkColumn);
                String publisher = cursor.getString(publisherColumn);
                NewsItem item = new NewsItem();
                item.description = description;
                item.link = link;
                item.date = date;
                item.publisher = publisher;
                item.title = title;
                items.add(item);
            } while(cursor.moveToNext());
        }
        // Only the cursor is closed here; the readable database stays open.
        cursor.close();

        return items;
    }
}
