/*
 * Sets a view's start margin; Java calls it as ViewSpacing.setSpacing(view, px).
 */
@file:JvmName("ViewSpacing")

package com.didi.sdk.tools.utils

import android.view.View
import android.view.ViewGroup

/**
 * The space before the view in its row, in pixels (its start margin).
 */
fun View.setSpacing(px: Int) {
    // Null or non-margin layout params leave the view unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = px
    layoutParams = params
}
