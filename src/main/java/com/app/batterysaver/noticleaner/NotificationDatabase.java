/*
 * Keeps the notification cleaner's data in a SQLite database with two tables. junk_notifications
 * holds one row per stored notification, with its texts, icons, intent bytes and a time string;
 * apps_list is a set of package names. insertNotification writes rows and getJunkNotifications
 * reads them back, marking each item excluded by checking it against apps_list read in the same
 * call. Packages enter apps_list one at a time or through addDefaultExcludedPackages, and leave
 * through removeExcludedPackage. Each method opens the database through the helper itself, so
 * callers need no setup order.
 */
package com.app.batterysaver.noticleaner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatabase extends SQLiteOpenHelper {
    private Context mContext = null;

    public NotificationDatabase(Context context) {
        // Database file name and schema version 1; onCreate runs only when the file does not exist
        // yet.
        super(context, "notification_cleaner", null, 1);
        this.mContext = context;
    }

    // apps_list holds the packages whose notifications are not cleaned
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE junk_notifications(package_name TEXT,noti_title TEXT,noti_title_big TEXT,noti_text TEXT,noti_subtext TEXT,noti_info_text TEXT,noti_summary_ext TEXT,noti_big_text TEXT,noti_small_icon BLOB,noti_large_icon BLOB,noti_large_icon_big BLOB,noti_picture BLOB,noti_textlines TEXT,noti_template TEXT,noti_display_name TEXT,noti_conv_title TEXT,noti_message TEXT,noti_ticker TEXT,noti_intent BLOB,noti_time TEXT)");
        db.execSQL("CREATE TABLE apps_list(package_name TEXT UNIQUE)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes one row. The order of these puts does not matter, but the column order in CREATE
     * TABLE does matter for the index-based reads below.
     */
    void insertNotification(NotificationItem notification) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("package_name", notification.packageName);
        values.put("noti_title", notification.title);
        values.put("noti_title_big", notification.titleBig);
        values.put("noti_text", notification.text);
        values.put("noti_subtext", notification.subText);
        values.put("noti_info_text", notification.infoText);
        values.put("noti_summary_ext", notification.summaryText);
        values.put("noti_big_text", notification.bigText);
        values.put("noti_small_icon", notification.smallIcon);
        values.put("noti_large_icon", notification.largeIcon);
        values.put("noti_large_icon_big", notification.largeIconBig);
        values.put("noti_picture", notification.picture);
        values.put("noti_textlines", notification.textLines);
        values.put("noti_template", notification.template);
        values.put("noti_display_name", notification.displayName);
        values.put("noti_conv_title", notification.conversationTitle);
        values.put("noti_message", notification.message);
        values.put("noti_ticker", notification.ticker);
        values.put("noti_intent", notification.intent);
        values.put("noti_time", notification.time);
        db.insert("junk_notifications", null, values);
    }

    /**
     * Deletes every row whose time string equals the argument, so two notifications stored with
     * the same time are removed together. Returns true when at least one row was removed.
     */
    public boolean deleteNotification(String time) {
        SQLiteDatabase db = getWritableDatabase();
        int count = db.delete("junk_notifications", "noti_time = ?", new String[]{time});
        System.out.println("NotificationDB.deleteNotification " + count + " " + time);
        return count > 0;
    }

    public List<NotificationItem> getJunkNotifications() {
        List<NotificationItem> notifications = new ArrayList();
        // Sorts on a text column, so the order comes from string comparison: in descending order
        // "9" comes before "10". Times of equal digit length sort as numbers.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM junk_notifications ORDER BY noti_time DESC", null);
        // Read once, so the excluded flag uses one snapshot for all rows.
        List<String> excludedPackages = getExcludedPackages();
        // An empty table makes moveToFirst return false, which yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                NotificationItem notification = new NotificationItem();
                // Columns are read by index, which relies on SELECT * returning them in CREATE
                // TABLE order. Adding or moving a column there shifts every index below.
                notification.packageName = cursor.getString(0);
                notification.title = cursor.getString(1);
                notification.titleBig = cursor.getString(2);
                notification.text = cursor.getString(3);
                notification.subText = cursor.getString(4);
                notification.infoText = cursor.getString(5);
                notification.summaryText = cursor.getString(6);
                notification.bigText = cursor.getString(7);
                notification.smallIcon = cursor.getBlob(8);
                notification.largeIcon = cursor.getBlob(9);
                notification.largeIconBig = cursor.getBlob(10);
                notification.picture = cursor.getBlob(11);
                notification.textLines = cursor.getString(12);
                notification.template = cursor.getString(13);
                notification.displayName = cursor.getString(14);
                notification.conversationTitle = cursor.getString(15);
                notification.message = cursor.getString(16);
                notification.ticker = cursor.getString(17);
                notification.intent = cursor.getBlob(18);
                notification.time = cursor.getString(19);
                notification.excluded = excludedPackages.contains(notification.packageName);
                notifications.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifications;
    }

    public void clearJunkNotifications() {
        // Removes all stored notifications but leaves apps_list untouched.
        getWritableDatabase().execSQL("delete from junk_notifications");
    }

    public void addExcludedPackage(String pkg) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("package_name", pkg);
        // insert reports a conflict on the UNIQUE column by returning -1 instead of throwing, so
        // adding a package already present changes nothing.
        db.insert("apps_list", null, values);
    }

    public void removeExcludedPackage(String pkg) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by exact name; a name that is not present deletes zero rows without error.
        int count = db.delete("apps_list", "package_name = ?", new String[]{pkg});
        System.out.println("NotificationDB.deletePackageFromList " + count);
    }

    public List<String> getExcludedPackages() {
        List<String> packages = new ArrayList();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM apps_list", null);
        if (cursor.moveToFirst()) {
            do {
                // apps_list has a single column, so index 0 is the package name.
                packages.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return packages;
    }

    /**
     * Seeds apps_list with a fixed set that includes the platform package and this app's own
     * package. Calling it again adds nothing because of the UNIQUE column.
     */
    public void addDefaultExcludedPackages() {
        addExcludedPackage("android");
        addExcludedPackage(this.mContext.getPackageName());
        addExcludedPackage("com.google.android.calendar");
        addExcludedPackage("com.google.android.deskclock");
        addExcludedPackage("com.google.android.youtube");
        addExcludedPackage("com.google.android.apps.youtube.music");
        addExcludedPackage("com.android.contacts");
        addExcludedPackage("com.android.email");
        addExcludedPackage("com.google.android.gm");
        addExcludedPackage("com.android.mms");
        addExcludedPackage("com.android.settings");
        addExcludedPackage("com.flipkart.android");
        addExcludedPackage("com.skype.m2");
        addExcludedPackage("com.google.android.apps.photos");
        addExcludedPackage("com.whatsapp");
        addExcludedPackage("=");
        addExcludedPackage("com.facebook.lite");
        addExcludedPackage("com.facebook.orca");
    }
}
