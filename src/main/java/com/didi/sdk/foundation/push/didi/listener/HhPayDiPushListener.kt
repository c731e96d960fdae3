/*
 * Chooses the driver pay payload type for the JSON channel; a subclass only implements onReceive
 * for that payload's JSON object.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.HhAbsNormalDiPushListener

/**
 * 【全局监听】支付消息的 JSON 监听器：payload 类型为 DriverMsgPayReq 的 app push 消息
 */
abstract class HhPayDiPushListener : HhAbsNormalDiPushListener() {

    override fun getHhPushDataType(): Int = PushMessageType.kPushMessageTypeDriverMsgPayReq.value
}
