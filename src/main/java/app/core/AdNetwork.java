package app.core;

/**
 * The ad network that reported a result, banner/native (ADS_) or full screen (FULL_ADS_).
 */
public enum AdNetwork {
    /**
     * Banner and native results, one per network.
     */
    ADS_ADMOB, ADS_INHOUSE, ADS_APPLOVIN, ADS_FACEBOOK, ADS_STARTUP, ADS_UNITY, ADS_VUNGLE,
    /**
     * Full screen counterparts, in the same network order as above.
     */
    FULL_ADS_ADMOB, FULL_ADS_INHOUSE, FULL_ADS_APPLOVIN, FULL_ADS_FACEBOOK, FULL_ADS_STARTUP, FULL_ADS_UNITY, FULL_ADS_VUNGLE
}
