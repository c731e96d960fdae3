/*
 * Base for IM push listeners; the outer message type and IM payload type are final, so subclasses
 * cannot reroute them.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.protobuf.PushMessageType
import com.didi.sdk.foundation.push.didi.listener.base.AbsStringDiPushListener

abstract class IMDiPushListener : AbsStringDiPushListener() {
  final override fun getMsgTypeEnum(): MsgType = MsgType.kMsgTypeAppPushMessageReq

  final override fun getPayloadTypeEnum(): PushMessageType = PushMessageType.kPushMessageTypeIM

}
