/*
 * load builds one Glide request, adding placeholder, error image, cross-fade, shape and a listener
 * only when asked. It then hands the request, with the same options, to DisplayIntoView2, whose
 * invoke runs on the main thread. JvmOverloads gives Java callers every prefix of the optional
 * arguments.
 */
package com.didi.sdk.tools.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.sdk.tools.imageloader.display.DisplayIntoView2

/**
 * Loads images from a url into image views through Glide: placeholder while loading, error image
 * on failure, optional cross-fade and shape, and a callback told of the outcome.
 */
object ImageLoader {

    /**
     * Told how a load ended. Returning true means the callback has handled the result itself, so
     * the loaded (or error) image is not put into the view.
     */
    interface ImageLoaderCallback {
        fun onSuccess(imgData: Drawable?): Boolean

        fun onFail(): Boolean
    }

    /** A shape the image is cut to, as a Glide transformation. */
    interface ImageLoaderShape {
        val transformation: Transformation<Bitmap>
    }

    @JvmStatic
    @JvmOverloads
    fun load(
        view: ImageView,
        url: String?,
        errorHolder: Int = 0,
        placeHolder: Int = 0,
        callback: ImageLoaderCallback? = null,
        useFadeAnim: Boolean = false,
        shape: ImageLoaderShape? = null
    ) {
        // url may be null; it reaches Glide unchanged.
        var builder: RequestBuilder<Drawable> = Glide.with(view).load(url)
        // 0 stands for no resource, so placeHolder 0 or errorHolder 0 adds nothing to the request.
        if (placeHolder != 0) {
            builder = builder.placeholder(placeHolder)
        }
        if (errorHolder != 0) {
            builder = builder.error(errorHolder)
        }
        if (useFadeAnim) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade())
        }
        if (shape != null) {
            builder = builder.transform(shape.transformation)
        }
        // The callback's boolean goes back to Glide as it is, and that return decides whether the
        // target receives the drawable.
        if (callback != null) {
            builder = builder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return callback.onFail()
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    return callback.onSuccess(resource)
                }
            })
        }
        // Built here on the calling thread; only its invoke moves to the main thread.
        val display = DisplayIntoView2(builder, errorHolder, placeHolder, callback, useFadeAnim, shape, view)
        // Glide binds a request to a view only on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display.invoke()
        } else {
            // From a background thread, load returns before invoke runs, once the view's handler
            // gets to it.
            view.post { display.invoke() }
        }
    }
}
