/*
 * Routes common push messages to each CommonDiPushListener whose target type equals the message's
 * recommend_type. Listeners come from ServiceLoader on a background thread at construction, and
 * they may be added or removed later. The instance monitor guards the set.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.business.api.push.CommonDiPushListener
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.PushLogger
import com.didi.sdk.foundation.push.didi.listener.base.HhAbsNormalDiPushListener
import com.didi.sdk.tools.utils.ThreadUtils
import com.didichuxing.foundation.registry.ServiceLoader
import org.json.JSONObject

/**
 * 通用 push 消息，按 recommend_type 分发给对应的监听器
 */
internal class CommonPushDispatcher : HhAbsNormalDiPushListener() {

    override fun getHhPushDataType(): Int {
        return PushMessageType.kPushMessageTypeCommonMsgReq.value
    }

    /**
     * A set, so adding the same listener again keeps one entry.
     */
    private val listeners = mutableSetOf<CommonDiPushListener>()

    init {
        // Pushes received before this load ends miss these listeners.
        ThreadUtils.runInBackground {
            addListeners(ServiceLoader.load(CommonDiPushListener::class.java))
        }
    }

    override fun onReceive(data: JSONObject?) {
        if (data != null) {
            // A missing recommend_type reads as 0. For
            // {"recommend_type":5,"recommend_msg":{"a":1}}, listeners targeting 5 receive {"a":1}.
            val recommendType = data.optInt("recommend_type")
            val recommendMsg = data.optJSONObject("recommend_msg")?.toString()
            if (recommendMsg != null) {
                dispatch(recommendType, recommendMsg)
            } else {
                PushLogger.w(TAG, "illegal common hh-push msg.(empty recommend_msg, which's recommend_type is $recommendType)")
            }
        } else {
            PushLogger.w(TAG, "illegal common hh-push msg.(empty recommend_type)")
        }
    }

    private fun dispatch(msgType: Int, msgContent: String) {
        // Matches are copied under the lock and called after it is released, so onReceived may add
        // or remove listeners.
        val list = synchronized(this) { listeners.filter { it.getTargetMsgType() == msgType } }
        if (list.isNotEmpty()) {
            PushLogger.i(TAG, "common push msg: $msgType $msgContent")
            list.forEach {
                it.onReceived(msgContent)
            }
        } else {
            PushLogger.w(TAG, "No listener was found for common msg: $msgType")
        }
    }

    @Synchronized
    fun addListener(listener: CommonDiPushListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: CommonDiPushListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun addListeners(listeners: Iterable<CommonDiPushListener>) {
        // Calls the locked addListener again on the same monitor, which is reentrant.
        listeners.forEach {
            this.addListener(it)
        }
    }

    companion object {

        private const val TAG = "HhCommonDiPushListenerInner"
    }
}
