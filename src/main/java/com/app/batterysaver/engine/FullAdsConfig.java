/*
 * Lazily created shared holder for the intent extra key and the two values, compared ignoring
 * case, that tell the full-ad activity which ad to show.
 */
package com.app.batterysaver.engine;

public class FullAdsConfig {

    private static FullAdsConfig instance;
    public final String typeKey = "full_ads_type";
    public final String launchValue = "Launch";
    public final String exitValue = "Exit";

    public static FullAdsConfig getInstance() {
        if (instance == null) {
            synchronized (FullAdsConfig.class) {
                if (instance == null)
                    instance = new FullAdsConfig();
            }
        }
        return instance;
    }
}
