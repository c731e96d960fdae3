/*
 * Reads the payload of the subclass's type as a JSON object on the app-push message type, and
 * hands that object to onReceive.
 */
package com.didi.sdk.foundation.push.didi.listener.base

import com.didi.sdk.foundation.protobuf.MsgType
import org.json.JSONObject

/**
 * A listener of the JSON ("hh") channel: an app push message whose payload of the given type is
 * a JSON object.
 */
abstract class HhAbsNormalDiPushListener : AbsDiPushListener() {

    abstract fun getHhPushDataType(): Int

    abstract fun onReceive(data: JSONObject?)

    override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeAppPushMessageReq

    override fun parse(data: ByteArray): Any? {
        val body = payloadOf(data, getHhPushDataType()) ?: return null
        // Text that isn't a JSON object makes the constructor throw; runCatching turns this into
        // null and the message is dropped. onReceive therefore never gets null, though its
        // parameter allows it.
        return runCatching { JSONObject(String(body, Charsets.UTF_8)) }.getOrNull()
    }

    override fun handleMessage(msg: Any) {
        onReceive(msg as JSONObject)
    }
}
