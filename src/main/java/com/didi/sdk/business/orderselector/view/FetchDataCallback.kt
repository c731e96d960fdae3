/*
 * Every call carries the RequestEnv of the request it reports on, so a receiver can tell a pull, a
 * load-more or a grab apart and react per operation; T is the type of a successful reply.
 */
package com.didi.sdk.business.orderselector.view

import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo
import com.didi.sdk.business.orderselector.model.RequestEnv

/**
 * How a request for the hall's list ended, told to the page with the request's scene.
 */
interface FetchDataCallback<T> {
    fun onFetchStart(reqEnv: RequestEnv)
    fun onFetchCancelled(reqEnv: RequestEnv)
    fun onNetError(reqEnv: RequestEnv)
    fun onFetchFailed(reqEnv: RequestEnv)
    fun onDataReceived(reqEnv: RequestEnv, data: T)
    fun onDisallow(reqEnv: RequestEnv, info: OrderSelectorDisableInfo)
    fun onStartOffIntercept(reqEnv: RequestEnv, response: OnlineStateServiceProvider.SetOnlineStatusResponse)
}
