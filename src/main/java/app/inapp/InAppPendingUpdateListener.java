package app.inapp;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * Checks for update work left over from an earlier session, typically on resume.
 */
class InAppPendingUpdateListener implements OnSuccessListener<AppUpdateInfo> {

    final InAppUpdateManager manager;

    InAppPendingUpdateListener(InAppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(AppUpdateInfo result) {
        // A finished download needs no more state updates, so the install state listener is
        // dropped and the update is installed.
        if (result.installStatus() == InstallStatus.DOWNLOADED) {
            manager.unregisterInstallStateListener();
            manager.appUpdateManager.completeUpdate();
        }
        // Resume an immediate update that was already started.
        if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            manager.startImmediateUpdate(result);
        }
    }
}
