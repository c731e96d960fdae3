/*
 * Passes ModeSettingsService.getInstance through unchanged, so callers must check its nullable
 * result.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.ModeSettingsService

internal object ModeSettingsServiceProvider {
    fun getModeSettingsService(): ModeSettingsService? {
        return ModeSettingsService.getInstance()
    }
}
