/*
 * Starts each request whose flag is set on the handler and counts the started ones in
 * pendingCount. The header, hot-map and reward requests are stored on the handler; when one
 * returns null, its flags are cleared and Unit is stored instead.
 */
package com.peltelin.driver.home

import com.peltelin.driver.sdk.util.CityIdUtil

/** Starts every request whose flag is set; a request that could not be started clears its flags. */
private class PerformRequestAction(private val handler: HomeRepository.RequestHandler) : () -> Unit {

    override fun invoke() {
        // The count restarts at zero on every run, so it covers only requests started by this
        // call.
        handler.pendingCount.set(0)
        // Flags 2 and 4 share one header request: either flag starts it, and a null result clears
        // both.
        if (handler.hasFlag(2) || handler.hasFlag(4)) {
            val headerRequest = handler.requestHeaderInfo()
            handler.headerInfo =
                    if (headerRequest != null) {
                        handler.pendingCount.incrementAndGet()
                        headerRequest
                    } else {
                        handler.resetFlag(2)
                        handler.resetFlag(4)
                        Unit
                    }
        }

        // The city-id lookup reports back through a CityIdCallback that receives this action.
        if (handler.hasFlag(8)) {
            CityIdUtil.getInstance().requestCityId(CityIdCallback(this))
        }

        if (handler.hasFlag(32)) {
            val hotMapRequest = handler.requestHotMapInfo()
            handler.hotMapInfo =
                if (hotMapRequest != null) {
                    handler.pendingCount.incrementAndGet()
                    hotMapRequest
                } else {
                    handler.resetFlag(32)
                    Unit
                }
        }

        if (handler.hasFlag(512)) {
            val rewardRequest = handler.requestRewardInfo()
            handler.rewardInfo =
                    if (rewardRequest != null) {
                        handler.pendingCount.incrementAndGet()
                        rewardRequest
                    } else {
                        handler.resetFlag(512)
                        Unit
                    }
        }

        // The location request is started last, and it is neither stored nor counted.
        if (handler.hasFlag(64)) {
            handler.requestLocInfo()
        }
    }

}
