/*
 * Orders apps by name with String.compareTo, which is case-sensitive, so "Zeta" sorts before
 * "alpha"; a null name throws.
 */
package com.app.batterysaver.noticleaner;

import com.app.batterysaver.util.AppInfo;

import java.util.Comparator;

class AppNameComparator implements Comparator<AppInfo> {
    final NotificationCleanerActivity activity;

    AppNameComparator(NotificationCleanerActivity activity) {
        this.activity = activity;
    }

    public int compare(AppInfo appInfo, AppInfo appInfo2) {
        return appInfo.getAppName().compareTo(appInfo2.getAppName());
    }
}
