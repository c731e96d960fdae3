/*
 * Takes marketing push payloads, turns each JSON object back into text and maps it to a HomeMsg
 * with Gson. It then stamps the message with the current driver's uid and hands it to
 * MsgHelper.handleReceived. A null payload or a null parse result delivers nothing.
 */
package com.peltelin.driver.msg.push

import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.push.didi.listener.HhMarketingMsgDiPushListener
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didichuxing.foundation.registry.annotation.PushListenerRegistration
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.peltelin.driver.msg.MsgHelper
import com.peltelin.driver.msg.db.HomeMsg
import org.json.JSONObject

@PushListenerRegistration(
        listener = DiPushListener::class
)
class MarketingMsgDiPushListener : HhMarketingMsgDiPushListener() {

    override fun onReceive(data: JSONObject?) {
        data?.let {
            parse(data.toString())?.let {
                MsgHelper.handleReceived(it)
            }
        }
    }

    /**
     * Only JsonSyntaxException is caught and logged, so other exceptions reach the caller. The uid
     * is read from DriverInfoService at parse time and overwrites whatever mUid Gson set.
     */
    fun parse(dataObj: String?) : HomeMsg? {
        var msg: HomeMsg? = null
        try {
            msg = Gson().fromJson(dataObj, HomeMsg::class.java)
        } catch (e: JsonSyntaxException) {
            LogService.getInstance().error("HomeMsg", "Failed to parse data. ", e)
        }

        if (msg != null) {
            msg.mUid = DriverInfoService.getInstance().uid
        }
        return msg
    }

}
