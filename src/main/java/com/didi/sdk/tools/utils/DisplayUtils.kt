/*
 * Gives the screen's display metrics from the system resources, so code without a Context can use
 * them.
 */
package com.didi.sdk.tools.utils

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * The screen's display metrics, for views that size themselves before they have a context.
 */
object DisplayUtils {

    @JvmStatic
    val displayMetrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics
}
