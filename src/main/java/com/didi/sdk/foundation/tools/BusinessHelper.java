/*
 * Sets and clears FLAG_KEEP_SCREEN_ON on the activity's window; the screen stays on only while
 * that window is shown. A null activity is ignored.
 */
package com.didi.sdk.foundation.tools;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The page's side of taking orders: while the driver takes orders the home page keeps the screen
 * on; when the driver stops, the screen may sleep again.
 */
public final class BusinessHelper {

    private BusinessHelper() {
    }

    public static void start(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void stop(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
