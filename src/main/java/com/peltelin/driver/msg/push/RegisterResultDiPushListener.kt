/*
 * Takes register-result push payloads, passes the JSON text to RegisterResultHomeMsg.parse and
 * delivers any resulting message to MsgHelper.handleReceived. Null payloads are ignored.
 */
package com.peltelin.driver.msg.push

import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.push.didi.listener.HhRegisterResultDiPushListener
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didichuxing.foundation.registry.annotation.PushListenerRegistration
import com.peltelin.driver.msg.MsgHelper
import com.peltelin.driver.msg.model.RegisterResultHomeMsg
import org.json.JSONObject

@PushListenerRegistration(
        listener = DiPushListener::class
)
class RegisterResultDiPushListener: HhRegisterResultDiPushListener() {

    override fun onReceive(data: JSONObject?) {
        if (data == null) {
            return
        }

        var msg: RegisterResultHomeMsg? = null
        // Any exception from parsing is logged and swallowed; msg stays null and the handler is
        // skipped.
        try {
            msg = RegisterResultHomeMsg.parse(data.toString())
        } catch (e: Exception) {
            LogService.getInstance().error("Failed to parse RegisterBroadcastCardEntity.", e)
        }

        if (msg != null) {
            MsgHelper.handleReceived(msg)
        }
    }

}
