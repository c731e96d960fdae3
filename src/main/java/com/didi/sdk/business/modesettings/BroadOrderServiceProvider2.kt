package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.broadorder.BroadOrderService

/**
 * The result is nullable, so callers must handle a missing BroadOrderService.
 */
internal object BroadOrderServiceProvider2 {
    fun getBroadOrderService(): BroadOrderService? {
        return BroadOrderService.getInstance()
    }
}
