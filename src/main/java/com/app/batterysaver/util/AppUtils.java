/*
 * Static helpers for the app cache: formatting byte counts, turning drawables into small bitmaps
 * and bitmaps into PNG bytes, looking up packages, and joining strings with '#'.
 */
package com.app.batterysaver.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

public class AppUtils {

	public static String formatDecimal(double number, int scale) {
		BigDecimal bd = new BigDecimal(number);
		// ROUND_HALF_DOWN rounds a tie toward zero; new BigDecimal(double) keeps the exact binary
		// value, so a number that looks like a decimal tie may not be one.
		bd = bd.setScale(scale, BigDecimal.ROUND_HALF_DOWN);
		return bd.toString();
	}

	/**
	 * Uses 1024-based units: 1073741824 bytes or more shows in GB, 1048576 or more in MB, anything
	 * smaller in KB; for example 1536 gives 1.5KB and 0 gives 0.0KB.
	 */
	public static String formatSize(long bytes) {
		if (bytes >= 1073741824)
			return formatDecimal(bytes / 1073741824.0, 1) + "GB";
		if (bytes >= 1048576)
			return formatDecimal(bytes / 1048576.0, 1) + "MB";
		return formatDecimal(bytes / 1024.0, 1) + "KB";
	}

	// Returns a 50x50 bitmap unless the drawable already wraps one
	public static Bitmap drawableToBitmap(Drawable drawable) {
		try {
			Bitmap bitmap=null;
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				if (bitmapDrawable.getBitmap() != null) {
					return bitmapDrawable.getBitmap();
				}
			}
			// A drawable with no intrinsic size, such as a plain color, is drawn into a 1x1 bitmap
			// first.
			if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			// The drawable is drawn at its intrinsic size and then scaled to 50x50 without
			// filtering.
			bitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, false);

			return bitmap;
		}
		  catch (OutOfMemoryError oe) {
			// If allocation runs out of memory, the result is null, and insertApp then stores it
			// through bitmapToPng's null branch.
			return null;
		} 
	}

	
	/**
	 * Any exception from the lookup, including NameNotFoundException, counts as not installed.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) { 
	    boolean found = true;
	    PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	    } catch (Exception e) {
	        found = false;
	    }
	    return found;
	}
	
	
	public static boolean isSystemApp(PackageInfo packageInfo) {
		boolean systemApp = false;
		// FLAG_SYSTEM is set for apps that are part of the system image.
		if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
			systemApp = true;
		}
		return systemApp;
	}

	public static byte[] bitmapToPng(Bitmap bmp) {
		if (bmp != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			return stream.toByteArray();
		} else {
			return new byte[1];
		}

	}

	
	
	/**
	 * Adds no trailing separator: {"a","b"} gives "a#b", and an empty array gives an empty buffer.
	 */
	public static StringBuffer joinWithHash(String[] strings) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < strings.length; i++) {
			if (i != strings.length - 1)
				sb.append(strings[i] + "#");
			else
				sb.append(strings[i]);
		}
		return sb;
	}


}
