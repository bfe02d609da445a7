// Stand-in for the MoPub SDK's native ads (com.mopub.nativeads), not the real SDK: only the members the app calls.
// A request fills at once with a plain placeholder ad, drawn by the registered renderer, unless a test sets
// MoPubNative.failRequests.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    /** Set by a test: every later request fails with NETWORK_NO_FILL. */
    public static boolean failRequests;
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /** An ad needs a renderer to be drawn: without one the request fails. */
    public void makeRequest() {
        NativeErrorCode error = failRequests ? NativeErrorCode.NETWORK_NO_FILL
                : renderer == null ? NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR : null;
        MoPubStaticNativeAdRenderer adRenderer = renderer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) listener.onNativeFail(error);
            else listener.onNativeLoad(new NativeAd(adRenderer, "MoPub native " + adUnitId));
        });
    }
}
