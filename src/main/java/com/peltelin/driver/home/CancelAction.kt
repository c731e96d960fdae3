/*
 * Cancels a handler's work at most once per cancelled flag: it marks the handler cancelled, drops
 * its callback, then asks the shared request manager to cancel each of its four requests.
 */
package com.peltelin.driver.home

import com.didi.sdk.foundation.net.RequestManager

/** 取消所有正在进行的请求 */
private class CancelAction(private val handler: HomeRepository.RequestHandler) : () -> Unit {

    override fun invoke() {
        // Once the flag is set, later calls return without cancelling anything again.
        if (!handler.cancelled.get()) {
            handler.cancelled.set(true)
            // The callback is cleared before the requests are cancelled, so the handler holds no
            // callback to report through afterwards.
            handler.callback = null
            RequestManager.getInstance().cancel(handler.headerInfoRequest())

            RequestManager.getInstance().cancel(handler.locInfoRequest())

            RequestManager.getInstance().cancel(handler.hotMapRequest())

            RequestManager.getInstance().cancel(handler.rewardInfoRequest())
        }
    }

}
