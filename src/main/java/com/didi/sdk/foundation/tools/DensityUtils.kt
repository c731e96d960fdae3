package com.didi.sdk.foundation.tools

import com.didi.sdk.business.api.ContextProviderService

/**
 * Reads the app's resources without a page at hand.
 */
object DensityUtils {

    @JvmStatic
    fun getString(resId: Int): String = ContextProviderService.getInstance().context.getString(resId)
}
