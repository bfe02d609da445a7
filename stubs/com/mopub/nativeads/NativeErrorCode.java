// Stand-in for the MoPub SDK's native ads (com.mopub.nativeads), not the real SDK: only the members the app calls.
// A request fills at once with a plain placeholder ad, drawn by the registered renderer, unless a test sets
// MoPubNative.failRequests.
package com.mopub.nativeads;

public enum NativeErrorCode {
    /**
     * Only two of the SDK's error codes exist here.
     */
    NETWORK_NO_FILL, NATIVE_RENDERER_CONFIGURATION_ERROR
}
