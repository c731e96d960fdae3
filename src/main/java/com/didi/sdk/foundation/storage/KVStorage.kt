/*
 * Contract for a key-value store that extends the provider's Storage and adds a commit whose
 * success arrives through a callback.
 */
package com.didi.sdk.foundation.storage

import com.didi.sdk.business.api.KVStorageServiceProvider

interface KVStorage : KVStorageServiceProvider.Storage {

    interface Callback {
        fun done(result: Boolean)
    }

    /**
     * 提交数据，完成后通过 callback 通知结果
     */
    fun commit(callback: Callback?)

}
