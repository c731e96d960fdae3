/*
 * Static push hooks: the upload parameter map comes back as the same instance, unchanged, and a
 * kick-off error reports code -1.
 */
package com.didi.sdk.foundation.push

import com.didi.sdk.foundation.push.didi.connection.PushConnStateListener

internal class PushFlavorConfig {
    companion object {
        @JvmStatic
        fun resolvePushIdUploadParams(map: MutableMap<String, Any>): MutableMap<String, Any> {
            return map
        }

        @JvmStatic
        fun addPushOnKickOffError(callback: PushConnStateListener.Callback?) {
            // A null callback is skipped, so nothing is reported.
            callback?.onError(-1)
        }
    }
}
