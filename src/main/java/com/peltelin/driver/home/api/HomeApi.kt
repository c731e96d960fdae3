/*
 * Sends the home page's four POST requests through NetClient and passes each reply on to the
 * caller's NetRequestCallback. Every request starts from request(path), which fixes the path and
 * the POST type. Each method adds its own parameters, builds the request, and wraps the callback
 * in an anonymous NetCallback whose type argument picks the reply type. The value NetClient
 * returns goes back to the caller unchanged.
 */
package com.peltelin.driver.home.api

import com.didi.sdk.business.api.LocationManager
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetCallback
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.core.NetRequestType
import com.peltelin.driver.home.model.HomeLocNetResponse
import com.peltelin.driver.home.model.HomePopInfo
import com.peltelin.driver.home.model.HomeRewardInfo
import com.peltelin.driver.home.model.NIndexMenuResponse

/**
 * The home page's requests to the app's server. Each returns the tag that NetClient.cancel takes;
 * each reply is read as the type its callback object declares.
 */
object HomeApi {

    /**
     * is_refresh is sent as 1 for true and 0 for false; requestIndexMenu(true, cb) posts
     * is_refresh=1.
     */
    fun requestIndexMenu(isRefresh: Boolean, callback: NetRequestCallback<NIndexMenuResponse>): Any? =
        NetClient.getInstance().sendRequest(
            request("dIndexMenu/index").addParam("is_refresh", if (isRefresh) 1 else 0).build(),
            object : NetCallback<NIndexMenuResponse> {
                // Success and failure pass through unchanged, so a null parsed reply reaches the
                // callback as null.
                override fun onSuccess(s: String?, t: NIndexMenuResponse?) = callback.onReceiveResponse(s, t)
                override fun onFailure(s: String?, r: BaseNetResponse?) = callback.onReceiveError(s, r)
            })

    fun requestHotMap(callback: NetRequestCallback<HomePopInfo>): Any? =
        NetClient.getInstance().sendRequest(request("dGetHotMapInfo/index").build(),
            object : NetCallback<HomePopInfo> {
                override fun onSuccess(s: String?, t: HomePopInfo?) = callback.onReceiveResponse(s, t)
                override fun onFailure(s: String?, r: BaseNetResponse?) = callback.onReceiveError(s, r)
            })

    fun requestReward(callback: NetRequestCallback<HomeRewardInfo>): Any? =
        NetClient.getInstance().sendRequest(request("dGetRewardInfo/index").build(),
            object : NetCallback<HomeRewardInfo> {
                override fun onSuccess(s: String?, t: HomeRewardInfo?) = callback.onReceiveResponse(s, t)
                override fun onFailure(s: String?, r: BaseNetResponse?) = callback.onReceiveError(s, r)
            })

    fun requestLocInfo(callback: NetRequestCallback<HomeLocNetResponse>): Any? =
        NetClient.getInstance().sendRequest(request("dGeoReverse/index").apply {
            // the last fix, as the location service's own request sends it
            LocationManager.getInstance().getLastLocation()?.let {
                addParam("lat", it.latitude)
                addParam("lng", it.longitude)
            }
        }.build(),
            object : NetCallback<HomeLocNetResponse> {
                override fun onSuccess(s: String?, t: HomeLocNetResponse?) = callback.onReceiveResponse(s, t)
                override fun onFailure(s: String?, r: BaseNetResponse?) = callback.onReceiveError(s, r)
            })

    /**
     * Returns the unbuilt Builder so each caller can add parameters before build().
     */
    private fun request(path: String) = NetRequest.Builder().setPath(path).setRequestType(NetRequestType.POST)
}
