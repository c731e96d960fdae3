/*
 * Reports delivery of app push messages back to the message gate. onReceive filters for the app
 * push message type, decodes the raw bytes as a PushMsg and passes its p_id to uploadPushId. That
 * method sends a GET to the monitor endpoint carrying the id, arrival state 3 and the push token.
 * generateKey builds its key from the same message type that onReceive checks.
 */
package com.didi.sdk.foundation.push.didi.api

import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.core.NetRequestType
import com.didi.sdk.foundation.push.PushConfig2
import com.didi.sdk.foundation.push.PushFlavorConfig
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.protobuf.PushMsg
import com.didi.sdk.push.ByteArrayPushResponse
import com.didi.sdk.push.PushClient
import com.didi.sdk.push.PushKey
import com.didi.sdk.push.PushReceiveListener
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.squareup.wire.Wire

@ServiceProvider(PushReceiveListener::class)
class MsgGateUpload: PushKey, PushReceiveListener<ByteArrayPushResponse> {

    companion object {

        /**
         * Built once on first use and shared by every instance.
         */
        private val sWire: Wire by lazy { Wire() }

        private const val MSG_ARRIVED_PASS = 3 // Gate接收成功状态
    }

    override fun onReceive(response: ByteArrayPushResponse) {
        // Pushes of any other message type are ignored.
        if (response.msgType == MsgType.kMsgTypeAppPushMessageReq.value) {
            // 解析推送消息，取出 p_id 回传
            runCatching {
                // A decode failure is caught and becomes null, so malformed payloads and messages
                // without a p_id upload nothing.
                sWire.parseFrom(response.originData, PushMsg::class.java)
            }.getOrNull()
                ?.takeIf { it.p_id != null }
                ?.also { pushMsg -> this.uploadPushId(pushMsg.p_id.toString()) }
        }
    }

    private fun uploadPushId(pid: String) {
        // The null second argument means no callback, so the response and any failure go
        // unobserved.
        NetClient.getInstance().execute(
            NetRequest.Builder()
                .method(NetRequestType.GET)
                .host(NetClient.getHost(PushConfig2.serverHost))
                .path("/server/msgmonitor/update")
                .params(
                    PushFlavorConfig.resolvePushIdUploadParams(
                        mutableMapOf(
                            "p_id" to pid,
                            "state" to MSG_ARRIVED_PASS,
                            "token" to PushClient.getClient().option.token
                        )
                    )
                )
                .build(),
            null
        )
    }

    override fun generateKey(): Long {
        return PushKey.Creator.createPushMsgKey(MsgType.kMsgTypeAppPushMessageReq.value)
            .generateKey()
    }
}
