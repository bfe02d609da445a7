package com.calldorado.android.ad;

/**
 * The names of the ad zones in the caller-ID screens.
 */
public final class AdZoneNames {
    public static final String AFTERCALL_ENTER_INTERSTITIAL = "aftercall_enter_interstitial";
    public static final String AFTERCALL_EXIT_INTERSTITIAL = "aftercall_exit_interstitial";

    private AdZoneNames() {
    }

    /**
     * The zone of the ad in the after-call screen.
     */
    public static String getDefaultZone() {
        // Must match a zone name in the server's zone list, or AdLoader finds no zone and loads
        // nothing.
        return "aftercall_default";
    }
}
