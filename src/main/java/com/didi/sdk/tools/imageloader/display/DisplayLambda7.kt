/*
 * Wraps a ready Glide drawable request so that invoking it later, as a no-argument function, loads
 * the image into the held view.
 */
package com.didi.sdk.tools.imageloader.display

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.didi.sdk.tools.imageloader.ImageLoader

/**
 * 加载逻辑
 */
class DisplayLambda7   constructor(val thisApply:RequestBuilder<Drawable>
                                 ,val errorHolder: Int,
                                 val placeHolder: Int
                                 ,val callback :ImageLoader.LoadCallback?
                                 , val useFadeAnim: Boolean
                                 , val shape : ImageLoader.ImageShape
                                 ,val view :ImageView) : ()->Unit {
    override  fun invoke() {

         // Starting the load needs the main thread, and Glide drops any earlier request still tied
         // to this ImageView.
         thisApply.into(view)
    }
}
