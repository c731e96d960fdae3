/*
 * Reads remote Apollo feature toggles that choose storage behaviour, such as switching stores to
 * MMKV.
 */
package com.didi.sdk.foundation.storage

import com.didichuxing.apollo.sdk.Apollo

class Toggles {
    companion object {

        private const val KFDRIVER_STORAGE_SWITCH_TO_MMKV = "kfdriver_storage_switch_to_mmkv"

        internal fun shouldSwitchToMMKV(): Boolean {
            // getToggle may return null, so the safe call with the elvis operator turns a missing
            // or disallowed toggle into false.
            return Apollo.getToggle(KFDRIVER_STORAGE_SWITCH_TO_MMKV, false)?.allow() ?: false
        }

        private const val KFDRIVER_PREFERENCES_OPTIMIZATION = "kfdriver_preferences_optimization"

        internal fun shouldOptimizeSharedPreferences(): Boolean {
            return Apollo.getToggle(KFDRIVER_PREFERENCES_OPTIMIZATION, false)?.allow() ?: false
        }

    }
}
