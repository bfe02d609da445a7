/*
 * Reads and writes small settings in private SharedPreferences. The file prefs_NotiBlocker holds a
 * boolean default-grant setting, which is false when unset, and an integer ask count, which is 0
 * when unset. String lists are stored as Gson JSON in a separate file for each key, named
 * prefs_NotiBlocker plus the key, under that same key. Every write uses commit, which blocks until
 * the data is written.
 */
package com.app.batterysaver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

public class NotiBlockerPrefs {

	public static void setGrantPermissionDefault(Context context, Boolean enabled) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("prefs_NotiBlocker", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
		sharedPrefEditor.putBoolean("PREF_GRANT_PERMISSION_DEFAULT", enabled);
		sharedPrefEditor.commit();
	}

	public static void saveStringList(Context context, String key, ArrayList<String> value) {
		// Each key gets its own preferences file, so loadStringList must be called with the same
		// key to find the list.
		SharedPreferences sharedPrefs = context.getSharedPreferences("prefs_NotiBlocker" + key, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(value);
		sharedPrefEditor.putString(key, json);
		sharedPrefEditor.commit();
	}

	public static ArrayList<String> loadStringList(Context context, String key) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("prefs_NotiBlocker" + key, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// A key that was never saved gives null JSON, and Gson returns null for it, so callers get
		// a null list rather than an empty one.
		String storedJson = sharedPrefs.getString(key, null);
		// The TypeToken subclass keeps the generic ArrayList<String> type that erasure would
		// otherwise lose.
		java.lang.reflect.Type type = new StringListTypeToken().getType();
		return gson.fromJson(storedJson, type);
	}

	public static Boolean getGrantPermissionDefault(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("prefs_NotiBlocker", Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean("PREF_GRANT_PERMISSION_DEFAULT", false);
	}

	public static int getAskCalloradoPermission(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("prefs_NotiBlocker", Context.MODE_PRIVATE);
		return sharedPrefs.getInt("PREF_ASK_CALLORADO_PERMISSION", 0);
	}

	public static void setAskCalloradoPermission(Context context, int askCount) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("prefs_NotiBlocker", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
		sharedPrefEditor.putInt("PREF_ASK_CALLORADO_PERMISSION", askCount);
		sharedPrefEditor.commit();
	}

}
