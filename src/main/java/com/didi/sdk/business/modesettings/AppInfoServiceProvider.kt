/*
 * Passes AppInfoService.getInstance through unchanged, and the nullable return type leaves null
 * checks to callers.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.AppInfoService

internal object AppInfoServiceProvider {
    fun getAppInfoService(): AppInfoService? {
        return AppInfoService.getInstance()
    }
}
