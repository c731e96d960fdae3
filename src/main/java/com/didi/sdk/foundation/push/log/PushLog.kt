/*
 * Writes the message dispatch's errors to LogService at error level.
 */
package com.didi.sdk.foundation.push.log

import com.didi.sdk.business.api.LogService

/**
 * The log of the push message dispatch.
 */
internal object PushLog {

    fun error(tag: String, msg: String) {
        LogService.getInstance().error(tag, msg)
    }
}
