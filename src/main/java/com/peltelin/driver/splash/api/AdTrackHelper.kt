/*
 * Sends tracking URLs as fire-and-forget GET requests, one background task per URL. doSendReq does
 * nothing for a null or empty list, skips empty entries, and passes each remaining URL to
 * doSendAdReq. Only URLs whose host equals RESOURCE_HOST get an extra "st" parameter carrying the
 * current time in milliseconds.
 */
package com.peltelin.driver.splash.api

import android.net.Uri
import android.text.TextUtils
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetCallback
import com.didi.sdk.foundation.net.core.NetRequestType
import com.didi.sdk.tools.utils.TextUtil
import com.didi.sdk.tools.utils.ThreadUtils

object AdTrackHelper {

    private const val RESOURCE_HOST = "adtrack.example"

    private fun doSendAdReq(reqUrl: String) {
        ThreadUtils.runInBackground {
            val builder: NetRequest.Builder = NetRequest.Builder()
            if (isAddTimePram(reqUrl)) {
                builder.addParam("st", System.currentTimeMillis())
            }
            val target: NetRequest =
                builder.setPath(reqUrl).setRequestType(NetRequestType.GET).build()
            NetClient.getInstance().sendRequest(target, object : NetCallback<BaseNetResponse> {
                // Both callbacks are empty, so results are neither retried nor reported.
                override fun onSuccess(s: String?, t: BaseNetResponse?) {}
                override fun onFailure(s: String?, r: BaseNetResponse?) {}
            })
        }
    }

    // Only requests to the tracking host get the timestamp parameter
    private fun isAddTimePram(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri != null && !TextUtils.isEmpty(uri.host) && RESOURCE_HOST == uri.host
    }

    /**
     * A URL listed twice is requested twice, because the list is not deduplicated.
     */
    fun doSendReq(tracks: ArrayList<String>?) {
        if (tracks != null && tracks.size > 0) {
            for (url in tracks) {
                if (!TextUtil.isEmpty(url)) {
                    doSendAdReq(url)
                }
            }
        }
    }
}
