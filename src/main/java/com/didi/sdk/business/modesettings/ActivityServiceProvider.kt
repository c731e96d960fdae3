/*
 * Returns whatever ActivityService.getInstance yields, so callers must handle a null result.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.ActivityService

internal object ActivityServiceProvider {
    fun getActivityService(): ActivityService? {
        return ActivityService.getInstance()
    }
}
