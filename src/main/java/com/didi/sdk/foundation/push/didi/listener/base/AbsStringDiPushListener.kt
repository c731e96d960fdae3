/*
 * Decodes the payload of the subclass's type as UTF-8 text and hands the string to onReceived.
 * Messages of any other payload type give null and are dropped.
 */
package com.didi.sdk.foundation.push.didi.listener.base

import com.didi.sdk.foundation.protobuf.PushMessageType

/**
 * A listener of a text payload: the payload of the given type read as UTF-8.
 */
abstract class AbsStringDiPushListener : AbsDiPushListener() {

    abstract fun getPayloadTypeEnum(): PushMessageType

    abstract fun onReceived(msg: String)

    override fun parse(data: ByteArray): Any? =
        payloadOf(data, getPayloadTypeEnum().value)?.toString(Charsets.UTF_8)

    override fun handleMessage(msg: Any) {
        onReceived(msg as String)
    }
}
