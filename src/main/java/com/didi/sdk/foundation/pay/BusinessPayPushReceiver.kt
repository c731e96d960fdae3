/*
 * Takes the payment push through the DiPushListener registration and only logs it, taking no
 * action on the payment.
 */
package com.didi.sdk.foundation.pay

import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.push.didi.listener.HhPayDiPushListener
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didichuxing.foundation.registry.annotation.PushListenerRegistration
import org.json.JSONObject

/**
 * 支付消息推送：交给支付 SDK。Payment runs in the payment SDK, which the app does not carry
 * (PaymentStateManager), so the payment push is only logged here; the message box's
 * PayMsgDiPushListener tells the pages.
 */
@PushListenerRegistration(
        listener = DiPushListener::class
)
class BusinessPayPushReceiver : HhPayDiPushListener() {

    override fun onReceive(data: JSONObject?) {
        // A null message is written as the text null by the string template, without throwing.
        LogService.getInstance().info("BusinessPayPushReceiver", "pay push (no payment SDK): $data")
    }
}
