/*
 * Loads a url image and lets adjustViewBounds size its free dimension.
 */
package com.didi.sdk.tools.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * A net image that keeps its height and takes the width the image's proportions give it.
 */
class AutoFitNetImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NetImageView(context, attrs) {

    init {
        // With a wrap_content width, a 200×100 image in a 50 px high view gets 100 px of width.
        adjustViewBounds = true
    }

    fun loadAutoFitImage(url: String?) {
        setImageUrl(url)
    }
}
