/*
 * Takes notice-message pushes (DriverNoticeMsgReq); HomeMsgDiPushListener parses each one and
 * hands it to MsgHelper.
 */
package com.peltelin.driver.msg.push

import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didichuxing.foundation.registry.annotation.PushListenerRegistration

/**
 * 公告消息推送（payload 类型 DriverNoticeMsgReq），存入消息盒子
 */
@PushListenerRegistration(
        listener = DiPushListener::class
)
class NoticeMsgPushListener : HomeMsgDiPushListener() {

    override fun getHhPushDataType(): Int = PushMessageType.kPushMessageTypeDriverNoticeMsgReq.value
}
