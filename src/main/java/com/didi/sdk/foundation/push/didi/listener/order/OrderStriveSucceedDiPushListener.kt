/*
 * Binds this listener to app push requests whose payload reports a successful order grab. The
 * final overrides fix the outer message type, the payload type and the payload class for every
 * subclass.
 */
package com.didi.sdk.foundation.push.didi.listener.order

import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.OspreyOrderStriveSuccReq
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener

/**
 * 一键多抢成功推送
 */
abstract class OrderStriveSucceedDiPushListener : AbsNormalDiPushListener<OspreyOrderStriveSuccReq>() {
    final override fun getMsgTypeEnum(): MsgType {
        return MsgType.kMsgTypeAppPushMessageReq
    }

    /**
     * Differs from OspreyOrderStrivedReq, which is a separate payload with its own listener.
     */
    final override fun getPayloadTypeEnum(): PushMessageType {
        return PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq
    }

    final override fun getPayloadMsgTypeClazz(): Class<OspreyOrderStriveSuccReq> {
        return OspreyOrderStriveSuccReq::class.java
    }
}
