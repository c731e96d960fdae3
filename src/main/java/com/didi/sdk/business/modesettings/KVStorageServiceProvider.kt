/*
 * Forwards KVStorageService.getInstance unchanged, so callers must handle the nullable result
 * themselves.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.KVStorageService

internal object KVStorageServiceProvider {
    fun getKVStorageService(): KVStorageService? {
        return KVStorageService.getInstance()
    }
}
