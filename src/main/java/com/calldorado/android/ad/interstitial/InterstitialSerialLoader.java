/*
 * Loads one interstitial for a zone by trying that zone's ad profiles in list order. Each attempt
 * builds an interstitial through InterstitialFactory and calls prepare. A failure advances index
 * through tryNextProfile, and the first success stops the chain and reports onLoadSuccess. Running
 * past the last profile reports onLoadFailed and a no-fill to the call history tracker. show()
 * then displays the surviving interstitial once, or reloads it if it has expired.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.CallHistoryTracker;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ad.InterstitialFactory;
import com.calldorado.android.ad.interfaces.AdLoadListener;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdProfileModel;

public class InterstitialSerialLoader {

    private final String zone;
    private InterstitialStatusListener statusListener = null;
    private InterstitialHook completionHook = null;
    private Context context;
    private CallHistoryTracker targeting;
    private AdProfileList adProfileList;
    private CalldoradoApplication application;
    /**
     * Position in adProfileList. Only tryNextProfile changes it, and it is never reset, so a
     * reload resumes from the profile that last succeeded.
     */
    private int index = 0;
    /**
     * True once the chain ends, by success or by running out of profiles. getInterstitial returns
     * nothing until then.
     */
    private boolean finishedLoading = false;
    private boolean hasInterstitialResult = false;
    /**
     * Replaced on every attempt. Earlier failed attempts' interstitials are not kept.
     */
    private AbstractInterstitial currentInterstitial;
    private int retryCount = 0;

    private static final String TAG = "h67";


    public InterstitialSerialLoader(Context context, String zone,
                                    InterstitialStatusListener statusListener) {
        this.context = context;
        this.zone = zone;
        this.statusListener = statusListener;

        application = CalldoradoApplication.getInstance(context);
        this.targeting = application.getCallHistoryTracker();

        // If the container, zone list or zone is missing, adProfileList stays null. load() then
        // returns without calling either status callback.
        if(application.getAdContainer() == null || application.getAdContainer().getAdZoneList() == null ||
                application.getAdContainer().getAdZoneList().getZone(zone) == null){
            CalldoradoLog.w(TAG,"adProfileList is null");
            return;
        }

        adProfileList = application.getAdContainer().getAdZoneList().getZone(zone).getAdProfileList();
    }


    public final void load() {

        // This early return also skips statusListener, so callers get no onLoadFailed for a
        // missing or empty list or disabled ads.
        if(adProfileList == null || adProfileList.isEmpty()
                || !application.getClientConfig().isAdsEnabled()) {
            if(adProfileList == null) {
                CalldoradoLog.w(TAG,"adProfileList is null");
            } else if(adProfileList.isEmpty()) {
                CalldoradoLog.w(TAG,"adProfileList is empty");
            } else {
                CalldoradoLog.e(TAG, "Premium=" + application.getClientConfig().isAdsEnabled());
            }

            return;
        }

        CalldoradoLog.d(TAG, "loading, adProfileList size = " + adProfileList.size());
        loadCurrentAdProfile();
    }

    private void loadCurrentAdProfile(){

        // index equals the size when load() runs again after an earlier pass used up the list.
        // tryNextProfile then moves past the end and reports failure.
        if (adProfileList == null || adProfileList.isEmpty() || index == adProfileList.size()) {

            tryNextProfile();
            CalldoradoLog.e(TAG,
                    "Trying next because list is null, empty or reached the end");
            return;
        }

        final AdProfileModel adProfile = adProfileList.get(index);

        // A profile is skipped only when both the normal and the alternative validity checks fail.
        if (!adProfile.isValid() && !adProfile.isValidAlternative()) {

            CalldoradoLog.w(TAG,
                    "Adprofile is not valid." +
                            " May be caused by the format of the AdUnit ID. Trying next in list");
            CalldoradoLog.w(TAG,adProfile.toString());
            tryNextProfile();
            return;
        }

        // A forced no-fill records its result and moves on without making any request.
        if(!adProfile.shouldFill()){

            adProfile.setResult("FAILED=Forced nofill");
            tryNextProfile();
            return;
        }


        CalldoradoLog.d(TAG,
                "Adprofile is valid. Creating request");
        //Request interstitial
        currentInterstitial = InterstitialFactory.create(context,adProfile, new AdLoadListener() {
            @Override
            public void onSuccess() {

                CalldoradoLog.d(TAG,"onSuccess loader");
                adProfile.setResult("SUCCESS");
                finishedLoading = true;
                hasInterstitialResult = true;

                if (statusListener != null)
                    statusListener.onLoadSuccess();

                if (completionHook != null) {
                    // InterstitialHook declares no callbacks, so there is nothing to notify
                }

            }

            @Override
            public void onFailed(String errString) {

                // tryNextProfile runs before this profile's result is stored. If later attempts
                // fail synchronously inside prepare, their results are written first.
                tryNextProfile();
                adProfile.setResult("Failed="+errString);
            }
        });

        // A null from the factory counts as a failed attempt and moves on to the next profile.
        if (currentInterstitial != null) {

            if ("dfp".equals(adProfile.getProvider())) {
                currentInterstitial.setTargeting(this.targeting);
            }
            CalldoradoLog.d(TAG,"Valid provider " + adProfile.getProvider() + ", requesting ad");
            // Callbacks from prepare drive the rest of the chain. They may arrive during this
            // call, which re-enters loadCurrentAdProfile recursively.
            currentInterstitial.prepare(context);

        } else {

            CalldoradoLog.d(TAG,"mCurrentInterstitial == null, trying next");
            tryNextProfile();
        }
    }

    public final void tryNextProfile(){
        CalldoradoLog.d(TAG,"Trying next adprofile model on index${} "+index);
        index++;

        // Reaching the end ends the chain: no further profiles are requested and both failure
        // notifications are sent.
        if(adProfileList == null || index >= adProfileList.size()) {
            finishedLoading = true;
            if(statusListener != null) {
                statusListener.onLoadFailed();
            }

            if(targeting != null) {
                targeting.onNoFill();
            }
            return;
        }

        loadCurrentAdProfile();
    }

    public final boolean hasInterstitialResult() {
        return hasInterstitialResult;
    }

    /**
     * Only the interstitial current at the time of this call gets the listener. One created by a
     * later reload does not.
     */
    public final void setEventListener(InterstitialEventListener interstitialEventListener) {

        if (currentInterstitial != null) {
            CalldoradoLog.d(TAG,"Setting interface on interstitial ");
            currentInterstitial.setEventListener(interstitialEventListener);
        } else {

            CalldoradoLog.e(TAG,"Cannot set interface on current interstitial because it is null");
        }

    }

    /**
     * Releases only the most recent attempt's interstitial.
     */
    public final void destroy() {

        if (currentInterstitial != null) {
            currentInterstitial.destroy();
        } else {

            CalldoradoLog.e(TAG,"Cannot destroy current interstitial because it is null");
        }

    }

    /**
     * After the list runs out, this returns the last attempted interstitial, which is the one that
     * failed, or null.
     */
    public final AbstractInterstitial getInterstitial() {

        if (finishedLoading) {
            return currentInterstitial;
        } else {

            CalldoradoLog.e(TAG,"Not done loading interstitial...");
            return null;
        }

    }

    public final String getZone() {
        return zone;
    }

    @Override
    public String toString() {
        return "InterstitialSerialLoader{" +
                "zone='" + zone + '\'' +
                ", interstitialStatusListener=" + statusListener +
                ", context=" + context +
                ", targeting=" + targeting +
                ", adProfileList=" + adProfileList +
                ", capp=" + application +
                ", index=" + index +
                ", finishedLoading=" + finishedLoading +
                ", hasInterstitialResult=" + hasInterstitialResult +
                ", mCurrentInterstitial=" + currentInterstitial +
                '}';
    }

    /**
     * finishedLoading is not checked here, so display can be attempted while later profiles are
     * still loading.
     */
    public final boolean show() {

        boolean result = false;
        if(currentInterstitial != null) {
            if(currentInterstitial.shown) {
                CalldoradoLog.e(TAG, "Not showing interstitial, already shown!");
            } else {
                if(!currentInterstitial.hasExpired()) {
                    result = currentInterstitial.display();
                    // The flag is set even when display() returns false, so that interstitial is
                    // never displayed again.
                    currentInterstitial.shown = true;
                    CalldoradoLog.d(TAG, "Showing interstitial " + result);
                } else {
                    CalldoradoLog.e(TAG, "The interstitial has expired! Requesting new.");
                    // Reload restarts at the current index. Its outcome arrives through
                    // statusListener, and this call still returns false.
                    load();
                }
            }
        } else {
            CalldoradoLog.e(TAG, "Cannot show current interstitial because it is null");
        }

        return result;
    }
}
