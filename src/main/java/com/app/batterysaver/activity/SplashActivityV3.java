/*
 * Runs the splash screen and moves on once, either to the main screen or to the launch full-screen
 * ad screen. onCreate starts campaign, billing, analytics and ad loading. It then either waits for
 * the user to accept terms, while consent is pending, or arms a 6-second timeout.
 * SplashLoadListener, SplashTimeoutRunnable and SplashStartClickListener all call navigateToNext,
 * and its launched flag lets only the first caller start the next activity and finish.
 */
package com.app.batterysaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads2.AdDialog;
import app.cyvabex.AdEngine;
import app.campaign.CampaignManager;
import app.fcm.DeviceIdentity;
import app.prefs.AdConfig;
import billing.BillingEngine;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.BaseActivity;
import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.engine.TransLaunchFullAdsActivity;
import com.app.batterysaver.util.AnalyticsLogger;

import data.startup.support.prefs.StartupPrefs;

public class SplashActivityV3 extends BaseActivity {
    /**
     * Created only on the path without pending consent, so it stays null otherwise; readers check
     * it before removing the timeout.
     */
    Handler splashHandler;
    /**
     * Reports whether the start screen still awaits acceptance; SplashLoadListener reads it and
     * SplashStartClickListener clears it.
     */
    DeviceIdentity consentHelper;

    /**
     * Set by the first navigateToNext call, so later calls from ad loading, the timeout or the
     * start tap do nothing.
     */
    private boolean launched = false;
    /**
     * Kept as a single instance so the same object that is posted can later be removed from
     * splashHandler.
     */
    Runnable timeoutRunnable = new SplashTimeoutRunnable(SplashActivityV3.this);


    /**
     * AdConfig.shouldGoToMain chooses New_MainAcitivity; otherwise TransLaunchFullAdsActivity is
     * started.
     */
    final void navigateToNext() {
        if (!launched) {
            launched = true;
            launchTarget(AdConfig.shouldGoToMain(SplashActivityV3.this) ? New_MainAcitivity.class : TransLaunchFullAdsActivity.class);
            finish();
        }
    }

    /**
     * Unlike PermissionActivity's version, this also tags the intent with full_ads_type "Launch".
     */
    private void startWithExtras(Class<?> cls, String type, String val) {
        startActivity(new Intent(this, cls).putExtra("click_type", type).putExtra("click_value", val)
                .putExtra("full_ads_type", "Launch"));
    }

    private void startSlideInAnimation(ImageView imageView) {
        // Only the slide-up animation is applied to the view
        Animation slideInFromLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_slide_in_left);
        Animation slideInFromRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_slide_in_right);
        Animation slideInFromTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_slide_in_up);
        imageView.startAnimation(slideInFromTop);
    }

    /**
     * Forwards click_type and click_value only when both are present. Every path, including the
     * fallback after an exception, adds full_ads_type "Launch".
     */
    private void launchTarget(Class<?> cls) {

        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");

        System.out.println("robin 123 SplashActivityV3.appLaunch " + clickType + " " + clickValue + " ");
        try {
            if (clickType != null && clickValue != null) {
                startWithExtras(cls, clickType, clickValue);
            } else {
                startActivity(new Intent(this, cls).putExtra("full_ads_type", "Launch"));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, cls).putExtra("full_ads_type", "Launch"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed and the window made fullscreen; both must be set before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        CampaignManager.getInstance().init(this, null);
        // Owned purchases are restored from the store on every start.
        new BillingEngine(getApplicationContext(), getString(R.string.billing_key)).startSetup();

        launched = false;
        AnalyticsLogger.logAnalyticsEvent(this, "AN_FIRBASE_SPLASH");

        ImageView imageView = findViewById(R.id.imageView);
        ImageView appNameImageView = findViewById(R.id.Logo);
        LinearLayout bannerLay = findViewById(R.id.adsbanner);


        // When called back, SplashLoadListener.reload moves on only if consent is not pending, so
        // ad loading never skips the start screen.
        AdEngine.getInstance().loadAds(this, new SplashLoadListener(this));

        consentHelper = new DeviceIdentity(this);

        RelativeLayout layoutStart = findViewById(R.id.layoutStart);
        layoutStart.setOnClickListener(new SplashStartClickListener(this));
        // With consent pending no timeout is posted, and the user must tap layoutStart to
        // continue. Otherwise the logo animates and the splash moves on after 6000 ms, unless
        // reload moves it on first.
        if (consentHelper.isConsentPending()) {
            layoutStart.setVisibility(View.VISIBLE);
            startSlideInAnimation(imageView);

        } else {
            imageView.setVisibility(View.GONE);
            appNameImageView.setVisibility(View.VISIBLE);
            startSlideInAnimation(appNameImageView);
            layoutStart.setVisibility(View.GONE);
            splashHandler = new Handler();
            splashHandler.postDelayed(timeoutRunnable, 6000);
        }


        LinearLayout tncLay = findViewById(R.id.layout_tnc);
        new AdDialog().show(this, tncLay, consentHelper.isConsentPending());

        bannerLay.addView(getBanner());

        StartupPrefs finishFlag = new StartupPrefs(this);
        finishFlag.setEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the timeout starts no screen after it.
        if (splashHandler != null)
            splashHandler.removeCallbacks(timeoutRunnable);
    }

}
