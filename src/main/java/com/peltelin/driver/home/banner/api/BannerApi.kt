/*
 * Posts one request for the launch pop-up's banners and reduces the reply to its banner list.
 * Success with errno 0 gives the callback the homeBanner list, or an empty list when data or
 * homeBanner is missing. A null reply, any other errno, and a network failure all go to
 * onReceiveError.
 */
package com.peltelin.driver.home.banner.api

import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetCallback
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.core.NetRequestType
import com.peltelin.driver.splash.model.AdResponse
import com.peltelin.driver.splash.model.BannerResponse

/**
 * Asks the app's server for the launch pop-up's banners: the extra-window resource "d_swan_popup"
 * (the start page's ads are the same request's "d_swan_startpage"), read as [AdResponse]. It is
 * built here, not by AdFetcher, as it carries whether this is the first launch.
 */
object BannerApi {

    private const val RESOURCE = "d_swan_popup"

    fun requestBanner(isFirstLaunch: Boolean, callback: NetRequestCallback<ArrayList<BannerResponse.BannerInfo>>) {
        val request = NetRequest.Builder()
            .setPath("dGetExtraWindowInfo/index")
            .setRequestType(NetRequestType.POST)
            .addParam("resource_name", RESOURCE)
            .addParam("is_first_launch", if (isFirstLaunch) 1 else 0)
            .build()
        NetClient.getInstance().sendRequest(request,
            object : NetCallback<AdResponse> {
                override fun onSuccess(s: String?, response: AdResponse?) {
                    // A reply that arrives but carries a nonzero errno counts as an error; with
                    // errno 1, onReceiveError gets the reply itself.
                    if (response == null || response.errno != 0) {
                        // A null reply is replaced by a new BaseNetResponse, so this branch never
                        // passes null to the error callback.
                        callback.onReceiveError(s, response ?: BaseNetResponse())
                    } else {
                        callback.onReceiveResponse(s, response.data?.homeBanner ?: ArrayList())
                    }
                }

                override fun onFailure(s: String?, response: BaseNetResponse?) {
                    callback.onReceiveError(s, response)
                }
            })
    }
}
