/*
 * Binds an abstract global listener to CdntSvrDownReq pushes by fixing their message type and
 * payload class, leaving the handling to subclasses.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.CdntSvrDownReq
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener

/**
 * 【全局监听】CdntSvrDownReq 消息监听器
 *
 */
abstract class CndtDiPushListener : AbsNormalDiPushListener<CdntSvrDownReq>() {
    override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeCdntSvrDownReq

    override fun getPayloadMsgTypeClazz(): Class<CdntSvrDownReq> = CdntSvrDownReq::class.java

    /**
     * Null, as no PushMessageType is paired with this message type here.
     */
    override fun getPayloadTypeEnum(): PushMessageType? = null
}
