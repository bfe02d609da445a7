package com.calldorado.data;

import android.graphics.Color;

/**
 * The colours of the caller-ID screens.
 */
public class ColorCustomization {

    public int getAccentColor() {
        return Color.rgb(255, 213, 79);
    }
}
