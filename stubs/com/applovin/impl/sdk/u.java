// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.sdk;

import android.media.AudioManager;

public class u {
    /** No ringer mode known yet. */
    public static int a = -1;

    public interface a_2 {
        void onRingerModeChanged(int ringerMode);
    }

    /** Whether the ringer is muted (silent or vibrate). */
    public static boolean a(int ringerMode) {
        return ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    }
}
