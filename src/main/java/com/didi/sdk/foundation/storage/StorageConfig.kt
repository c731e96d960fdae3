/*
 * Asks Toggles on every read of STORAGE_SWITCH_TO_MMKV; the value is never cached here.
 */
package com.didi.sdk.foundation.storage

/**
 * How the stores write: once the MMKV switch is on, preferences commit off the main thread and
 * report the real result.
 */
internal object StorageConfig {

    val STORAGE_SWITCH_TO_MMKV: Boolean
        get() = Toggles.shouldSwitchToMMKV()
}
