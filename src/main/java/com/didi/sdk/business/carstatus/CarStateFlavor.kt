/*
 * Turns the server's reply to the online-status query into local state. It either sends a forced
 * offline request, or sets the online flag, a matching status code and a broadcast that carries
 * the record-permission flag.
 */
package com.didi.sdk.business.carstatus

import com.didi.sdk.business.api.StatusManager
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.foundation.tools.BroadcastHelper

class CarStateFlavor {
    companion object {
        /**
         * 处理查询是否为出车状态的response回调
         */
        @JvmStatic
        fun handleGetOnlineResponse(resp: OnlineStateServiceProvider.GetOnlineStatusResponse?): Any? {
            // Yields null unless resp exists, errno is 0 and data is non-null; otherwise it yields
            // the value of whichever branch runs.
            return resp?.takeIf { it.errno == 0 }?.data?.run {
                val statusManager = CarStatusManager.getInstance()
                if (needOffline == 1) { //需要强制收车
                    statusManager.sendOffRequest(false, 3, 99, true, false, false)
                } else {
                    statusManager.setOnline(isOnline == 1)
                    // Reads online back after setOnline, so status 9999 follows isOnline == 1 and
                    // 10000 follows any other value, including 0.
                    StatusManager.getInstance().setStatus(if (statusManager.online) 9999 else 10000)

                    val action =
                        if (statusManager.online) "action_start_off_success" else "action_car_status_off"
                    BroadcastHelper.sendBroadcast(action, { intent ->
                        intent.putExtra("recordProtocolFlag", isRecordPermission)
                    })
                }
            }
        }
    }
}
