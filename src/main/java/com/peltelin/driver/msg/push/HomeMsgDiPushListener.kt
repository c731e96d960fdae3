/*
 * Handles pushes whose payload is one home message; each subclass only names its payload type. The
 * JSON payload is parsed as a HomeMsg and given to MsgHelper.handleReceived, which stores and
 * handles it.
 */
package com.peltelin.driver.msg.push

import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.push.didi.listener.base.HhAbsNormalDiPushListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.peltelin.driver.msg.MsgHelper
import com.peltelin.driver.msg.db.HomeMsg
import org.json.JSONObject

/**
 * A message pushed on its own payload type (order, system, notice messages): the JSON payload is a
 * home message, stored and handled like the others through MsgHelper. A payload that does not
 * parse is dropped.
 */
abstract class HomeMsgDiPushListener : HhAbsNormalDiPushListener() {

    override fun onReceive(data: JSONObject?) {
        // A null payload is ignored.
        data ?: return
        try {
            // The payload is turned back into a string for Gson to parse.
            MsgHelper.handleReceived(Gson().fromJson(data.toString(), HomeMsg::class.java))
        } catch (e: JsonSyntaxException) {
            LogService.getInstance().error("HomeMsg", "Failed to parse data. ", e)
        }
    }
}
