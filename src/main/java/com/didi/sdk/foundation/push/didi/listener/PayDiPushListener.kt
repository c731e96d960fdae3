/*
 * Binds an abstract global payment listener to app push messages whose payload type is
 * kPushMessageTypeDriverMsgPayReq, decoded as DriverMsgPayReq.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.DriverMsgPayReq
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener

/**
 * 【全局监听】支付的消息监听器
 *
 */
abstract class PayDiPushListener : AbsNormalDiPushListener<DriverMsgPayReq>() {
    /**
     * The map and security listeners share this message type, so only the payload type tells them
     * apart.
     */
    override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeAppPushMessageReq

    override fun getPayloadTypeEnum(): PushMessageType = PushMessageType.kPushMessageTypeDriverMsgPayReq

    override fun getPayloadMsgTypeClazz(): Class<DriverMsgPayReq> = DriverMsgPayReq::class.java
}
