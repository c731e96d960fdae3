/*
 * Answers whether pages draw under the status bar and, when they do, how far their top content
 * must move down, which is the status bar's height as StatusBarUtil measures it for the given
 * context.
 */
package com.peltelin.driver.util;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.tools.utils.StatusBarUtil;

/**
 * Where the app's pages draw under the status bar, so cards at their top keep clear of it.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * Whether pages draw under a translucent status bar (Android 4.4 on).
     */
    public static boolean needTopMargin() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getTopMargin(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
