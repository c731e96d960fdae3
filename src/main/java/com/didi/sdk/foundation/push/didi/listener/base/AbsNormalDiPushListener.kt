/*
 * Reads a protobuf message of the class the subclass names and hands it to onReceived with the
 * shared Wire.
 */
package com.didi.sdk.foundation.push.didi.listener.base

import com.didi.sdk.foundation.protobuf.PushMessageType
import com.squareup.wire.Message
import com.squareup.wire.Wire

/**
 * A listener of a protobuf message: the payload of the given type (or, with no payload type, the
 * whole message) read as T.
 */
abstract class AbsNormalDiPushListener<T : Message> : AbsDiPushListener() {

    abstract fun getPayloadTypeEnum(): PushMessageType?

    abstract fun getPayloadMsgTypeClazz(): Class<T>

    abstract fun onReceived(wire: Wire, msg: T)

    override fun parse(data: ByteArray): Any? {
        val payloadType = getPayloadTypeEnum()
        // With a payload type set, a message of another type returns null through the elvis before
        // any parsing. Either way, a body that doesn't parse as T becomes null and is dropped.
        val body = if (payloadType == null) data else payloadOf(data, payloadType.value) ?: return null
        return runCatching { WIRE.parseFrom(body, getPayloadMsgTypeClazz()) }.getOrNull()
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleMessage(msg: Any) {
        onReceived(WIRE, msg as T)
    }
}
