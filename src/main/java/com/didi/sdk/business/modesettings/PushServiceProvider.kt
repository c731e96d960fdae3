/*
 * Forwards PushService.getInstance unchanged and leaves null handling to callers.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.push.PushService

internal object PushServiceProvider {
    fun getPushService(): PushService? {
        return PushService.getInstance()
    }
}
