package org.lordatro.cleanexpert;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;

import app.EngineAppApplication;

import com.app.batterysaver.R;
import com.calldorado.android.CalldoradoApplication;
import com.facebook.ads.AudienceNetworkAds;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import cyrovio.AftercallCustomView;
import cyrovio.RecordingCustomView;

public class MyApplication extends EngineAppApplication {
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static MyApplication sInstance;

    public static Application getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Must run in attachBaseContext, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // The parent application initialises before the ad, font and caller-ID setup.
        super.onCreate();
        sInstance = this;
        AudienceNetworkAds.initialize(this);
        ViewPump.Builder builder = ViewPump.builder();
        // Applies the default font to inflated views. A view's fontPath attribute overrides it.
        builder.addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Regular.ttf").setFontAttrId(R.attr.fontPath).build()));
        ViewPump.init(builder.build());
        // The caller-ID module shows the app's own views in its in-call window and after-call screen.
        CalldoradoApplication.getInstance(this).setWicButtonView(new RecordingCustomView(this));
        CalldoradoApplication.getInstance(this).setAftercallCustomView(new AftercallCustomView(this));
    }
}
