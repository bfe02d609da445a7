/*
 * Watches the install progress of a flexible update that the manager registered it for. Once the
 * download finishes, it unregisters itself through the manager and asks the update manager to
 * install.
 */
package app.inapp;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

class InAppInstallStateListener implements InstallStateUpdatedListener {

    final InAppUpdateManager manager;

    InAppInstallStateListener(InAppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateUpdate(InstallState installState) {
        System.out.println("InAppUpdateManager.onStateUpdate " + installState.installStatus());
        // Every other status, such as downloading or installing, is only logged and leaves the
        // listener registered.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            // Once the update is downloaded, stop listening for install state changes and install it.
            manager.unregisterInstallStateListener();
            manager.appUpdateManager.completeUpdate();
        }
        System.out.println("InAppUpdateManager.onStateUpdate InstallStatus.DOWNLOADED");
    }
}
