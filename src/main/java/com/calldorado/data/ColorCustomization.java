package com.calldorado.data;

import android.graphics.Color;

/**
 * Colours of the caller-ID screens; a spam caller gets its own.
 */
public class ColorCustomization {

    public int getTextColor(boolean spam) {
        return spam ? Color.WHITE : Color.BLACK;
    }

    public int getBackgroundColor(boolean spam) {
        return spam ? Color.rgb(198, 40, 40) : Color.WHITE;
    }
}
