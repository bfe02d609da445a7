/*
 * Static readers of locale country, screen size, app version and OS level, plus a launch counter
 * kept in the device_info preferences.
 */
package app.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import org.lordatro.cleanexpert.MyApplication;

import java.util.Locale;

/**
 * The device details that go with each request to the back end. Each start of the app's process counts
 * as a launch.
 */
public class DeviceInfo {
    private static String launchCount;

    /**
     * The context is not used; the country comes from the default locale and may be empty.
     */
    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Current width by height in pixels, so the order flips when the screen rotates.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static synchronized String getLaunchCount() {
        // The first call in a process increments and saves the stored count, and later calls
        // return the cached value; a stored 4 becomes 5 and stays 5 until the next process start.
        if (launchCount == null) {
            SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("device_info", Context.MODE_PRIVATE);
            int launches = prefs.getInt("launches", 0) + 1;
            prefs.edit().putInt("launches", launches).apply();
            launchCount = String.valueOf(launches);
        }
        return launchCount;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A missing package or any other error gives an empty string rather than null.
            return "";
        }
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceVersion(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
