/*
 * Gives NetImageView a setUrl entry point that passes the url to setImageUrl unchanged.
 */
package com.didi.sdk.tools.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * A net image for an animation's address. The animation player is not in the app, so it shows the
 * picture at the address.
 */
class LottieSupportNetImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NetImageView(context, attrs) {

    fun setUrl(url: String?) {
        setImageUrl(url)
    }
}
