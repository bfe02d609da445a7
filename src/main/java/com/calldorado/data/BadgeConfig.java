package com.calldorado.data;

import com.app.batterysaver.R;

/**
 * Look of the back-to-app badge shown after the after-call screen.
 */
public class BadgeConfig {

    public int getBadgeIconResId() {
        // Always the same drawable. Nothing here depends on configuration.
        return R.drawable.cdo_badge;
    }
}
