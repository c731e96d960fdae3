package com.didi.sdk.foundation.push

import com.didi.sdk.business.api.LogService

/**
 * The push listeners' log.
 */
internal object PushConfig2 {

    object Holder {
        fun info(tag: String, msg: String) {
            LogService.getInstance().info(tag, msg)
        }

        fun error(tag: String, msg: String) {
            LogService.getInstance().error(tag, msg)
        }

        fun e(tag: String, msg: String) {
            error(tag, msg)
        }
    }
}
