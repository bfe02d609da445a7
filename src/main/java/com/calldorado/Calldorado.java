package com.calldorado;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.Setting;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.util.ActivityBlockUtil;
import com.calldorado.util.Base64Util;
import com.calldorado.util.CryptoUtil;
import com.calldorado.util.ViewUtils;

import java.util.HashMap;

/**
 * The caller-ID module's entry points that the app calls: accepting its conditions, the draw-over-apps
 * permission, starting the module and opening its settings.
 */
public class Calldorado {

    /**
     * Where the opt-in screen was opened from.
     */
    public enum OptinSource {
        APP_OPEN, RE_OPTIN_DIALOG, RE_OPTIN_NOTIFICATION, SETTINGS
    }

    public enum Condition {
        EULA, PRIVACY_POLICY
    }

    public interface CalldoradoOverlayCallback {
        void onOverlayPermissionResult(boolean granted);
    }

    /** The user's answer to the module's conditions: its terms are accepted once all of them are. */
    public static void acceptConditions(Context context, HashMap<Condition, Boolean> conditions) {
        // Starts true and is ANDed with each condition; a missing or false entry gives false, so
        // an empty map never accepts.
        boolean accepted = true;
        for (Condition condition : Condition.values())
            accepted &= Boolean.TRUE.equals(conditions.get(condition));
        ViewUtils.setEulaAccepted(context, accepted);
    }

    /**
     * Asks for draw-over-apps: the callback hears at once when it is granted, else when the user comes
     * back from the system's settings screen.
     */
    public static void requestOverlayPermission(Activity activity, CalldoradoOverlayCallback callback) {
        if (isPermissionGranted(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            callback.onOverlayPermissionResult(true);
            return;
        }
        // Registered before leaving for settings, so the pause that this causes is seen.
        activity.getApplication().registerActivityLifecycleCallbacks(new OverlayResult(activity, callback));
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }

    /** Whether the permission behind the given settings action (draw over apps) is granted. */
    public static boolean isPermissionGranted(Context context, String settingsAction) {
        // The settingsAction argument does not change the check; only draw-over-apps is tested.
        return Settings.canDrawOverlays(context);
    }

    /** Starts the module: it sends its init, which takes the account from the manifest to the server. */
    public static void start(Context context) {
        ActivityBlockUtil.setup(context, Calldorado.class.getSimpleName());
    }

    public static void start(Activity activity, Bundle savedInstanceState) {
        // The saved state is not used; this is the same as start(activity).
        start(activity);
    }

    /**
     * Searches the caller-ID server for a number that the user typed: the number goes out
     * encrypted in the module's SEARCH broadcast, and the answer becomes the stored search.
     */
    public static void search(Activity activity, CDOPhoneNumber number) {
        // A fresh IV for every search; it travels beside the ciphertext in the "iv" extra.
        byte[] iv = CryptoUtil.generateIv();
        // setPackage limits the broadcast to receivers in this app.
        activity.sendBroadcast(new Intent("com.calldorado.android.intent.SEARCH").setPackage(activity.getPackageName())
                .putExtra("iv", iv)
                .putExtra("phone", Base64Util.encode(CryptoUtil.encrypt(number.getRawNumber().getBytes(), iv)))
                .putExtra("manualSearch", true));
    }

    /** Opens the caller-ID settings screen. */
    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    private static class OverlayResult implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final CalldoradoOverlayCallback callback;
        /**
         * Set on the first pause, so a resume before the user has left does not report early.
         */
        private boolean left;

        OverlayResult(Activity activity, CalldoradoOverlayCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onActivityPaused(Activity paused) {
            if (paused == activity) left = true;
        }

        @Override
        public void onActivityResumed(Activity resumed) {
            // Only this activity's return after leaving counts; unregistering first makes the
            // callback fire once.
            if (resumed != activity || !left) return;
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            callback.onOverlayPermissionResult(isPermissionGranted(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        }

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }

    /**
     * The user's caller-ID settings.
     */
    public static Setting getSettings(Context context) {
        return CalldoradoApplication.getInstance(context).getSettingsManager().getCurrentSetting();
    }

    /**
     * The module's screens take a light background under the app's light theme.
     */
    public static boolean useLightBackground(Context context) {
        // Gives false when the theme does not define isLightTheme.
        TypedArray theme = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.isLightTheme});
        boolean light = theme.getBoolean(0, false);
        // recycle hands the TypedArray back; it must not be read afterwards.
        theme.recycle();
        return light;
    }
}
