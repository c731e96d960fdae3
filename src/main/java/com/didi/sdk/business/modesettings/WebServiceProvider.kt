/*
 * Forwards WebService.getInstance as is and leaves null handling to callers.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.WebService

internal object WebServiceProvider {
    fun getWebService(): WebService? {
        return WebService.getInstance()
    }
}
