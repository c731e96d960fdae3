/*
 * Restores work when the app comes to the foreground. When the state is 1, it waits one second and
 * then checks two cases in turn. If there is a serving order whose serving page is not on top, it
 * reopens that page. Otherwise, if the cached broadcast order is recoverable and the top activity
 * passes the manager's filter, it restores that order. Any other state is only logged.
 */
package com.didi.sdk.business.broadorder

import com.didi.sdk.business.api.ForegroundEvents
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.PageRules
import com.didi.sdk.business.api.serving.OrderServingService
import com.didi.sdk.tools.utils.ThreadUtil

/**
 * 应用切换到前台时, 恢复服务中订单或广播单
 */
class BroadOrderRecovery : ForegroundEvents.Listener {

    override fun onForegroundStateChanged(state: Int) {
        // 1 表示应用切换到前台
        if (state == 1) {
            LogService.getInstance().log(TAG, "onAppStatChanged to ACTIVE")

            // The one-second delay means the order, serving flags and top activity are read after
            // the switch has settled, not at the moment of the callback.
            ThreadUtil.postDelayed({
                val servingService = OrderServingService.getInstance()
                val order = servingService.currentOrder
                // 有服务中订单且服务页未展示时, 恢复服务页
                if (order.orderId != null && servingService.isServing && !servingService.isServingPage(ContextProviderService.getInstance().topActivity)) {
                    servingService.navigator.open(order.orderId, false, null)
                } else {
                    // 否则广播单可恢复且当前页面未被排除时, 恢复广播单
                    val manager = BroadOrderManager.getInstance()
                    // This is reached whenever any of the three serving checks fails, including
                    // when orderId is null.
                    if (manager.isOrderRecoverable &&
                        manager.filterActivity(ContextProviderService.getInstance().topActivity)
                    ) {
                        manager.restoreOrder(manager.broadOrderCache.order)
                    }
                }
            }, 1000L)

        } else {
            LogService.getInstance().log(TAG, "onAppStatChanged to INACTIVE")
        }
    }

    companion object {
        private const val TAG = "BroadOrderRecovery"
    }
}
