/*
 * Hands back ToastManager.getInstance unchanged and leaves null checks to callers.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.ToastManager

internal object ToastServiceProvider {
    fun getToastService(): ToastManager? {
        return ToastManager.getInstance()
    }
}
