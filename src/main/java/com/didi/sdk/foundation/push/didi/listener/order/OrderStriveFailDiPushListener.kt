/*
 * Binds this listener to app push requests whose payload reports a failed order grab. Each
 * override is final, so a concrete subclass keeps this routing and cannot redirect it.
 */
package com.didi.sdk.foundation.push.didi.listener.order

import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.OspreyOrderStriveFailReq
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener

/**
 * 一键多的抢单失败的透传消息
 */
abstract class OrderStriveFailDiPushListener : AbsNormalDiPushListener<OspreyOrderStriveFailReq>() {
    final override fun getMsgTypeEnum(): MsgType {
        return MsgType.kMsgTypeAppPushMessageReq
    }

    final override fun getPayloadTypeEnum(): PushMessageType {
        return PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq
    }

    /**
     * Matches the generic argument OspreyOrderStriveFailReq.
     */
    final override fun getPayloadMsgTypeClazz(): Class<OspreyOrderStriveFailReq> {
        return OspreyOrderStriveFailReq::class.java
    }
}
