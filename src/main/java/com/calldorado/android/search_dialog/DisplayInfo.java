/*
 * Caches the window manager, display metrics and default display in static fields; each
 * initDisplay call replaces all three with values from the given context.
 */
package com.calldorado.android.search_dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayInfo {
    private static DisplayMetrics metrics;
    private static Display display;
	private static WindowManager windowManager;

    public static void initDisplay(Context context) {
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		metrics = context.getResources().getDisplayMetrics();
        display = windowManager.getDefaultDisplay();
    }
}
