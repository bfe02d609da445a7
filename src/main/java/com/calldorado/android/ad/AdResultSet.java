package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.data.AdProfileModel;

/**
 * A loaded ad: the network's ad, the profile that filled it and what started the load.
 */
public class AdResultSet {
    private final AbstractNativeAd adProvider;
    private final AdProfileModel adProfileModel;
    private final Trigger trigger;

    /**
     * The ordinal gives AdLoadingJobService its job ids. Reordering or inserting values changes
     * those ids.
     */
    public enum Trigger {
        CALL, END_CALL, RECOVERED;

        /**
         * A call's start loads for the call; the SDK's start and the device's boot load again what was lost.
         */
        static Trigger of(String reason) {
            // Any other reason, null included, gives RECOVERED. END_CALL never comes from here.
            return "START_CALL_INTENT".equals(reason) ? CALL : RECOVERED;
        }
    }

    public AdResultSet(AbstractNativeAd adProvider, AdProfileModel adProfileModel, Trigger trigger) {
        this.adProvider = adProvider;
        this.adProfileModel = adProfileModel;
        this.trigger = trigger;
    }

    public AbstractNativeAd getAdProvider() {
        return adProvider;
    }

    /**
     * One line for the debug console's ad-buffer queue.
     */
    public String toDebugString(Context context) {
        return adProfileModel.getProviderName() + " " + adProfileModel.getStatus() + ", trigger=" + trigger;
    }

    @Override
    public String toString() {
        return "AdResultSet{" + adProfileModel + ", trigger=" + trigger + '}';
    }
}
