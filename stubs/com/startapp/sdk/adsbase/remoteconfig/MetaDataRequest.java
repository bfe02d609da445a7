// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
package com.startapp.sdk.adsbase.remoteconfig;

public class MetaDataRequest {
    public enum RequestReason {
        LAUNCH
    }
}
