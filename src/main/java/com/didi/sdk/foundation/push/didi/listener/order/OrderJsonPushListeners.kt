/*
 * Finishes four order listeners, one per protobuf request type. Each reads the message's msg
 * string as a JSON object through jsonOf and hands the object to onPushReceived. onReceived is
 * final, so a subclass only implements onPushReceived.
 */
package com.didi.sdk.foundation.push.didi.listener.order

import com.didi.sdk.foundation.protobuf.DriverNewOrderComingReq
import com.didi.sdk.foundation.protobuf.DriverOrderCancelledReq
import com.didi.sdk.foundation.protobuf.OspreyOrderStriveFailReq
import com.didi.sdk.foundation.protobuf.OspreyOrderStriveSuccReq
import com.squareup.wire.Wire
import org.json.JSONObject

/*
 * The order pushes as the order broadcast reads them: each message's JSON (its msg) goes to
 * onPushReceived; a message with no readable JSON is dropped.
 */

private fun jsonOf(msg: String?): JSONObject? = msg?.let { runCatching { JSONObject(it) }.getOrNull() }

/** A new broadcast order. */
abstract class NewOrderPushListener : BroadOrderDiPushListener() {

    /**
     * Gets a parsed, non-null object. A null msg, or one that isn't a JSON object, never reaches
     * this method.
     */
    abstract fun onPushReceived(json: JSONObject)

    final override fun onReceived(wire: Wire, msg: DriverNewOrderComingReq) {
        // jsonOf gives null for both a null msg and unreadable text, so the safe call skips the
        // listener in both cases.
        jsonOf(msg.msg)?.let { onPushReceived(it) }
    }
}

/** The driver got the order. */
abstract class StriveSucceedPushListener : OrderStriveSucceedDiPushListener() {

    /**
     * Called only when the success message's msg reads as a JSON object.
     */
    abstract fun onPushReceived(json: JSONObject)

    final override fun onReceived(wire: Wire, msg: OspreyOrderStriveSuccReq) {
        jsonOf(msg.msg)?.let { onPushReceived(it) }
    }
}

/** The driver's grab failed. */
abstract class StriveFailedPushListener : OrderStriveFailDiPushListener() {

    /**
     * Called only when the failure message's msg reads as a JSON object.
     */
    abstract fun onPushReceived(json: JSONObject)

    final override fun onReceived(wire: Wire, msg: OspreyOrderStriveFailReq) {
        jsonOf(msg.msg)?.let { onPushReceived(it) }
    }
}

/** The order was cancelled. */
abstract class OrderCancelledPushListener : OrderCancelledDiPushListener() {

    /**
     * Called only when the cancel message's msg reads as a JSON object.
     */
    abstract fun onPushReceived(json: JSONObject)

    final override fun onReceived(wire: Wire, msg: DriverOrderCancelledReq) {
        jsonOf(msg.msg)?.let { onPushReceived(it) }
    }
}
