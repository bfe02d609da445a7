/*
 * Handles the result of the update-info query that checkForUpdate starts. When an update is
 * available, it shows the view and starts a flexible flow, or an immediate one; otherwise it hides
 * the view.
 */
package app.inapp;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import app.ads.ViewCallbacks;

class InAppUpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {

    final InAppUpdateManager manager;
    final ViewCallbacks callback;

    InAppUpdateInfoListener(InAppUpdateManager manager, ViewCallbacks callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        System.out.println("InAppUpdateManager.onSuccess " + appUpdateInfo.updateAvailability());
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            callback.onShow();
            // Prefer a flexible update; fall back to an immediate one.
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Registering before the flow starts lets download progress reach the install
                // state listener; startFlexibleUpdate unregisters it again if the flow cannot
                // launch.
                manager.appUpdateManager.registerListener(manager.installStateListener);
                manager.startFlexibleUpdate(appUpdateInfo);
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // This branch runs only when flexible updates are not allowed; if immediate
                // updates are not allowed either, the view stays shown and no flow starts.
                manager.startImmediateUpdate(appUpdateInfo);
            }
        } else {
            callback.onHide();
        }
    }
}
