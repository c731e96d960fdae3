/*
 * Creates named key-value stores backed by MMKV or SharedPreferences, picking the backend from a
 * remote toggle on each create call. The companion init must run first: it saves the application
 * context that every created store receives and initializes MMKV. Later init calls do nothing.
 * Calling create before init throws, because the lateinit context is unset.
 */
package com.didi.sdk.foundation.storage

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKVStandIn as MMKV

open class KVStorageFactory: KVStorageFactoryI {

    companion object {
        private lateinit var mContext: Context

        @Volatile
        private var mInit: Boolean = false

        @JvmStatic
        fun init(appContext: Context) {
            if (!mInit) {
                Log.e("storage","KVStorageFactory init")
                mInit = true
                mContext = appContext.applicationContext
                val mmkvInit = MMKV.initialize(mContext)
                SpiDepsApi.logWarning("KVStorageFactory mmkv init: $mmkvInit")
            }
        }
    }

    override fun create(name: String): KVStorage {
        // The toggle is read on every call, so stores created earlier keep their backend if the
        // toggle later changes.
        return if (Toggles.shouldSwitchToMMKV()) {
            val storage = MmkvStorage(name, mContext)
            Log.e("storage","KVStorageFactory create MmkvStorage: $name")
            storage
        } else {
            val storage = SharedPreferencesStorage(name, mContext)
            Log.e("storage","KVStorageFactory create SharedPreferencesStorage: $name")
            storage
        }

    }

}
