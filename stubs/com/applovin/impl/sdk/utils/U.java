// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.Intent;

public class U {
    /** The class name of the app's launcher activity, or null if it has none. */
    public static String c(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? null : launch.getComponent().getClassName();
    }
}
