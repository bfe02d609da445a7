/*
 * Lets the script of DynamicOptIn's web page drive the opt-in: each method forwards to the
 * activity method of the same name. Comma-separated text from the page is split into arrays here.
 * JavaScript interface methods run on a thread other than the UI thread, so calls that request
 * permissions or show UI are posted with runOnUiThread. The rest, including every method that
 * returns a value, call the activity directly on the calling thread.
 */
package com.calldorado.permissions;

import android.app.AlertDialog;
import android.webkit.JavascriptInterface;

/**
 * The opt-in page's "Android" object. Lists come from the page as comma-separated text; calls
 * that touch the screen run on the UI thread.
 */
class JavascriptBridge {
    /**
     * The activity that receives every call; it is also the context the dialog is built with.
     */
    private final DynamicOptIn activity;

    JavascriptBridge(DynamicOptIn activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void requestOptinPermissions(final String permissions) {
        // Splits on bare commas with no trimming: "a,b" gives {"a", "b"}, but "a, b" keeps the
        // leading space in " b".
        activity.runOnUiThread(() -> activity.requestOptinPermissions(permissions.split(",")));
    }

    @JavascriptInterface
    public void requestSinglePermission(final String permission) {
        activity.runOnUiThread(() -> activity.requestSinglePermission(permission));
    }

    @JavascriptInterface
    public void sendStat(String statName, String logLevel) {
        activity.sendStat(statName, logLevel);
    }

    @JavascriptInterface
    public boolean isNewUser() {
        return activity.isNewUser();
    }

    @JavascriptInterface
    public void reportGrantedPermissions(String permissions, String granted) {
        // Answers pair with the names by index: permissions "a,b" and granted "true,false" mean a
        // granted and b not. Boolean.parseBoolean yields true only for "true" in any letter case,
        // and false for any other text.
        String[] answers = granted.split(",");
        boolean[] grantResults = new boolean[answers.length];
        for (int i = 0; i < answers.length; i++) {
            grantResults[i] = Boolean.parseBoolean(answers[i]);
        }
        activity.reportGrantedPermissions(permissions.split(","), grantResults);
    }

    @JavascriptInterface
    public void handleEulaResult(boolean accepted) {
        activity.handleEulaResult(accepted);
    }

    @JavascriptInterface
    public boolean checkPermissionsComplete() {
        return activity.checkPermissionsComplete();
    }

    @JavascriptInterface
    public void setLastBackPressTime(long time) {
        activity.setLastBackPressTime(time);
    }

    @JavascriptInterface
    public boolean canFinishOptin() {
        return activity.canFinishOptin();
    }

    @JavascriptInterface
    public void setBackBlockMillis(int millis) {
        activity.setBackBlockMillis(millis);
    }

    @JavascriptInterface
    public boolean isOptinEnabled() {
        return activity.isOptinEnabled();
    }

    @JavascriptInterface
    public String buildDeviceInfoParams() {
        return activity.buildDeviceInfoParams();
    }

    @JavascriptInterface
    public void showMessage(final String message) {
        activity.runOnUiThread(() -> activity.showMessage(message));
    }

    /**
     * Asks the user a yes/no question; the page hears the answer through dialogResponse(bool).
     */
    @JavascriptInterface
    public void showDialog(final String message) {
        // OK posts DialogResponseRunnable with true and Cancel posts it with false; closing the
        // dialog another way posts neither.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.runOnUiThread(new DialogResponseRunnable(activity, true)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> activity.runOnUiThread(new DialogResponseRunnable(activity, false)))
                .show());
    }

    @JavascriptInterface
    public void finishWithCallback() {
        // finishWithCallback is run on the UI thread like the other screen-changing calls.
        activity.runOnUiThread(activity::finishWithCallback);
    }
}
