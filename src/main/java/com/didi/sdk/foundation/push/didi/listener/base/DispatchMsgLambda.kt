/*
 * Wraps one push message as a no-argument task that hands it to the listener's handleMessage.
 */
package com.didi.sdk.foundation.push.didi.listener.base

import com.didi.sdk.foundation.push.log.PushLog

/**
 * 分发消息任务
 */
internal class DispatchMsgLambda(private val listener: AbsDiPushListener,
                        private val msg: Any) : () -> Unit {
    override fun invoke() {
        // An Exception from the listener is logged and swallowed, so it never escapes to whoever
        // runs this task.
        try {
            listener.handleMessage(msg)
        } catch (e: Exception) {
            PushLog.error("AbsDiPushListener -> ", "Exception is handling push. " + e.localizedMessage)
        }
    }
}
