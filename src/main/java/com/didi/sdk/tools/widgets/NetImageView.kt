/*
 * Hands the url and this view to ImageLoader, which does the loading; the view itself keeps no
 * url.
 */
package com.didi.sdk.tools.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.didi.sdk.tools.imageloader.ImageLoader

/**
 * An image view that shows the image at a url, loaded through [ImageLoader].
 */
open class NetImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setImageUrl(url: String?) {
        ImageLoader.load(this, url)
    }
}
