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
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
