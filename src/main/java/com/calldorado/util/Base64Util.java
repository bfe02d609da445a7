package com.calldorado.util;

import android.util.Base64;

/**
 * Base64 without line breaks, for binary values carried in intent extras.
 */
public final class Base64Util {

    private Base64Util() {
    }

    /**
     * NO_WRAP keeps the value on one line; decode must use the same flag.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
