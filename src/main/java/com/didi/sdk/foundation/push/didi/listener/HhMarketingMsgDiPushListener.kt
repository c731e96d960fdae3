/*
 * Chooses the driver marketing payload type for the JSON channel, so a subclass only implements
 * onReceive for the payload's JSON object.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.HhAbsNormalDiPushListener

/**
 * 【全局监听】营销消息的 JSON 监听器：payload 类型为 DriverMarketingMsgReq 的 app push 消息
 */
abstract class HhMarketingMsgDiPushListener : HhAbsNormalDiPushListener() {

    override fun getHhPushDataType(): Int = PushMessageType.kPushMessageTypeDriverMarketingMsgReq.value
}
