/*
 * Stores a prepared Glide drawable request with its target ImageView; invoking this function
 * object starts the load into that view.
 */
package com.didi.sdk.tools.imageloader.display

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.didi.sdk.tools.imageloader.ImageLoader

/**
 * 加载逻辑
 */
class DisplayLambda6   constructor(val thisApply:RequestBuilder<Drawable>
                                   , val errorHolder: Int,
                                   val placeHolder: Int
                                   , val callback : ImageLoader.LoadCallback?
                                   , val useFadeAnim: Boolean
                                   , val shape : ImageLoader .ImageShape
                                   , val view :ImageView) : ()->Unit {
    override fun invoke() {
        // Glide binds the request to the view here, clearing the view's previous request first; it
        // must run on the main thread.
        thisApply.into(view)
    }
}
