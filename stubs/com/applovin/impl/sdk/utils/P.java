// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.sdk.utils;

import android.text.TextUtils;

public class P {
    /** Whether the string has content. */
    public static boolean b(String s) {
        return !TextUtils.isEmpty(s);
    }
}
