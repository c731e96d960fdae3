/*
 * Returns RequestEnvService.getInstance as is, so callers must check for a null result.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.RequestEnvService

internal object RequestEnvServiceProvider {
    fun getRequestEnvService(): RequestEnvService? {
        return RequestEnvService.getInstance()
    }
}
