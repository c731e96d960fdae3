package com.peltelin.driver.splash.api

import android.net.Uri
import android.text.TextUtils
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallbackAdapter
import com.didi.sdk.foundation.net.core.NetRequestType
import com.didi.sdk.tools.utils.StringUtils
import com.didi.sdk.tools.utils.SystemProperty
import com.didi.sdk.tools.utils.TaskRunner

/**
 * Fires tracking URLs as fire-and-forget GET requests; responses and failures are ignored.
 */
object AdTrackHelper {

    private const val RESOURCE_HOST = "adtrack.example"

    private fun doSendAdReq(reqUrl: String) {
        // Requests are built and sent off the calling thread, one task per URL.
        TaskRunner.execute {
            val builder: NetRequest.Builder = NetRequest.Builder()
            if (isAddTimePram(reqUrl)) {
                builder.addParam("st", SystemProperty.currentTimeMillis())
            }
            val target: NetRequest =
                builder.url(reqUrl).method(NetRequestType.GET).setEnableCache(false)
                    .setEnableRetry(false).build()
            NetClient.getInstance().send(target, NetRequestCallbackAdapter())
        }
    }

    // Only requests to the tracking host get the timestamp parameter
    private fun isAddTimePram(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri != null && !TextUtils.isEmpty(uri.host) && RESOURCE_HOST == uri.host
    }

    /**
     * A null or empty list sends nothing; empty entries are skipped, duplicates are sent each
     * time.
     */
    fun doSendReq(tracks: ArrayList<String>?) {
        if (tracks != null && tracks.size > 0) {
            for (url in tracks) {
                if (!StringUtils.isEmpty(url)) {
                    doSendAdReq(url)
                }
            }
        }
    }
}
