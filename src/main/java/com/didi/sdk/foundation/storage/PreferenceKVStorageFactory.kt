/*
 * Factory that always returns SharedPreferences-backed stores and ignores the MMKV toggle,
 * although its init still initializes MMKV. init must be called once before create, because create
 * reads the context that init saves. Without it, the lateinit field throws.
 */
package com.didi.sdk.foundation.storage

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKVStandIn as MMKV

class PreferenceKVStorageFactory: KVStorageFactoryI {

    companion object {
        @JvmStatic
        private lateinit var mContext: Context
        @Volatile
        private var mInit: Boolean = false

        @JvmStatic
        fun init(appContext: Application) {
            if (!mInit) {
                mInit = true
                mContext = appContext.applicationContext
                val mmkvInit = MMKV.initialize( appContext)
                SpiDepsApi.logWarning("PreferenceKVStorageFactory mmkv init: $mmkvInit")
            }
        }
    }

    override fun create(name: String): KVStorage {
        return SharedPreferencesStorage(name, mContext)
    }

}
