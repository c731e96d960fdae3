package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.ToastService

/**
 * The result is nullable, so callers must handle a missing ToastService.
 */
internal object ToastServiceProvider {
    fun getToastService(): ToastService? {
        return ToastService.getInstance()
    }
}
