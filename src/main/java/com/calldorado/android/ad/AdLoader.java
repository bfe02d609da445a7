/*
 * Fills one ad slot by trying the default zone's ad profiles in order. The constructor checks the
 * ad switch and the zone, then loadNext takes profiles one at a time. request starts a network
 * request and returns its wrapper at once, before the network answers. A success ends the walk
 * through the callback, and a failure moves on to the next profile. setResult marks every step on
 * the profile and in the stored network log.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.core.NetworkDebugEntry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ad.adaptor.MopubNativeAd;
import com.calldorado.android.ad.interfaces.AdLoadListener;
import com.calldorado.android.ui.debugDialogItems.DebugConfigClient;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AdZone;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * Loads the after-call ad at once: it walks the default zone's waterfall and hands the first ad that
 * fills to the callback, or null when none does or ads are off (premium).
 */
public class AdLoader {
    private static final String TAG = "AdLoader";
    private final Context context;
    private final Callback callback;
    private final AdResultSet.Trigger trigger;
    private AdProfileList adProfileList;
    /**
     * Points at the next profile to try. It is advanced before the request starts, so a failure's
     * loadNext moves on to the profile after the failed one.
     */
    private int index = 0;
    /**
     * The wrapper for the profile now in flight; onSuccess reads it, which works because a network
     * answer only arrives after request has returned and this field is set.
     */
    private AbstractNativeAd currentAd;

    public interface Callback {
        void onAdLoaded(AdResultSet adResultSet);
    }

    public AdLoader(Context context, Callback callback, AdResultSet.Trigger trigger) {
        this.context = context;
        this.callback = callback;
        this.trigger = trigger;
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        AdContainer adContainer = application.getAdContainer();
        // A null container, a null zone list and an absent default zone all give zone == null.
        AdZone zone = adContainer == null || adContainer.getAdZoneList() == null ? null
                : adContainer.getAdZoneList().getZone(AdZoneNames.getDefaultZone());
        // The callback can run inside the constructor, before it returns, so a caller must be
        // ready for onAdLoaded before construction ends.
        if (!application.getClientConfig().isAdsEnabled() || zone == null) {
            CalldoradoLog.w(TAG, "No ads: ads enabled = " + application.getClientConfig().isAdsEnabled() + ", zone = " + zone);
            callback.onAdLoaded(null);
            return;
        }
        adProfileList = zone.getAdProfileList();
        loadNext();
    }

    private void loadNext() {
        // Ends with null when no profile fills: with 3 profiles that all fail, index reaches 3 and
        // the callback gets null.
        if (adProfileList == null || index >= adProfileList.size()) {
            callback.onAdLoaded(null);
            return;
        }
        final AdProfileModel adProfile = adProfileList.get(index++);
        // A profile is skipped without a request when it is invalid or when it is valid but
        // shouldFill is false; the status text tells which, for example "Forced nofill" for the
        // second case.
        if (!adProfile.isValid() || !adProfile.shouldFill()) {
            setResult(adProfile, AdStatus.FAILED + "=" + (adProfile.isValid() ? "Forced nofill" : "Invalid"));
            // This is a recursive call, so a run of skipped profiles adds stack depth, one frame
            // per skipped profile.
            loadNext();
            return;
        }
        // The in-transit mark is logged before the request, so the log shows the attempt even if
        // the network never answers.
        setResult(adProfile, String.valueOf(AdStatus.IN_TRANSIT));
        currentAd = request(adProfile, new AdLoadListener() {
            @Override
            public void onSuccess() {
                setResult(adProfile, String.valueOf(AdStatus.SUCCESS));
                // Here currentAd is still this profile's wrapper, because loadNext is not called
                // again unless this profile fails.
                callback.onAdLoaded(new AdResultSet(currentAd, adProfile, trigger));
            }

            @Override
            public void onFailed(String error) {
                setResult(adProfile, AdStatus.FAILED + "=" + error);
                loadNext();
            }
        });
        // request returns null for a provider it does not know, and no callback will come for it,
        // so the walk goes on here at once.
        if (currentAd == null) {
            setResult(adProfile, AdStatus.FAILED + "=Unknown provider");
            loadNext();
        }
    }

    /**
     * Sets a network's request or outcome on its profile and records it in the network log, which the
     * debug console lists, for AdLoadingService's listeners too.
     */
    private void setResult(AdProfileModel adProfile, String status) {
        adProfile.setResult(status);
        // The whole stored list is read, one entry is appended and the list is written back, so
        // every status change of every load is kept in order.
        NetworkDebugEntry log = DebugConfigClient.loadNetworkList(context);
        log.add(new NetworkDebugEntry.Item(status, adProfile.getProvider(), adProfile.getAdUnitId(),
                DebugConfigClient.formatTimestamp(System.currentTimeMillis() + "")));
        DebugConfigClient.saveNetworkList(context, log);
        // Only a load started by AdLoadingService pushes the log to its listeners; a load from the
        // job service just stores it.
        if (context instanceof AdLoadingService) {
            ((AdLoadingService) context).refresh();
        }
    }

    /**
     * Requests the profile's ad from its network; the answer comes later, on the main thread.
     */
    private AbstractNativeAd request(AdProfileModel adProfile, final AdLoadListener listener) {
        // The provider is matched exactly and case-sensitively, against "dfp" and then "mopub".
        if ("dfp".equals(adProfile.getProvider())) {
            AdView banner = new AdView(context);
            // The banner is a fixed 300 x 250 medium rectangle.
            banner.setAdSize(new AdSize(300, 250));
            banner.setAdUnitId(adProfile.getAdUnitId());
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    listener.onSuccess();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listener.onFailed("error code " + errorCode);
                }
            });
            // An anonymous subclass, since the banner draws itself; registerRenderer is left as
            // the no-op and the banner becomes adView.
            AbstractNativeAd ad = new AbstractNativeAd(context) {
            };
            ad.adView = banner;
            // The request starts only after the listener is set, so its answer cannot be missed.
            banner.loadAd(new AdRequest.Builder().build());
            return ad;
        } else if ("mopub".equals(adProfile.getProvider())) {
            // The holder is empty until onNativeLoad adds the rendered view, so the wrapper can be
            // returned before the ad exists.
            final FrameLayout holder = new FrameLayout(context);
            MoPubNative moPubNative = new MoPubNative(context, adProfile.getAdUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    View view = nativeAd.createAdView(context, holder);
                    nativeAd.renderAdView(view);
                    holder.addView(view);
                    listener.onSuccess();
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    listener.onFailed(errorCode.toString());
                }
            });
            MopubNativeAd ad = new MopubNativeAd(context, moPubNative);
            // The renderer is registered before makeRequest, so a load that comes back already has
            // a way to lay out the ad.
            ad.registerRenderer(0);
            ad.adView = holder;
            moPubNative.makeRequest();
            return ad;
        }
        // Any other provider string gets no request.
        return null;
    }
}
