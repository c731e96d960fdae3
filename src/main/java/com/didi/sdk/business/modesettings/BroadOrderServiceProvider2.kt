/*
 * Exposes BroadOrderServiceProviderImpl.getInstance directly, typed as the implementation class,
 * and leaves null for callers to handle.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl

internal object BroadOrderServiceProvider2 {
    fun getBroadOrderService(): BroadOrderServiceProviderImpl? {
        return BroadOrderServiceProviderImpl.getInstance()
    }
}
