/*
 * Returns MapService.getInstance as is and leaves null handling to callers.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.MapService

internal object MapServiceProvider2 {
    fun getMapService(): MapService? {
        return MapService.getInstance()
    }
}
