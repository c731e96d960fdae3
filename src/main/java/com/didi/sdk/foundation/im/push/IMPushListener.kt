/*
 * Registered in the push registry as a DiPushListener, this listener receives each pushed IM
 * message as a string. It writes the message to the info log under the tag IMPushListener and
 * passes it nowhere else.
 */
package com.didi.sdk.foundation.im.push

import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.push.didi.listener.IMDiPushListener
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didichuxing.foundation.registry.annotation.PushListenerRegistration

/**
 * IM 消息推送：交给 IM SDK。The app does not carry the IM SDK, so a pushed IM message is only
 * logged.
 */
@PushListenerRegistration(
        listener = DiPushListener::class
)
class IMPushListener : IMDiPushListener() {

    override fun onReceived(msg: String) {
        // The full message text goes into the log line.
        LogService.getInstance().info("IMPushListener", "IM push dropped (no IM SDK): $msg")
    }
}
