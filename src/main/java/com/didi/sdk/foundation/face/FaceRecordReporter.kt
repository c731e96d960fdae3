/*
 * Sends each face check result to the server as one POST per report call, and the reply goes to
 * the caller's callback. The driver's access token is read at call time, so a refreshed token is
 * used. onTokenInvalid makes no request: it only records a tracking event keyed by the same biz
 * code and session id. The object keeps no state between calls, so a caller that wants both the
 * record and the event must call both methods.
 */
package com.didi.sdk.foundation.face

import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.EventTracker
import com.didi.sdk.business.api.FaceServiceProvider.Result as UserFaceVerifyResult
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.core.NetRequestType

/**
 * The record of the driver's face checks: each result goes to the app's server, and a check that
 * ended on an invalid user token is also tracked as an event.
 */
internal object FaceRecordReporter {

    /**
     * Passed as the request url on every report.
     */
    private const val PATH = "dFaceRecord/index"

    fun report(bizCode: Int, sessionId: String?, result: UserFaceVerifyResult, callback: NetRequestCallback<BaseNetResponse>) {
        NetClient.getInstance().sendRequest(NetRequest.Builder()
                .url(PATH)
                .method(NetRequestType.POST)
                .token(DriverInfoService.getInstance().accessToken)
                .param("biz_code", bizCode)
                .param("session_id", sessionId)
                .param("result_code", result.resultCode)
                .param("sub_code", result.subCode)
                .param("message", result.message)
                .build(), callback)
    }

    fun onTokenInvalid(bizCode: Int, sessionId: String?) {
        EventTracker.getInstance().trackEvent("face_token_invalid", mapOf("biz_code" to bizCode, "session_id" to sessionId))
    }
}
