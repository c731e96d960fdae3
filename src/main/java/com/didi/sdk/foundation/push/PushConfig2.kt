/*
 * Writes the push layer's log lines through LogService: logi and Holder.info log at info level,
 * and Holder.error logs at error level. Holder.e forwards to error, so e and error write the same
 * line.
 */
package com.didi.sdk.foundation.push

import com.didi.sdk.business.api.LogService

/**
 * The push layer's log, and whether the app is told that the connection is online.
 */
internal object PushConfig2 {

    fun logi(tag: String, msg: String) {
        LogService.getInstance().info(tag, msg)
    }

    /**
     * The driver app's parts (online state, broadcast orders) wait for the connection, so it
     * always tells them.
     */
    fun isLinkStateBroadcastEnabled(): Boolean = true

    /**
     * The server the push gateway's reports go to (NetClient.getHost names it).
     */
    const val serverHost = "msggate"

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
