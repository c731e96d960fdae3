/*
 * Routes unified-request pushes to every DmcDiPushListener the service registry provides.
 * Construction starts a background load that registers those listeners into a map from msgType to
 * listener sets. Registration, removal and the snapshot taken for each push share the instance
 * lock. Each push is wrapped in a DmcMessage for each listener, and a failing listener is logged
 * without stopping the rest.
 */
package com.didi.sdk.foundation.push.didi.listener

import androidx.collection.ArrayMap
import com.didi.sdk.business.api.push.DmcDiPushListener
import com.didi.sdk.business.api.dmc.message.DmcMessage
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.PushConfig2
import com.didi.sdk.foundation.push.didi.listener.base.HhAbsNormalDiPushListener
import com.didi.sdk.tools.utils.ThreadUtils
import com.didichuxing.foundation.registry.ServiceLoader
import org.json.JSONObject

/** 处理 UnifyReq 分发 */
class HhDmcDiPushListenerInner : HhAbsNormalDiPushListener() {
  override fun getHhPushDataType(): Int = PushMessageType.kPushMessageTypeUnifyReq.value

  /** key 为 msgType */
  private val _listeners = ArrayMap<Int, MutableSet<DmcDiPushListener<*>>>()

  init {
    // Registration runs off the constructing thread, so pushes arriving before it finishes reach
    // only listeners added so far.
    ThreadUtils.runInBackground {
      addListeners(ServiceLoader.load(DmcDiPushListener::class.java))
    }
  }

  override fun onReceive(data: JSONObject?) {
    // A null payload is dropped without logging.
    val rawData = data ?: return
    // The JSON push carries no msgType, so every registered listener gets it, once even when it
    // listens to several types. Listeners are copied under the lock used by add and remove.
    val snapshot = synchronized(this) { _listeners.values.flatten().distinct() }
    snapshot.forEach {
      performDispatchDmcMsg(it, rawData)
    }
  }

  private fun <T> performDispatchDmcMsg(
    listener: DmcDiPushListener<T>,
    json: JSONObject,
  ) {
    // Catching per listener means one listener's exception skips only that listener.
    try {
      listener.onReceived(DmcMessage(json, listener))
    } catch (e: Exception) {
      PushConfig2.Holder.e(TAG, "Failed to parse dmc msg body. ${e.localizedMessage}")
    }
  }

  @Synchronized
  fun addListener(listener: DmcDiPushListener<*>) {
    listener.targetMsgTypes.forEach { type ->
      val defaultSet = mutableSetOf<DmcDiPushListener<*>>()
      // A new set is stored only for an unseen type, so getOrDefault below returns the stored set,
      // never the throwaway default.
      if (!_listeners.containsKey(type)) {
        _listeners.put(type, defaultSet)
      }
      _listeners.getOrDefault(type, defaultSet).add(listener)
    }
  }

  @Synchronized
  fun addListeners(handlers: Iterable<DmcDiPushListener<*>>) =
    handlers.forEach { addListener(it) }

  /**
   * Emptied sets stay in the map but add nothing to later snapshots.
   */
  @Synchronized
  fun removeListener(listener: DmcDiPushListener<*>) =
    listener.targetMsgTypes.forEach { type ->
      _listeners[type]?.remove(listener)
    }

  companion object {
    private const val TAG = "HhDmcDiPushListenerInner"
  }
}
