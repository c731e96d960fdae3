/*
 * Serves the map's listeners on the app-push message type. parse keeps a payload only when its
 * type is the map-notify type, so other app pushes of this message type are dropped. handleMessage
 * passes those bytes, together with the shared Wire, to onPush.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsDiPushListener
import com.squareup.wire.Wire

/**
 * A listener of the map's messages (app push messages whose payload is a map notice): the raw
 * payload is handed to onPush unread, for the map SDK to read. A failure of onPush is logged.
 */
abstract class AbstractPushListener : AbsDiPushListener() {

    override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeAppPushMessageReq

    override fun parse(data: ByteArray): Any? =
        payloadOf(data, PushMessageType.kPushMessageTypeMapNotifyDriverMsg.value)

    override fun handleMessage(msg: Any) {
        // The cast holds because parse returns only a ByteArray or null, and a null result never
        // reaches this method.
        runCatching { onPush(WIRE, msg as ByteArray) }.onFailure { LogService.getInstance().error(TAG, "onPush failed", it) }
    }

    @Throws(Throwable::class)
    abstract fun onPush(wire: Wire, data: ByteArray?)

    private companion object {
        const val TAG = "AbstractPushListener"
    }
}
