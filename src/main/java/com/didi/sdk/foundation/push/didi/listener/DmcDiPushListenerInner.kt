/*
 * Routes unified push requests to listeners keyed by the request's `id`. Each listener is
 * registered under every message type it declares, in a map from type to a set of listeners.
 * Lookup, registration and removal all take the instance lock. The map is filled from the service
 * loader on a background thread at construction. For each matching listener, the request is
 * wrapped in a `DmcMessage` built with that listener, and failures are logged per listener.
 */
package com.didi.sdk.foundation.push.didi.listener

import androidx.collection.ArrayMap
import com.didi.sdk.business.api.push.DmcDiPushListener
import com.didi.sdk.business.api.dmc.message.DmcMessage
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.protobuf.UnifyReq
import com.didi.sdk.foundation.push.PushConfig2
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener
import com.didi.sdk.tools.utils.ThreadUtils
import com.didichuxing.foundation.registry.ServiceLoader
import com.squareup.wire.Wire

internal class DmcDiPushListenerInner() : AbsNormalDiPushListener<UnifyReq>() {

    companion object {
        private const val TAG = "DmcDiPushListenerInner"
    }

    /**
     * A listener with targets 3 and 7 is stored in both the set for 3 and the set for 7.
     */
    private val _listeners = ArrayMap<Int, MutableSet<DmcDiPushListener<*>>>()

    init {
        ThreadUtils.runInBackground { addListeners(ServiceLoader.load(DmcDiPushListener::class.java)) }
    }

    override fun getMsgTypeEnum() = MsgType.kMsgTypeAppPushMessageReq

    override fun getPayloadTypeEnum() = PushMessageType.kPushMessageTypeUnifyReq

    override fun getPayloadMsgTypeClazz() = UnifyReq::class.java

    override fun onReceived(wire: Wire, msg: UnifyReq) {
        val dmcMsgType = msg.id
        // The set is copied under the lock and dispatched outside it. Only an absent key logs the
        // error. A key whose set was emptied by removals yields an empty list, so nothing is
        // delivered and nothing is logged.
        synchronized(this) { _listeners[dmcMsgType]?.toList() }?.let {
            for (dmcPushListener in it) {
                performDispatchDmcMsg(dmcPushListener, msg)
            }
        } ?: PushConfig2.Holder.error(TAG, "No listener was found for dmc msg: $dmcMsgType")
    }

    /**
     * The type parameter ties the `DmcMessage` to the listener's own message type. Catching here
     * stops one failing listener from blocking the rest.
     */
    private fun <T> performDispatchDmcMsg(listener: DmcDiPushListener<T>, unifyReq: UnifyReq) {
        try {
            listener.onReceived(DmcMessage(unifyReq, listener))
        } catch (e: Exception) {
            PushConfig2.Holder.error(TAG, "Failed to parse dmc msg body. " + e.localizedMessage)
        }
    }

    @Synchronized
    fun addListener(listener: DmcDiPushListener<*>) {
        // A listener with null `targetMsgTypes` is never stored.
        listener.targetMsgTypes?.let {
            // The set for a type is created on its first registration.
            for (i in it) {
                (_listeners[i] ?: LinkedHashSet<DmcDiPushListener<*>>().also { set -> _listeners[i] = set }).add(listener)
            }
        }
    }

    @Synchronized
    fun addListeners(handlers: Iterable<DmcDiPushListener<*>>) {
        for (handler in handlers) {
            addListener(handler)
        }
    }

    @Synchronized
    fun removeListener(listener: DmcDiPushListener<*>) {
        listener.targetMsgTypes?.let {
            for (i in it) {
                // Removal can leave empty sets in the map.
                _listeners[i]?.remove(listener)
            }
        }
    }

}
