/*
 * Routes common push messages, received as app push requests with a common-message payload, to
 * registered listeners by their recommend type. `onReceived` reads the type and content from the
 * message and hands them to `dispatch`, which forwards the content string to every listener whose
 * target type matches. Listeners live in one set guarded by the instance lock. The set is filled
 * from the service loader on a background thread at construction and changed through add and
 * remove.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.business.api.push.CommonDiPushListener
import com.didi.sdk.foundation.protobuf.CommonMsgReq
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.PushConfig2
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener
import com.didi.sdk.tools.utils.ThreadUtils
import com.didichuxing.foundation.registry.ServiceLoader
import com.squareup.wire.Wire

internal class CommonDiPushListenerInner : AbsNormalDiPushListener<CommonMsgReq>() {

    companion object {
        private const val TAG = "CommonPushMsgReceiver"
    }

    /**
     * Insertion order sets dispatch order, and registering the same listener twice keeps one
     * entry.
     */
    private val _listeners = LinkedHashSet<CommonDiPushListener>()

    init {
        // Until this background load finishes, incoming messages see no service-loaded listeners.
        ThreadUtils.runInBackground { addListeners(ServiceLoader.load(CommonDiPushListener::class.java)) }
    }

    override fun getMsgTypeEnum() = MsgType.kMsgTypeAppPushMessageReq

    override fun getPayloadTypeEnum() = PushMessageType.kPushMessageTypeCommonMsgReq

    override fun getPayloadMsgTypeClazz() = CommonMsgReq::class.java

    override fun onReceived(wire: Wire, msg: CommonMsgReq) {
        // A missing `recommond_type` falls back to the default, and a missing `recommond_msg`
        // becomes an empty string.
        Wire.get(msg.recommond_type, CommonMsgReq.DEFAULT_RECOMMOND_TYPE)?.let {
            dispatch(it, Wire.get(msg.recommond_msg, "") as String)
        }
    }

    private fun dispatch(msgType: Int, msgContent: String) {
        // Matching listeners are copied under the lock, so they run without holding it and can add
        // or remove listeners during the callback.
        val matchedListeners = synchronized(this) { _listeners.filter { it.getTargetMsgType() == msgType } }
        if (matchedListeners.isNotEmpty()) {
            PushConfig2.Holder.info(TAG, "common push msg: $msgType $msgContent")
            for (listener in matchedListeners) {
                listener.onReceived(msgContent)
            }
        } else {
            PushConfig2.Holder.error(TAG, "No listener was found for common msg: $msgType")
        }
    }

    @Synchronized
    fun addListener(listener: CommonDiPushListener) {
        _listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: CommonDiPushListener) {
        _listeners.remove(listener)
    }

    @Synchronized
    fun addListeners(listeners: Iterable<CommonDiPushListener>) {
        for (listener in listeners) {
            addListener(listener)
        }
    }

}
