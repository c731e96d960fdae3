/*
 * Hands back DialogManager.getInstance unchanged, so callers must guard against null.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.DialogManager

internal object DialogServiceProvider2 {
    fun getDialogService(): DialogManager? {
        return DialogManager.getInstance()
    }
}
