/*
 * Wraps a prepared Glide request and its target ImageView as a no-argument function, so the load
 * starts only when the function is invoked.
 */
package com.didi.sdk.tools.imageloader.display

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.didi.sdk.tools.imageloader.ImageLoader
import kotlin.jvm.internal.Lambda

/**
 * Loads the prepared request into the target view when invoked.
 */
internal class IntoViewLambda4(private val builder: RequestBuilder<*>, private val errorHolder: Int, private val placeHolder: Int, private val callback: ImageLoader.ImageLoaderCallback, private val useFadeAnim: Boolean, private val shape: ImageLoader.Shape?, private val view: ImageView): Lambda<Unit>(0), () -> Unit {

    /**
     * Glide's into must be called on the main thread; it clears any request the view already
     * holds, then starts this one.
     */
    override fun invoke() {
        builder.into(view)
    }
}
