/*
 * Static facade that fetches each value from a service singleton obtained through getInstance() at
 * call time, so no service reference is held between calls. Every method is a JvmStatic companion
 * function, callable from Java as SpiDepsApi.getLogDir() and the like. Each forwards exactly one
 * service call and returns its result without caching or transforming it.
 */
package com.didi.sdk.foundation.logger

import android.content.Context
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DirectoryService
import com.didi.sdk.business.api.DriverInfoService
import java.io.File

class SpiDepsApi {
    companion object {
        @JvmStatic
        fun getLogDir(): File? {
            // A null directory is passed straight through, so callers must handle it.
            val directoryService: DirectoryService = DirectoryService.getInstance()
            return directoryService.getLogDir()
        }

        @JvmStatic
        fun getAppContext(): Context {
            val contextProvider: ContextProviderService = ContextProviderService.getInstance()
            return contextProvider.getAppContext()
        }

        @JvmStatic
        fun getExtraLogDir(): File? {
            val directoryService: DirectoryService = DirectoryService.getInstance()
            return directoryService.getExtraLogDir()
        }


        @JvmStatic
        fun isDebuggable(): Boolean {
            val appInfo: AppInfoService = AppInfoService.getInstance()
            return appInfo.isDebuggable()
        }

        @JvmStatic
        fun getUserPhone(): String? {
            // The driver's phone is exposed here under the name user phone and may be null.
            val driverInfoService: DriverInfoService = DriverInfoService.getInstance()
            return driverInfoService.getDriverPhone()
        }

        @JvmStatic
        fun getUserIdAsString(): String? {
            val driverInfoService: DriverInfoService = DriverInfoService.getInstance()
            return driverInfoService.getUidString()
        }
    }
}
