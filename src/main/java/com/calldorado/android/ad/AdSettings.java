/*
 * Reads the comma-separated network list from the client configuration and starts the SDK of each
 * network it names. Only "dfp" and "facebook" are recognised, and any other name is ignored.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Applies the ad networks of the server configuration: starts the SDK of each network that it names
 * (a comma-separated list) and that needs starting.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public static void update(Context context) {
        String adNetworks = CalldoradoApplication.getInstance(context).getClientConfig().getAdNetworks();
        CalldoradoLog.d("AdSettings", "ad networks = " + adNetworks);
        // With no list, no network SDK is started.
        if (adNetworks == null) {
            return;
        }
        // Each name is trimmed, so "dfp, facebook" starts both; an empty entry matches neither
        // name.
        for (String network : adNetworks.split(",")) {
            if ("dfp".equals(network.trim())) {
                // The Google SDK is initialised on every update that names "dfp"; the listener
                // only logs the result.
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                        CalldoradoLog.d("AdSettings", "dfp started");
                    }
                });
            } else if ("facebook".equals(network.trim()) && !AudienceNetworkAds.isInitialized(context)) {
                // Audience Network is started only when isInitialized reports it is not running
                // yet.
                AudienceNetworkAds.initialize(context);
            }
        }
    }
}
