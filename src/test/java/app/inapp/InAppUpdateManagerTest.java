/*
 * Checks that InAppUpdateManager finishes flexible in-app updates. Play Core's
 * FakeAppUpdateManager is put into the manager's appUpdateManager field in place of the store
 * client. The first test wires the listeners by hand and walks the fake through an offered update,
 * the confirmation dialog, the download and its completion. The second leaves the fake holding a
 * finished download before the manager exists and then calls checkPendingUpdate. Each test passes
 * when the fake shows its install splash screen, which it does once the app asks it to complete
 * the update.
 */
package app.inapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateManagerTest {

    @Test
    public void aDownloadedFlexibleUpdateIsInstalled() {
        New_MainAcitivity main = Robolectric.buildActivity(New_MainAcitivity.class).setup().get();
        // This host has no Play Store, so the main screen's own check came back unavailable; Play Core's fake
        // store answers the same check here.
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        // Version code 2 is offered as an available update.
        store.setUpdateAvailable(2);
        InAppUpdateManager manager = new InAppUpdateManager(main);
        manager.appUpdateManager = store;
        manager.installStateListener = new InAppInstallStateListener(manager);
        store.getAppUpdateInfo().addOnSuccessListener(new InAppUpdateInfoListener(manager, main));
        // Idling runs the success listener, which must start the flexible flow for the fake to
        // show its confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isConfirmationDialogVisible());
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // Idling lets the install-state callback for the completed download run and request the
        // install.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void anUpdateDownloadedWhileTheAppWasAwayIsInstalledOnResume() throws Exception {
        New_MainAcitivity main = Robolectric.buildActivity(New_MainAcitivity.class).setup().get();
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        store.setUpdateAvailable(2);
        // An earlier session started the flexible update; the download completed after it had gone.
        store.startUpdateFlowForResult(store.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, main, 530);
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        InAppUpdateManager manager = new InAppUpdateManager(main);
        manager.appUpdateManager = store;
        // What the main screen's onResume calls.
        manager.checkPendingUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
