/*
 * Fetches marketing content and sign-success dialog data from one RPC endpoint and parses each
 * reply with Gson into its own response type. Both request methods add fixed event and location
 * entries to the caller's map and send it through the lazily built service. Each invokes its
 * callback only when the parsed reply is non-null and its errNo is 0. A null map sends nothing, so
 * the callback never runs.
 */
package com.didi.payment.sign.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.didi.payment.sign.server.SignMarketingService
import com.didi.payment.sign.server.bean.SignMarketingResponse
import com.didi.payment.sign.server.bean.SignSucDialogResponse
import com.didi.payment.sign.utils.LogUtil
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.google.gson.Gson

import java.io.IOException

class SignMarketingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built on the first read of mService, so the RPC factory is created only when the first
     * request is sent.
     */
    private val mServiceLazy = lazy {
        RpcServiceFactory(getApplication<Application>() as Context)
            .newRpcService(SignMarketingService::class.java, "https://api.payment.example")
    }

    private val mGsonLazy = lazy {
        Gson()
    }

    fun requestSignMarketingInfo(
        requestParams: HashMap<String, Any?>?,
        callback: (SignMarketingResponse) -> Unit
    ) {
        if (requestParams != null) {
            // Writes into the caller's own map, overwriting any event or location values already
            // in it.
            requestParams["event"] = "show_content"
            requestParams["location"] = "payment"
            mService.getSignMarketingData(
                requestParams,
                object : RpcService.Callback<String> {
                    override fun onSuccess(response: String) {
                        handleResponse(response)
                    }

                    private fun handleResponse(response: String) {
                        try {
                            val res = mGson.fromJson(response, SignMarketingResponse::class.java)
                            // A reply with any nonzero errNo, or one that parses to null, is
                            // dropped without a callback. A JSON parse error is caught and
                            // printed.
                            if (res != null && res.errNo == 0) {
                                // 业务数据存在
                                callback.invoke(res)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(e: IOException?) {

                    }
                })
        }
    }

    fun requestSignSuccessDialog(
        requestParams: HashMap<String, Any?>?,
        callback: (SignSucDialogResponse) -> Unit
    ) {
        if (requestParams != null) {
            // Same endpoint and map handling as requestSignMarketingInfo; only the event value and
            // the parsed type differ.
            requestParams["event"] = "sign_result"
            requestParams["location"] = "payment"
            mService.getSignMarketingData(
                requestParams,
                object : RpcService.Callback<String> {
                    override fun onSuccess(response: String) {
                        handleResponse(response)
                    }

                    private fun handleResponse(response: String) {
                        LogUtil.d("SignListActivity", "requestSignSuccessDialog suc")
                        try {
                            val res = mGson.fromJson(response, SignSucDialogResponse::class.java)
                            if (res != null && res.errNo == 0) {
                                // 业务数据存在
                                callback.invoke(res)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(e: IOException?) {

                    }
                })
        }
    }


    /**
     * Reads through the lazy delegate, so every access returns the same service instance.
     */
    private val mService: SignMarketingService
        get() = mServiceLazy.value

    private val mGson: Gson
        get() = mGsonLazy.value
}
