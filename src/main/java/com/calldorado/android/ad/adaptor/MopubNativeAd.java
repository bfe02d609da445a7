/*
 * Sets up a MoPub static native ad renderer for the cdo_mopub_native layout. It maps the main
 * image, title, privacy icon and call-to-action views, then registers the renderer on the
 * MoPubNative instance given to the constructor.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.android.R;
import com.calldorado.android.ad.AbstractNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class MopubNativeAd extends AbstractNativeAd {

    private MoPubStaticNativeAdRenderer adRenderer;
    private MoPubNative moPubNative;

    public MopubNativeAd(Context context, MoPubNative moPubNative) {
        super(context);
        this.context = context;
        this.moPubNative = moPubNative;
    }

    @Override
    public void registerRenderer(int id) {
        // The layout and view ids come from this library's own resources, so each id must exist in
        // cdo_mopub_native or building the binder's views will fail.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.cdo_mopub_native)
                .mainImageId(R.id.native_main_image)
                .titleId(R.id.native_title)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .callToActionId(R.id.native_cta)
                .build();

        adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        // Registering tells MoPubNative which renderer and layout to use for static native ads it
        // later loads.
        moPubNative.registerAdRenderer(adRenderer);
    }
}
