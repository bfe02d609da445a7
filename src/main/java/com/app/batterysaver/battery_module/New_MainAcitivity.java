/*
 * Dashboard activity of the battery module. onCreate wires three cards (notification cleaner, junk
 * files, more), adds native and banner ads, registers a broadcast receiver, and starts an in-app
 * update check. It then routes a click_value extra coming from a notification, starts a
 * notification scan, and begins the phone-state and Calldorado overlay permission chain. On each
 * onResume, if the notification listener is enabled, a background task loads the installed apps
 * that are not excluded and shows their icons, and the stored junk-notification count is
 * displayed. Permission answers come back through onRequestPermissionsResult, where code 171 gates
 * the junk cleaner and code 102 continues the caller ID chain.
 */
package com.app.batterysaver.battery_module;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cyvabex.AdEngine;
import app.ads.ViewCallbacks;
import app.prefs.AdConfig;
import app.ads2.AdDialog;
import app.inapp.InAppUpdateManager;

import com.app.batterysaver.R;
import com.app.batterysaver.engine.TransLaunchFullAdsActivity;
import com.app.batterysaver.noticleaner.JunkNotificationsActivity;
import com.app.batterysaver.noticleaner.NLService;
import com.app.batterysaver.noticleaner.NotificationDatabase;
import com.app.batterysaver.noticleaner.NotificationScanTask;
import com.app.batterysaver.permissionpromp.PermissionUtils;
import com.app.batterysaver.util.AnalyticsLogger;
import com.app.batterysaver.util.AppCacheDbHelper;
import com.app.batterysaver.util.AppInfo;
import com.app.batterysaver.util.NotiBlockerPrefs;
import com.calldorado.Calldorado;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lordatro.cleanexpert.ui.JunkCleanActivity;

/**
 * Implements ViewCallbacks; onActivityResult also calls onHide directly when the update result for
 * request 530 is not OK.
 */
public class New_MainAcitivity extends BaseActivity implements ViewCallbacks {
    private InAppUpdateManager inAppUpdateManager;
    /**
     * Stored so that an overlay request started later from onRequestPermissionsResult can pass the
     * same bundle on to Calldorado.start.
     */
    private Bundle savedInstanceState;


    /**
     * Created as a field initialiser, registered in onCreate and unregistered in onDestroy; these
     * two calls must stay paired.
     */
    private BroadcastReceiver mBroadcastReceiver = new NotificationActionReceiver(this);
    /**
     * Request code for the phone-state permission; onRequestPermissionsResult matches it to
     * continue the caller ID chain.
     */
    private int permissionRequestCode = 102;
    /**
     * Request code used when the first card opens the notification listener settings.
     */
    private final int SETTINGS_RESULT = 1234;
    private final String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};


    /**
     * Shows the junk notification count; it is looked up once in onCreate and updated in onResume.
     */
    private TextView countView;

    /**
     * Fills up to five icon slots with the first apps of the list, which onPostExecute has already
     * sorted by name, and hides the unused slots. With more than five apps the text view shows the
     * overflow: 8 apps give five icons and "+3 More". An empty list hides the icon row and shows
     * the no_apps view instead.
     */
    private void showJunkAppIcons(List<AppInfo> apps) {
        TextView tv = findViewById(R.id.tv);
        ImageView iv1 = findViewById(R.id.image1);
        ImageView iv2 = findViewById(R.id.image2);
        ImageView iv3 = findViewById(R.id.image3);
        ImageView iv4 = findViewById(R.id.image4);
        ImageView iv5 = findViewById(R.id.image5);

        if (apps.size() > 0) {
            findViewById(R.id.iconLL).setVisibility(View.VISIBLE);
            findViewById(R.id.no_apps).setVisibility(View.GONE);
            int size = apps.size();
            // This value is only shown when the size is above 5; for smaller lists it is zero or
            // negative and the text view is hidden.
            int remaining = size - 5;
            try {
                if (apps.size() > 5) {
                    tv.setVisibility(View.VISIBLE);
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.VISIBLE);
                    iv4.setVisibility(View.VISIBLE);
                    iv5.setVisibility(View.VISIBLE);

                    iv1.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(0).getPackageName()));
                    iv2.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(1).getPackageName()));
                    iv3.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(2).getPackageName()));
                    iv4.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(3).getPackageName()));
                    iv5.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(4).getPackageName()));
                    tv.setText("+" + remaining + " More");
                } else {
                    tv.setVisibility(View.GONE);
                    // Sizes 1 to 5 each show exactly that many slots; size 0 cannot reach this
                    // point because of the outer check.
                    switch (apps.size()) {
                        case 1:
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv1.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(0).getPackageName()));
                            break;
                        case 2:
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.VISIBLE);
                            iv3.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv1.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(0).getPackageName()));
                            iv2.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(1).getPackageName()));
                            break;
                        case 3:
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.VISIBLE);
                            iv3.setVisibility(View.VISIBLE);
                            iv4.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv1.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(0).getPackageName()));
                            iv2.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(1).getPackageName()));
                            iv3.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(2).getPackageName()));
                            break;
                        case 4:
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.VISIBLE);
                            iv3.setVisibility(View.VISIBLE);
                            iv4.setVisibility(View.VISIBLE);
                            iv5.setVisibility(View.GONE);
                            iv1.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(0).getPackageName()));
                            iv2.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(1).getPackageName()));
                            iv3.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(2).getPackageName()));
                            iv4.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(3).getPackageName()));
                            break;
                        case 5:
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.VISIBLE);
                            iv3.setVisibility(View.VISIBLE);
                            iv4.setVisibility(View.VISIBLE);
                            iv5.setVisibility(View.VISIBLE);
                            iv1.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(0).getPackageName()));
                            iv2.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(1).getPackageName()));
                            iv3.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(2).getPackageName()));
                            iv4.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(3).getPackageName()));
                            iv5.setImageDrawable(getPackageManager().getApplicationIcon(apps.get(4).getPackageName()));
                            break;

                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                // Reached when getApplicationIcon cannot find a listed package. Icons assigned
                // before the failure stay, and the later slots keep whatever they showed before.
                e.printStackTrace();
                System.out.println("New_MainAcitivity.addNotificationCleanerICON " + "" + e.getMessage());
            }
        } else {
            findViewById(R.id.iconLL).setVisibility(View.GONE);
            findViewById(R.id.no_apps).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Background loader for the apps whose notifications are not excluded. It holds the activity
     * through a WeakReference so the task does not keep the activity reachable. It shows a
     * progress dialog while it runs and passes the name-sorted list to showJunkAppIcons.
     */
    private static class LoadJunkAppsTask extends AsyncTask<Void, Void, List<AppInfo>> {
        private WeakReference<New_MainAcitivity> activityRef;
        /**
         * Replaced in onPreExecute by the dialog that is actually shown; onPostExecute dismisses
         * whichever one is current if it is showing.
         */
        private ProgressDialog progressDialog;

        private LoadJunkAppsTask(New_MainAcitivity activity) {
            activityRef = new WeakReference<>(activity);
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected List<AppInfo> doInBackground(Void... voids) {
            NotificationDatabase db = new NotificationDatabase(activityRef.get());
            List<String> excludePackages = db.getExcludedPackages();
            List<AppInfo> junkApps = new ArrayList<>();
            ArrayList<String> junkAppsPackages = new ArrayList<>();

            // Each installed app is flagged marked when its package is in the excluded list, and
            // only unmarked apps are collected. For example, 40 installed apps with 6 of them
            // excluded give 34.
            List<AppInfo> installedApps = AppCacheDbHelper.getInstance(activityRef.get()).getInstalledApps();
            for (AppInfo installedApp : installedApps) {
                installedApp.marked = excludePackages.contains(installedApp.getPackageName());
                if (!installedApp.marked) {
                    junkApps.add(installedApp);
                    junkAppsPackages.add(installedApp.getPackageName());
                }
            }

            System.out.println("New_MainAcitivity.addNotificationCleanerICON " + excludePackages.size() + " "
                    + installedApps.size() + " " + junkApps.size());
            // The collected package names are saved under the PREF_SAVE_LIST key on the background
            // thread, before the list is returned.
            NotiBlockerPrefs.saveStringList(activityRef.get(), "PREF_SAVE_LIST", junkAppsPackages);
            return junkApps;
        }

        @Override
        protected void onPostExecute(List<AppInfo> appInfo) {
            super.onPostExecute(appInfo);
            // Sorting runs on the main thread by app name with String.compareTo, which is
            // case-sensitive, so names starting in uppercase come before lowercase ones.
            Collections.sort(appInfo, (lhs, rhs) -> lhs.getAppName().compareTo(rhs.getAppName()));
            activityRef.get().showJunkAppIcons(appInfo);
            // The dialog is dismissed only while the activity has not been destroyed.
            if (activityRef.get().isDestroyed()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show creates and displays the dialog on the main thread before
            // doInBackground starts.
            progressDialog = ProgressDialog.show(activityRef.get(), null, "Please Wait...");
        }
    }

    /**
     * Routes a launch that came from a notification. The click_value extra selects the
     * notification cleaner or the junk file cleaner; any other value, or no extra at all, leaves
     * the dashboard as it is. It is called from onCreate.
     */
    private void handleClickValue() {
        String clickValue = getIntent().getStringExtra("click_value");
        if (clickValue != null) {
            switch (clickValue) {
                case "notificationcleaner":
                    AnalyticsLogger.logAnalyticsEvent(this, "AN_FIREBASE_FROM_NOTIFICATION_NOTI_CLEANER");
                    Intent junkNoti = new Intent(getApplicationContext(), JunkNotificationsActivity.class);
                    startActivity(junkNoti);
                    break;
                case "junkfile":
                    AnalyticsLogger.logAnalyticsEvent(this, "AN_FIREBASE_FROM_NOTIFICATION_JUNK_FILE");
                    Intent intent = new Intent(this, JunkCleanActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Asks Calldorado for the overlay permission. The callback records the attempt and starts
     * Calldorado with the bundle given here.
     */
    private void initCallerId(Bundle savedInstanceState) {
        Calldorado.requestOverlayPermission(this, new CallerIdOverlayCallback(this, savedInstanceState));
    }

    /**
     * Starts the caller ID permission chain and gives up after two recorded asks. Without
     * READ_PHONE_STATE it requests that permission first, and the overlay step waits for
     * onRequestPermissionsResult; with it, the overlay permission is requested directly if it is
     * missing. Example: with askCount 2 and phone state denied, the code falls to the else branch
     * and, even if overlay is also missing, does nothing.
     */
    private void checkPermissionsAndOverlay() {
        int askCount = NotiBlockerPrefs.getAskCalloradoPermission(this);
        if (!permitted(phonePermissions) && askCount < 2) {
            permittedPermission(phonePermissions, permissionRequestCode);

        } else if (!Calldorado.isPermissionGranted(New_MainAcitivity.this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            if (askCount < 2) {
                initCallerId(savedInstanceState);
            }
        }
    }

    /**
     * Started on every onCreate; nothing here waits for its result.
     */
    private void startNotificationScan() {
        NotificationScanTask scanTask = new NotificationScanTask(this);
        scanTask.execute();
    }


    /**
     * For request 530, any result other than RESULT_OK unregisters the update manager's
     * install-state listener and runs onHide, which reports the dismissal to AdEngine. RESULT_OK
     * is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                inAppUpdateManager.unregisterInstallStateListener();
                onHide();
                System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED " + resultCode);
            } else {
                System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK " + resultCode);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved before anything else so the permission callbacks can later pass it to the overlay
        // request; it is null on a fresh launch.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.app_bar_main);

        countView = findViewById(R.id.noti_count);


        CardView cv1 = findViewById(R.id.cv1);
        // Notification cleaner card. With listener access it opens the junk notification list.
        // Without it, it opens the system listener settings and, 500 ms later, launches a
        // permission prompt with the junk_permission_msg text. A full ad is requested in both
        // branches.
        cv1.setOnClickListener(v -> {
            AnalyticsLogger.logAnalyticsEvent(New_MainAcitivity.this, "AN_FIREBASE_DASHBOARD_NOTIFICATION_CLEANER");
            if (NLService.isListenerEnabled(New_MainAcitivity.this)) {
                Intent junkNoti = new Intent(New_MainAcitivity.this, JunkNotificationsActivity.class);
                startActivity(junkNoti);
                AdEngine.getInstance().showFullAds(New_MainAcitivity.this, false);
            } else {
                AdEngine.getInstance().showFullAds(New_MainAcitivity.this, false);
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), SETTINGS_RESULT);
                Handler handler = new Handler();
                handler.postDelayed(() -> PermissionUtils.launchPermissionPrompt(New_MainAcitivity.this
                        , getResources().getString(R.string.junk_permission_msg)), 500);
            }

        });

        CardView cv2 = findViewById(R.id.cv2);
        // Junk file card. Without READ_EXTERNAL_STORAGE it requests both storage permissions with
        // code 171, and the cleaner then opens from onRequestPermissionsResult. A full ad is
        // requested in both branches.
        cv2.setOnClickListener(v -> {
            AnalyticsLogger.logAnalyticsEvent(New_MainAcitivity.this, "AN_FIREBASE_DASHBOARD_JUNK_FILE");
            if (ContextCompat.checkSelfPermission(New_MainAcitivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(New_MainAcitivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 171);
            } else {
                Intent intent = new Intent(New_MainAcitivity.this, JunkCleanActivity.class);
                startActivity(intent);
            }
            AdEngine.getInstance().showFullAds(New_MainAcitivity.this, false);
        });

        CardView cv3 = findViewById(R.id.cv3);
        cv3.setOnClickListener(v -> {
            AnalyticsLogger.logAnalyticsEvent(New_MainAcitivity.this, "AN_FIREBASE_DASHBOARD_MORE");
            startActivity(new Intent(New_MainAcitivity.this, MoreActivity.class));
            AdEngine.getInstance().showFullAds(New_MainAcitivity.this, false);
        });


        LinearLayout adslayout = findViewById(R.id.ads_layout);
        // The native ad slot is hidden when the app is ads-free or native ads are disabled;
        // otherwise AdEngine's native view is added to it.
        if (AdConfig.isAdsFree(this) || !AdDialog.isNativeAdEnabled(this)) {
            adslayout.setVisibility(View.GONE);
        } else {
            adslayout.setVisibility(View.VISIBLE);
            adslayout.addView(AdEngine.getInstance().getNativeAd(this));
        }


        LinearLayout linearLayout = findViewById(R.id.adsbanner);
        View bannerView = getBanner();
        linearLayout.addView(bannerView);


        // The receiver listens for a single custom action and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quantum.settings.notification.action");
        registerReceiver(mBroadcastReceiver, filter);
        // The update manager is created here and used again in onResume and onActivityResult, so
        // both depend on onCreate having run.
        inAppUpdateManager = new InAppUpdateManager(this);
        inAppUpdateManager.checkForUpdate(this);


        // These run last, after the views, ads and receiver are set up; checkPermissionsAndOverlay
        // may open a permission request right away.
        handleClickValue();
        startNotificationScan();
        checkPermissionsAndOverlay();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; BaseActivity.onDestroy, run through super, has
        // already notified AdEngine.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // For Back, AdEngine is told of the key press and launches
                // TransLaunchFullAdsActivity with full_ads_type set to Exit. super.onKeyDown is
                // skipped, so the activity's own back handling does not run from here.
                AdEngine.getInstance().onBackKeyPressed(New_MainAcitivity.this);
                AdEngine.getInstance().launchFullAdsActivity(New_MainAcitivity.this, TransLaunchFullAdsActivity.class, "full_ads_type", "Exit");
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Code 171 is the storage request from the junk file card, and only the first result,
            // READ_EXTERNAL_STORAGE, is checked. A grant opens the cleaner. A denial shows a
            // dialog whose Yes asks again and whose No finishes the activity.
            case 171:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent junkFile = new Intent(New_MainAcitivity.this, JunkCleanActivity.class);
                    startActivity(junkFile);
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(New_MainAcitivity.this);
                    builder.setTitle("You Are Not Open The Permission");
                    builder.setMessage("Wait For Your Permission")
                            .setPositiveButton("Yes", (dialogInterface, i) -> ActivityCompat.requestPermissions(New_MainAcitivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 171)).setNegativeButton("No", (dialog, which) -> {
                        dialog.cancel();
                        finish();
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                }
        }

        // Code 102 continues the caller ID chain. A grant moves on to the overlay request if that
        // permission is still missing. A denial adds one to the same ask count the overlay
        // callback raises, so one denial plus one overlay result reaches the limit of 2 checked in
        // checkPermissionsAndOverlay.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (!Calldorado.isPermissionGranted(New_MainAcitivity.this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                    initCallerId(savedInstanceState);
                }
            }

            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                int askCount = NotiBlockerPrefs.getAskCalloradoPermission(this);
                askCount++;
                NotiBlockerPrefs.setAskCalloradoPermission(this, askCount);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // checkPendingUpdate runs on every resume, including the first one after onCreate.
        inAppUpdateManager.checkPendingUpdate();
        // The icons and the notification count refresh only while listener access is on; otherwise
        // those views keep their previous state.
        if (NLService.isListenerEnabled(this)) {
            new LoadJunkAppsTask(this).execute();

            // The count comes from the database on the main thread. For example, 3 entries show "3
            // Notification Found", and 0 hides the label while keeping its space, since INVISIBLE
            // still takes up layout room.
            List junkNotifications = new NotificationDatabase(this).getJunkNotifications();
            if (junkNotifications.size() != 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(junkNotifications.size() + " Notification Found");
            } else {
                countView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Required by ViewCallbacks; it does nothing here.
     */
    @Override
    public void onShow() {

    }

    /**
     * Also called directly from onActivityResult when the update result is not OK, to report the
     * dismissal to AdEngine.
     */
    @Override
    public void onHide() {
        AdEngine.getInstance().handleUpdateDismissed(this);
    }
}
