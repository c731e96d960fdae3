/*
 * Base listener for realtime order fee pushes that fixes the message type, payload type and
 * payload class, so subclasses receive only decoded OrderRealtimeFeeReqV2 payloads.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.OrderRealtimeFeeReqV2
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener

/**
 * 订单实时费用推送
 */
abstract class OrderFeeDiPushListener
    : AbsNormalDiPushListener<OrderRealtimeFeeReqV2>() {

    // These overrides are final, so subclasses cannot change which pushes reach them.
    final override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeAppPushMessageReq

    final override fun getPayloadTypeEnum(): PushMessageType =
        PushMessageType.kPushMessageTypeOrderRealtimeFeeReqV2

    final override fun getPayloadMsgTypeClazz(): Class<OrderRealtimeFeeReqV2> =
        OrderRealtimeFeeReqV2::class.java
}
