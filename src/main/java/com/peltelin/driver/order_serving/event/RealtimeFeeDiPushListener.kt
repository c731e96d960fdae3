/*
 * Handles realtime fee pushes for an order. It reads the order id, caches the push's plutus data
 * under it, turns the total fee into a number, and sends an EventPayload through ListenerRegistry.
 * Pushes without an order id are dropped, and any exception is logged rather than rethrown.
 */
package com.peltelin.driver.order_serving.event

import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.protobuf.OrderRealtimeFeeReqV2
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didi.sdk.foundation.push.didi.listener.OrderFeeDiPushListener
import com.didichuxing.foundation.spi.annotation.Service
import com.peltelin.driver.order_serving.serving.ordercache.OrderCache
import com.peltelin.driver.util.StringUtil
import com.squareup.wire.Wire

/**
 * Registered under the DiPushListener service type so a service lookup can find this listener.
 */
@Service(service = DiPushListener::class)
class RealtimeFeeDiPushListener : OrderFeeDiPushListener() {
    override fun onReceived(wire: Wire, msg: OrderRealtimeFeeReqV2) {
        val eventData = EventPayload()
        try {
            eventData.oid = Wire.get(msg.oid, "")
            // Return before caching or dispatching when the push has no order id.
            if (StringUtil.isEmpty(eventData.oid)) {
                return
            }

            // count carries the push timestamp, or the protocol default when the timestamp is
            // absent.
            eventData.count = Wire.get(msg.timestamp, OrderRealtimeFeeReqV2.DEFAULT_TIMESTAMP)
            val plutusData: String = Wire.get(msg.plutus_data, "")
            // The data is cached before the fee is parsed, so it stays stored even if parsing
            // later fails.
            OrderCache.getInstance().put(eventData.oid, plutusData)
            var fee: String = Wire.get(msg.total_fee, "")
            // a missing fee is treated as zero
            if (StringUtil.isEmpty(fee)) {
                fee = "0"
            }
            // label keeps the raw fee text, such as "12.50", while amount holds 12.5.
            eventData.label = fee
            LogService.getInstance().info("ChargeMsgDiPushListener ->  getFee >>tottal= " + eventData.label.toString() + " , OrderID=  " + eventData.oid)
            // A non-numeric fee throws NumberFormatException, which is caught below, so no event
            // is dispatched for that push.
            eventData.amount = fee.toDouble()
            ListenerRegistry.dispatchEvent(eventData)
        } catch (ex: Exception) {
            LogService.getInstance().error("ChargeMsgDiPushListener -> failed to parse realtime fee. ", ex)
        }
    }
}
