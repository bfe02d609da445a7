// Stand-in for Facebook Audience Network (com.facebook.ads), not the real SDK: only the members the app calls.
// A request fills at once with a plain labelled placeholder unless a test sets AudienceNetworkAds.failRequests.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
