/*
 * Takes pay push payloads, passes the JSON text to PaidHomeMsg.parse and delivers any resulting
 * message to MsgHelper.handleReceived. Null payloads are ignored.
 */
package com.peltelin.driver.msg.push

import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.push.didi.listener.HhPayDiPushListener
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didichuxing.foundation.registry.annotation.PushListenerRegistration
import com.peltelin.driver.msg.MsgHelper
import com.peltelin.driver.msg.model.PaidHomeMsg
import org.json.JSONObject

@PushListenerRegistration(
        listener = DiPushListener::class
)
class PayMsgDiPushListener : HhPayDiPushListener() {

    override fun onReceive(data: JSONObject?) {
        if (data == null) {
            return
        }

        var msg: PaidHomeMsg? = null
        // Any exception, not just a syntax error, is logged and swallowed, leaving msg null so
        // nothing is delivered.
        try {
            msg = PaidHomeMsg.parse(data.toString())
        } catch (e: Exception) {
            LogService.getInstance().error("Failed to parse PaidBroadcastCardEntity.", e)
        }

        if (msg != null) {
            MsgHelper.handleReceived(msg)
        }
    }

}
