/*
 * Binds an abstract global map-message listener to app push messages whose payload type is
 * kPushMessageTypeMapNotifyDriverMsg. Unlike the other listeners here, it names no payload class.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsBytesDiPushListener

/**
 * 【全局监听】地图消息监听器
 *
 */
abstract class MapDiPushListener : AbsBytesDiPushListener() {
    override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeAppPushMessageReq

    override fun getPayloadTypeEnum(): PushMessageType = PushMessageType.kPushMessageTypeMapNotifyDriverMsg
}
