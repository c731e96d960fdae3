/*
 * Base of the DiPush listeners. getMsgType reports the subclass's message type as an int.
 * onReceive parses the bytes on the thread that delivers them, and posts a non-null result as
 * DispatchMsgLambda(this, msg) through ThreadUtil.runDelayed with no delay. payloadOf is the step
 * the app-push listeners share: it opens the PushMsg envelope and returns the payload bytes only
 * for the wanted payload type.
 */
package com.didi.sdk.foundation.push.didi.listener.base

import com.didi.sdk.dpush.AbsPushRcvDataListener
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.protobuf.PushMsg
import com.didi.sdk.tools.utils.ThreadUtil
import com.squareup.wire.Wire

/**
 * A listener of one message type of the push connection. A message that it can read is handed
 * to handleMessage on the main thread; one it can't read (another payload type, a broken body)
 * is dropped.
 */
abstract class AbsDiPushListener : AbsPushRcvDataListener(), DiPushListener {

    abstract fun getMsgTypeEnum(): MsgType

    override fun getMsgType(): Int = getMsgTypeEnum().value

    override fun onReceive(msgType: Int, data: ByteArray) {
        val msg = parse(data) ?: return
        ThreadUtil.runDelayed({ DispatchMsgLambda(this, msg)() }, 0)
    }

    /**
     * The message read from the bytes, or null when it is not one of this listener's.
     */
    protected abstract fun parse(data: ByteArray): Any?

    abstract fun handleMessage(msg: Any)

    /**
     * The payload of an app push message when its payload type is this one; null otherwise.
     */
    protected fun payloadOf(data: ByteArray, payloadType: Int): ByteArray? {
        // Bytes that don't read as a PushMsg give null instead of an exception.
        val push = runCatching { WIRE.parseFrom(data, PushMsg::class.java) }.getOrNull() ?: return null
        // Wire.get puts PushMsg.DEFAULT_TYPE in place of an unset type before comparing; a
        // matching message with no payload also gives null.
        return if (Wire.get(push.type, PushMsg.DEFAULT_TYPE) == payloadType) push.payload?.toByteArray() else null
    }

    companion object {
        @JvmStatic
        protected val WIRE = Wire()
    }
}
