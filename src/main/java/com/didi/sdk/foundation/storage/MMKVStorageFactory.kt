/*
 * Builds MMKV-backed key-value stores by name; init must run before create, since create reads the
 * context that init stores in the shared companion field.
 */
package com.didi.sdk.foundation.storage

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKVStandIn as MMKV

open class MMKVStorageFactory: KVStorageFactoryI {
    override fun create(name: String): KVStorage {
        return MmkvStorage(name, mContext)
    }

    companion object {
        @JvmStatic
        protected lateinit var mContext: Context

        @Volatile
        private var mInit = false
        @JvmStatic
        fun init(appContext: Application) {
            // Later calls return here, so the first application passed is the one kept.
            if (mInit) {
                return
            }
            mInit = true
            mContext = appContext.applicationContext
            val rootDir: String? = MMKV.initialize(appContext)
            SpiDepsApi.logWarning("MMKVStorageFactory mmkv init: $rootDir")
        }
    }
}
