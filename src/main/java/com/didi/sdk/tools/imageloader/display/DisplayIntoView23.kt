/*
 * Bundles a prepared Glide RequestBuilder and an ImageView into a no-argument callable whose
 * single action is to start the load into that view.
 */
package com.didi.sdk.tools.imageloader.display

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.didi.sdk.tools.imageloader.ImageLoader
import kotlin.jvm.internal.Lambda

/* Loads the prepared request into the target image view. */
class DisplayIntoView23(
    val requestBuilder: RequestBuilder<*>,
    val errorHolder: Int,
    val placeHolder: Int,
    val callback: ImageLoader.ImageLoaderCallback?,
    val useFadeAnim: Boolean,
    val shape: ImageLoader.ImageLoaderShape?,
    val view: ImageView
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Glide's into(ImageView) replaces any pending request on the same view, so only the most
     * recent call ends up shown.
     */
    override fun invoke() {
        this.requestBuilder.into(this.view)
    }
}
