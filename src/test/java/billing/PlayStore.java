/*
 * Makes a store package and its billing service visible to the app under Robolectric. A
 * system-flagged package is installed, its service is registered with an intent filter for the
 * billing bind action, and a bind to that action is connected to an InAppBillingService instance.
 * Tests call install before building any screen that binds billing.
 */
package billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.android.vending.billing.InAppBillingService;

/**
 * The host's part: this device has the Play Store, a system app, with its billing service (the stand-in from stubs/).
 */
public class PlayStore {
    public static void install(Application app) throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // FLAG_SYSTEM together with a system partition path makes the package appear to be a
        // preinstalled system app.
        store.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        store.applicationInfo.sourceDir = store.applicationInfo.publicSourceDir = "/system/priv-app/Vending/Vending.apk";
        shadowOf(app.getPackageManager()).installPackage(store);
        String action = "com.android.vending.billing.InAppBillingService.BIND";
        ComponentName service = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        // The service is registered with an intent filter for the bind action so that resolving
        // the action finds it. The last call makes bindService, given the action intent restricted
        // to the store package, connect to the supplied instance.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage("com.android.vending"), service, new InAppBillingService(app));
    }
}
