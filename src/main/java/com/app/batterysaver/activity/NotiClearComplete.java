/*
 * Shows the notification-clear result screen with an optional banner ad, a back button that
 * finishes the activity and a remove-ads button routed to AdEngine, then requests a full-screen ad
 * at the end of onCreate.
 */
package com.app.batterysaver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.cyvabex.AdEngine;
import app.ads2.AdDialog;
import app.prefs.AdConfig;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.BaseActivity;

public class NotiClearComplete extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_clear);

        LinearLayout _bannerAdsLayout = findViewById(R.id.ll_banner_native_layout);

        boolean isRemoveAd = AdConfig.isAdsFree(this);
        // The banner needs both conditions: the user is not ads-free and AdDialog allows a banner;
        // otherwise the container is GONE so it takes no space.
        if (!isRemoveAd && AdDialog.canShowBanner(this)){

            _bannerAdsLayout.setVisibility(View.VISIBLE);
            _bannerAdsLayout.addView(AdEngine.getInstance()
                    .getBannerView(this));

        } else {
            _bannerAdsLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.remove_ads).setOnClickListener(view -> {
            AdEngine.getInstance().openRemoveAds(this);
        });

        AdEngine.getInstance().showFullAds(this, true);
    }
}
