/*
 * Gives the storage code static access to the host's logging and application-context services,
 * looking up each service instance on every call rather than caching it.
 */
package com.didi.sdk.foundation.storage

import android.app.Application
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService

class SpiDepsApi {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun logWarning(msg: String?, throwable: Throwable? = null) {
            val ls = LogService.getInstance()
            ls.warn(msg)
        }

        @JvmStatic
        @JvmOverloads
        fun logDebug(msg: String?, throwable: Throwable? = null) {
            val ls = LogService.getInstance()
            // Both the message and any throwable are forwarded to the debug log.
            ls.debug(msg, throwable)
        }

        @JvmStatic
        fun getApp(): Application {
            val cp = ContextProviderService.getInstance()
            return cp.app
        }
    }
}
