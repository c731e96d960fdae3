package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.DialogService

/**
 * The result is nullable, so callers must handle a missing DialogService.
 */
internal object DialogServiceProvider2 {
    fun getDialogService(): DialogService? {
        return DialogService.getInstance()
    }
}
