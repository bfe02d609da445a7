/*
 * Runs the Play in-app update check for one activity. checkForUpdate creates the update manager
 * and the install state listener, then hands the query result to InAppUpdateInfoListener or
 * InAppFailureListener, which call back into the start and unregister methods. checkPendingUpdate
 * re-queries to finish or resume an update, so it must run after checkForUpdate.
 */
package app.inapp;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.tasks.Task;

import app.ads.ViewCallbacks;

public class InAppUpdateManager {

    AppUpdateManager appUpdateManager;
    InstallStateUpdatedListener installStateListener;

    private Activity activity;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
    }

    final void startFlexibleUpdate(AppUpdateInfo result) {
        try {
            // Launches the Play update screen over the activity. Its result comes back to the
            // activity's onActivityResult with request code 530, the same code
            // startImmediateUpdate uses.
            appUpdateManager.startUpdateFlowForResult(
                    result,
                    AppUpdateType.FLEXIBLE,
                    activity,
                    530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            // The listener was registered just before this call, so a failed launch drops it
            // again.
            unregisterInstallStateListener();
        }
    }

    final void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void checkPendingUpdate() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(new InAppPendingUpdateListener(this));
    }

    public void unregisterInstallStateListener() {
        // The null checks let this run safely before checkForUpdate has created either field.
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    public void checkForUpdate(ViewCallbacks callback) {
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        installStateListener  = new InAppInstallStateListener(this);
        appUpdateInfoTask
                .addOnSuccessListener(new InAppUpdateInfoListener(this, callback))
                .addOnFailureListener(new InAppFailureListener(this, callback));
    }
}
