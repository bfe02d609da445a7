/*
 * Process-wide application that starts the ads SDK, tracks whether the app has a started activity
 * through process lifecycle events, and at startup loads the product list from a bundled raw JSON
 * resource into BillingStore.
 */
package app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.app.batterysaver.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;

import app.prefs.BillingInfo;
import app.prefs.BillingStore;

public class EngineAppApplication extends MultiDexApplication implements LifecycleObserver {
    /**
     * Set only by the process lifecycle events registered in onCreate, so it stays false until the
     * first ON_START arrives.
     */
    private boolean isAppInForeground;

    public boolean isAppInForeground(){
        return isAppInForeground;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground(){
        isAppInForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground(){
        isAppInForeground = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);

        // Registering this observer lets onForeground and onBackground receive process-level start
        // and stop events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The products on sale ship with the app.
        BillingStore.getInstance().setBillingList(new Gson().fromJson(
                new InputStreamReader(getResources().openRawResource(R.raw.billing_products)),
                new TypeToken<ArrayList<BillingInfo>>() {}.getType()));
    }
}
