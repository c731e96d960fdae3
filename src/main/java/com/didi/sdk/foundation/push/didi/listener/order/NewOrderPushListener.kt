package com.didi.sdk.foundation.push.didi.listener.order

import com.didi.sdk.foundation.protobuf.DriverNewOrderComingReq
import com.squareup.wire.Wire
import org.json.JSONObject

/**
 * The new-order push as the order broadcast reads it: the pushed order's JSON. A message with no
 * readable JSON is dropped.
 */
abstract class NewOrderPushListener : BroadOrderDiPushListener() {

    abstract fun onPushReceived(json: JSONObject)

    final override fun onReceived(wire: Wire, msg: DriverNewOrderComingReq) {
        val json = msg.msg?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return
        onPushReceived(json)
    }
}
