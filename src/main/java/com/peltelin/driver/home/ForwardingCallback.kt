/*
 * Wraps an optional callback so each finished home request clears HomeRepository's pending slot,
 * forwards the result, then starts any queued request.
 */
package com.peltelin.driver.home

import com.peltelin.driver.home.model.HomePageInfo

class ForwardingCallback(
    private val callback: HomeRepository.Callback?
) : HomeRepository.Callback {

    override fun onRequestFinish(homePageInfo: HomePageInfo) {
        HomeRepository.setPendingRequest(null)
        callback?.onRequestFinish(homePageInfo)

        // Start the queued request, if any, and track it as the pending one
        if (HomeRepository.getRequest() != null) {
            val pendingRequestInner = HomeRepository.getRequest()!!
            // Clearing the queue slot first stops a later finish from starting this request again.
            HomeRepository.setRequest(null)
            pendingRequestInner.performRequest()
            HomeRepository.setPendingRequest(pendingRequestInner)
        }

    }

}
