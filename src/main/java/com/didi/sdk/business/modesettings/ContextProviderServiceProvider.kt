/*
 * Forwards ContextProviderService.getInstance as is, so callers must check the nullable result
 * before use.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.ContextProviderService

internal object ContextProviderServiceProvider {
    fun getContextProviderService(): ContextProviderService? {
        return ContextProviderService.getInstance()
    }
}
