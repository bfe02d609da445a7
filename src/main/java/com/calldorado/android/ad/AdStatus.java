package com.calldorado.android.ad;

/**
 * The state of an ad profile's request.
 */
public enum AdStatus {
    /**
     * The names go into the network log as text, for example "FAILED=Invalid".
     */
    SUCCESS, FAILED, NOT_REQUESTED, IN_TRANSIT
}
