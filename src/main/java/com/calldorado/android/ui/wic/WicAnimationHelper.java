package com.calldorado.android.ui.wic;

import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * The in-call window's content fades in when the window opens or closes.
 */
public final class WicAnimationHelper {

    private WicAnimationHelper() {
    }

    public static void animateView(LinearLayout view) {
        // Fades from fully transparent to fully opaque over 300 ms. The view's own alpha property
        // is not changed.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        view.startAnimation(fadeIn);
    }
}
