package com.calldorado.util;

import android.content.Context;

/**
 * Third-party data modules that the server may configure. This app bundles none.
 */
public final class ThirdPartyLibraries {

    private ThirdPartyLibraries() {
    }

    public static boolean isAvailable(Context context) {
        // Fixed false, as no module is bundled.
        return false;
    }
}
