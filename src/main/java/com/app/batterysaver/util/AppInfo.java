/*
 * Holds one app's cached details: package name, label, icon, version code, APK path, size, install
 * time, permission text and flags. Some setters also derive a second value: setSize fills a
 * formatted size text, and setAppIcon keeps the Bitmap along with a Drawable that wraps it.
 * Permissions are kept as a '#'-joined StringBuffer. Ordering compares only the marked field and
 * puts unmarked apps before marked ones.
 */
package com.app.batterysaver.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable, Comparable<AppInfo> {
	private String packageName;
	private String appName;
	private Drawable appIcon;
	private Bitmap appIconBitmap;
	private int versionCode;
	private String path;
	private boolean flagged;
	/**
	 * Public, and the only field that compareTo reads.
	 */
	public boolean marked;

	private String sizeText;
	private long size;
	private long installedDate;
	/**
	 * Starts empty, so getPermissions never returns null even when no permissions were set.
	 */
	private StringBuffer permissionText=new StringBuffer("");
	private boolean selected;
	private boolean installed;
	private boolean systemApp;
	private boolean pinned;

	private String[] permissions;

	/**
	 * Text fields start empty and flags start false; both icon fields stay null until setAppIcon
	 * runs.
	 */
	public AppInfo(String packageName) {
		this.packageName = packageName;
		appName = "";
		appIconBitmap = null;
		appIcon = null;
		flagged = false;
		sizeText = "";
		size = 0;
		path = "";
		selected = false;
		installed = false;
		pinned = false;
		systemApp = false;
	}

	public void setAppVersion(int code) {
		versionCode = code;
	}

	public Bitmap getAppIconBitmap() {
		return appIconBitmap;
	}

	public long getInstalledDate() {
		return installedDate;
	}

	public long getSize() {
		return size;
	}

	public boolean isInstalled() {
		return installed;
	}

	public boolean isSystemApp() {
		return systemApp;
	}

	@Override
	public int compareTo(AppInfo another) {
		// In an ascending sort, unmarked apps come first, and two apps with the same mark compare
		// as equal.
		int result = 0;

		if (marked==another.marked)
			result = 0;
		if (marked && !another.marked)
			result = 1;
		if (!marked && another.marked)
			result = -1;
		return result;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public int getAppVersion() {
		return versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPath() {
		return path;
	}

	public StringBuffer getPermissions() {
		return permissionText;
	}

	public void setPermissions(String[] permissions) {
		// A null array leaves the earlier text in place, which is empty for a new object.
		if (permissions != null) {
			this.permissions = new String[permissions.length];
			permissionText = AppUtils.joinWithHash(permissions);
		}
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}


	public void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}

	public void setInstalledDate(long installedDate) {
		this.installedDate = installedDate;
	}

	public void setSize(long size) {
		this.size = size;
		// Keeps the display text in step with the byte count; for example 5242880 gives 5.0MB.
		sizeText = AppUtils.formatSize(size);
	}

	public void setAppIcon(Bitmap icon) {
		appIconBitmap = icon;
		// The Drawable wraps this same Bitmap, so both getters show one image.
		appIcon = new BitmapDrawable(icon);
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
