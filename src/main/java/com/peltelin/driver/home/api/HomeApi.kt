package com.peltelin.driver.home.api

import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.core.NetRequestType
import com.peltelin.driver.home.model.HomeLocNetResponse
import com.peltelin.driver.home.model.HomePopInfo
import com.peltelin.driver.home.model.HomeRewardInfo
import com.peltelin.driver.home.model.NIndexMenuResponse
import java.lang.reflect.Type

/**
 * The home page's requests to the app's server. Each returns the tag that NetClient.cancel takes.
 */
object HomeApi {

    fun requestIndexMenu(isRefresh: Boolean, callback: NetRequestCallback<NIndexMenuResponse>): Any? =
        send("dIndexMenu/index", NIndexMenuResponse::class.java, callback, "is_refresh" to (if (isRefresh) 1 else 0))

    fun requestHotMap(callback: NetRequestCallback<HomePopInfo>): Any? =
        send("dGetHotMapInfo/index", HomePopInfo::class.java, callback)

    fun requestReward(callback: NetRequestCallback<HomeRewardInfo>): Any? =
        send("dGetRewardInfo/index", HomeRewardInfo::class.java, callback)

    fun requestLocInfo(callback: NetRequestCallback<HomeLocNetResponse>): Any? =
        send("dGeoReverse/index", HomeLocNetResponse::class.java, callback)

    private fun <T> send(path: String, type: Type, callback: NetRequestCallback<T>, vararg params: Pair<String, Any>): Any? {
        val builder = NetRequest.Builder().setPath(path).setRequestType(NetRequestType.POST)
        params.forEach { builder.addParam(it.first, it.second) }
        return NetClient.getInstance().sendRequest(builder.build(), type, callback)
    }
}
