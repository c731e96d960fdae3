/*
 * Runs a deferred failure report: invoking it passes the holder's request and error to its
 * listener, if one is set.
 */
package com.didi.sdk.foundation.net.biz

import com.didi.sdk.foundation.net.BaseNetResponse

class CallbackFailAction(
    private val holder: CommonRequestCallback,
    private val error: BaseNetResponse?
) : () -> Unit {

    override fun invoke() {
        (holder.listener)?.onFailure(holder.request, error)
    }

}
