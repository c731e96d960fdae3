/*
 * Forwards the JSON dispatchers' lines to LogService: i logs at info level, and w goes through
 * LogService's log call.
 */
package com.didi.sdk.foundation.push

import com.didi.sdk.business.api.LogService

/**
 * The log of the JSON push dispatchers.
 */
internal object PushLogger {

    fun i(tag: String, msg: String) {
        LogService.getInstance().info(tag, msg)
    }

    fun w(tag: String, msg: String) {
        LogService.getInstance().log(tag, msg)
    }
}
