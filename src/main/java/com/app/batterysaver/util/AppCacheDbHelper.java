/*
 * Keeps a SQLite cache of installed-app details in one table, app_info_cache. cacheApp turns a
 * PackageInfo into an AppInfo through buildAppInfo and writes it with insertApp. getInstalledApps
 * reads back the rows flagged installed, rebuilds AppInfo objects through cursorToAppInfo and
 * leaves out this app's own package. getInstance hands out one shared instance, which keeps the
 * Context it was first created with. Permissions are stored as one '#'-joined string and icons as
 * PNG bytes, and reading splits and decodes them back.
 */
package com.app.batterysaver.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppCacheDbHelper extends SQLiteOpenHelper {

	/**
	 * Created on the first getInstance call and never replaced after that.
	 */
	private static AppCacheDbHelper instance;
	/**
	 * Context from the first getInstance call, used for this app's package name and its
	 * PackageManager.
	 */
	private Context context;

	private AppCacheDbHelper(Context context) {
		// Database file app_info_cache.db at schema version 1; raising the version runs onUpgrade,
		// which drops every cached row.
		super(context, "app_info_cache.db", null, 1);
		this.context = context;
	}

	// Column indices follow the projection used in getInstalledApps()
	private AppInfo cursorToAppInfo(Cursor c) {
		AppInfo info = new AppInfo(c.getString(0));
		info.setAppName(c.getString(1));
		// The icon column holds the PNG bytes written by insertApp; both getBlob calls read that
		// same column, one for the data and one for its length.
		info.setAppIcon(BitmapFactory.decodeByteArray(c.getBlob(2), 0, c.getBlob(2).length));
		info.setAppVersion(c.getInt(3));
		info.setPath(c.getString(4));
		info.setSize(c.getLong(5));
		info.setInstalledDate(c.getLong(6));
		// Index 8 is app_permission in the projection, and the '#'-joined text is split back into
		// an array here.
		info.setPermissions(c.getString(8).split("#"));
		// insertApp stores 1 or 0, and any value other than 1 reads as not installed.
		info.setInstalled(c.getInt(9) == 1 ? true : false);
		return info;
	}

	/**
	 * Later calls return the first instance whatever context they pass.
	 */
	public static AppCacheDbHelper getInstance(Context context) {
		if (instance == null)
			instance = new AppCacheDbHelper(context);
		return instance;
	}

	/**
	 * Returns an empty list if no rows are marked installed or if any error occurs; exceptions are
	 * printed, not thrown.
	 */
	public List<AppInfo> getInstalledApps() {
		List<AppInfo> apps = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getReadableDatabase();
			// Only rows with installed = 1 are selected, and the order of the projection fixes the
			// indices that cursorToAppInfo reads.
			cursor = database.query("app_info_cache",
					new String[] { "package_name", "app_name", "app_icon", "app_version", "path", "size",
							"installed_date", "system_app", "app_permission", "installed" },
					"installed" + "=?", new String[] { "1" }, null, null, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						AppInfo appInfo = cursorToAppInfo(cursor);
						// Skips this app's own package so that it never lists itself.
						if (!appInfo.getPackageName().equals(context.getPackageName()))
							apps.add(appInfo);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor even when the query or a row conversion throws.
			if (cursor != null)
				cursor.close();
		}
		return apps;
	}

	/**
	 * Builds an AppInfo from the package data: label, install time, version code, '#'-joined
	 * permissions, APK path and file size, an icon passed through drawableToBitmap, and the
	 * installed and system flags.
	 */
	@SuppressLint("NewApi")
	public AppInfo buildAppInfo(PackageInfo packageInfo, PackageManager packageManager) {
		AppInfo appInfo = new AppInfo(packageInfo.packageName);
		appInfo.setInstalledDate(packageInfo.firstInstallTime);
		appInfo.setAppVersion(packageInfo.versionCode);
		appInfo.setPermissions(packageInfo.requestedPermissions);
		appInfo.setPath(packageInfo.applicationInfo.publicSourceDir);
		appInfo.setAppName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
		// Writes the public path back into both source-dir fields of the passed ApplicationInfo,
		// so this call changes the caller's PackageInfo.
		packageInfo.applicationInfo.sourceDir = appInfo.getPath();
		packageInfo.applicationInfo.publicSourceDir = appInfo.getPath();
		// Size is the APK file length in bytes; File.length gives 0 when the file is missing.
		appInfo.setSize(new File(packageInfo.applicationInfo.publicSourceDir).length());
		appInfo.setAppIcon(AppUtils.drawableToBitmap(packageManager.getApplicationIcon(packageInfo.applicationInfo)));
		// Looks the package up again through the PackageManager; if that lookup fails, the app is
		// marked not installed and getInstalledApps leaves it out.
		appInfo.setInstalled(AppUtils.isPackageInstalled(context, packageInfo.packageName));
		appInfo.setSystemApp(AppUtils.isSystemApp(packageInfo));
		return appInfo;
	}

	/**
	 * Returns false for null input or on any exception, and true once insert has been called; the
	 * row id that insert returns is not checked.
	 */
	public boolean insertApp(AppInfo appInfo) {

		if (appInfo == null)
			return false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("package_name", appInfo.getPackageName());
			values.put("app_name", appInfo.getAppName());
			// bitmapToPng turns a null icon into a one-byte array.
			values.put("app_icon", AppUtils.bitmapToPng(appInfo.getAppIconBitmap()));
			values.put("app_version", appInfo.getAppVersion());
			values.put("path", appInfo.getPath());
			values.put("size", appInfo.getSize());
			values.put("installed_date", appInfo.getInstalledDate());
			// Stores the '#'-joined permission text, which is empty when no permissions were set.
			values.put("app_permission", appInfo.getPermissions().toString());
			values.put("system_app", appInfo.isSystemApp() ? 1 : 0);
			values.put("installed", appInfo.isInstalled() ? 1 : 0);
			// package_name has no uniqueness constraint, so caching the same package again adds
			// another row.
			db.insert("app_info_cache", null, values);
			return true;
		} catch (Exception e) {
			System.out.println("<<<checking AppCacheDBHelper.insertApp() e " + e);
			return false;
		}
	}

	/**
	 * Builds the AppInfo with the PackageManager of the stored Context, then inserts it; the
	 * result of the insert is discarded.
	 */
	public void cacheApp(PackageInfo packageInfo) {
		AppInfo appInfo = buildAppInfo(packageInfo, context.getPackageManager());
		insertApp(appInfo);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id autoincrements, and the other column names match the ContentValues keys used in
		// insertApp.
		db.execSQL("CREATE TABLE " + "app_info_cache" + " (" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "package_name" + " TEXT," + "app_name" + " TEXT," + "app_icon" + " BLOB," + "app_version" + " INTEGER,"
				+ "path" + " TEXT," + "size" + " BIGINT," + "installed_date" + " BIGINT," + "app_permission" + " TEXT,"
				+ "system_app" + " INTEGER," + "installed" + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every cached row before onCreate recreates the table.
		db.execSQL("DROP TABLE IF EXISTS " + "app_info_cache");
		onCreate(db);
	}

}
