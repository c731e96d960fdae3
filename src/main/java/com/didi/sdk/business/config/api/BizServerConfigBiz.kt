/*
 * Sends a configuration request to the given API path on a background task, with a fixed version,
 * fixed platform values and the driver's phone number as parameters. doGetConfig hands the work to
 * TaskRunner, and the task sends the request through the shared NetClient instance. The optional
 * callback receives the String response on the thread type set in the companion.
 */
package com.didi.sdk.business.config.api

import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.tools.utils.ThreadUtils.TaskRunner
import com.didichuxing.foundation.rpc.annotation.ThreadType

/**
 * 数据后台服务，结构化配置接口封装(通用业务线处理逻辑)
 */
class BizServerConfigBiz {
    companion object {
        /**
         * Every request built here asks for its callback on this thread type, so callback code
         * must not assume it runs on the caller's thread.
         */
        private val CALLBACK_THREAD_TYPE = ThreadType.WORKER
        /**
         * 默认版本
         */
        private const val DEFAULT_CONFIG_VERSION = "0.1"
        /**
         * app类型(安卓)
         */
        private const val APP_TYPE_ANDROID = 1
        /**
         * app类型(iOS)
         */
        private const val APP_TYPE_IOS = 2
        @JvmOverloads
        fun doGetConfig(apiName: String, callback: NetRequestCallback<String>? = null) {
            // The request is built inside the task, so the phone number is read when the task
            // runs, and doGetConfig returns before any network work.
            TaskRunner.execute {
                // apiName is used as the URL as given. Both apptype and ostype carry 1, the
                // Android value.
                NetClient.getInstance().execute(
                    NetRequest.Builder()
                        .url(apiName)
                        .param(
                            "version",
                            DEFAULT_CONFIG_VERSION
                        )
                        .param("apptype", APP_TYPE_ANDROID)
                        .param("ostype", APP_TYPE_ANDROID)
                        .param(
                            "phone",
                            DriverInfoService.getInstance().phone
                        )
                        .callbackThreadType(
                            CALLBACK_THREAD_TYPE
                        )
                        .build(), callback
                )
            }
        }
    }

}
