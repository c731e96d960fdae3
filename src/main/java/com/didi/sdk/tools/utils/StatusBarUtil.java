/*
 * Reads the status bar height from the platform dimension resource and colours the bar, switching
 * whether the page's layout extends beneath it.
 */
package com.didi.sdk.tools.utils;

import android.content.Context;

/**
 * The system status bar as the pages lay out under it.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * The status bar's height in pixels (0 when the system names none).
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, hence the 0 fallback.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Paints the status bar; with layoutUnder the page lays out under the bar (a transparent bar
     * over the page's top), otherwise below it.
     */
    public static void setStatusBarColor(android.app.Activity activity, int color, boolean layoutUnder) {
        android.view.Window window = activity.getWindow();
        window.setStatusBarColor(color);
        int flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        android.view.View decor = window.getDecorView();
        int visibility = decor.getSystemUiVisibility();
        // Only the two layout flags change; other visibility bits, such as a light status bar,
        // stay as they were.
        decor.setSystemUiVisibility(layoutUnder ? visibility | flags : visibility & ~flags);
    }
}
