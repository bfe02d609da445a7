/*
 * Runs when a launch ad is dismissed: it closes the ad host and routes onward through the host's
 * startTarget. The next screen is the main screen once the stored permission flag is set,
 * otherwise the permission screen.
 */
package com.app.batterysaver.engine;

import com.app.batterysaver.activity.PermissionActivity;
import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.util.NotiBlockerPrefs;

import app.ads.Clickable;

class AdClosedLaunchCallback implements Clickable {
    final TransLaunchFullAdsActivity activity;

    AdClosedLaunchCallback(TransLaunchFullAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
        if (NotiBlockerPrefs.getGrantPermissionDefault(activity))
            activity.startTarget(New_MainAcitivity.class);
        else
            activity.startTarget(PermissionActivity.class);
    }
}
