package com.calldorado.android.ui;

import android.content.Context;

import com.calldorado.util.ViewUtils;

/**
 * Sizes of the caller-ID screens.
 */
public final class ScreenUtils {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ScreenUtils() {
    }

    /**
     * The side of a contact photo in pixels: the 72 dp of the large avatar.
     */
    public static int getContactImageSize(Context context) {
        return ViewUtils.dpToPx(72, context);
    }
}
