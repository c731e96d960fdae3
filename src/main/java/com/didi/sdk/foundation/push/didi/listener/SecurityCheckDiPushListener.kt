/*
 * Binds an abstract global security-check listener to app push messages whose payload type is
 * kPushMessageTypeSecurityCommonClientCheckReq, with SecurityCommonClientCheckReq as the payload
 * class. Subclasses handle the request.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.protobuf.SecurityCommonClientCheckReq
import com.didi.sdk.foundation.push.didi.listener.base.AbsNormalDiPushListener

/**
 * 【全局监听】安全校验的消息监听器
 *
 */
abstract class SecurityCheckDiPushListener :
    AbsNormalDiPushListener<SecurityCommonClientCheckReq>() {
    override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeAppPushMessageReq

    override fun getPayloadTypeEnum(): PushMessageType = PushMessageType.kPushMessageTypeSecurityCommonClientCheckReq

    /**
     * The Class return type forces this to match the generic argument given to
     * AbsNormalDiPushListener.
     */
    override fun getPayloadMsgTypeClazz(): Class<SecurityCommonClientCheckReq> = SecurityCommonClientCheckReq::class.java
}
