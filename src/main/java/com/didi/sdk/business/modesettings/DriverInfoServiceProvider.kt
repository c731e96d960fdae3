/*
 * Returns DriverInfoService.getInstance directly and passes a null result on to callers.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.DriverInfoService

internal object DriverInfoServiceProvider {
    fun getDriverInfoService(): DriverInfoService? {
        return DriverInfoService.getInstance()
    }
}
