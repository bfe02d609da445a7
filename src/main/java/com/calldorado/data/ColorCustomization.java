/*
 * Holds a fixed palette, and each getter picks between constants by the spam flag. Text, circle
 * border and circle icon are white for both flag values, and the accent colour takes no flag. The
 * class has no state, so every instance gives the same colours.
 */
package com.calldorado.data;

import android.graphics.Color;

/**
 * The colours of the caller-ID screens, each with a spam variant where the screens tell spam
 * apart: red for spam, blue otherwise, on readable backgrounds.
 */
public class ColorCustomization {
    /**
     * Color.rgb makes each colour fully opaque.
     */
    private static final int BLUE = Color.rgb(25, 118, 210);
    private static final int DARK_BLUE = Color.rgb(13, 71, 161);
    private static final int RED = Color.rgb(211, 47, 47);
    private static final int DARK_RED = Color.rgb(183, 28, 28);

    public int getGradientStartColor(boolean spam) {
        return spam ? RED : BLUE;
    }

    public int getGradientEndColor(boolean spam) {
        return spam ? DARK_RED : DARK_BLUE;
    }

    public int getTextColor(boolean spam) {
        return Color.WHITE;
    }

    public int getAccentColor() {
        return Color.rgb(255, 213, 79);
    }

    public int getBackgroundColor(boolean spam) {
        return spam ? Color.rgb(255, 235, 238) : Color.rgb(227, 242, 253);
    }

    public int getWicBackgroundColor(boolean spam) {
        // Same dark shades as the gradient's end, so the window background matches where the
        // gradient ends.
        return spam ? DARK_RED : DARK_BLUE;
    }

    public int getCircleFillColor(boolean spam) {
        return spam ? RED : Color.rgb(144, 202, 249);
    }

    public int getCircleBorderColor(boolean spam) {
        return Color.WHITE;
    }

    public int getCircleIconColor(boolean spam) {
        return Color.WHITE;
    }
}
