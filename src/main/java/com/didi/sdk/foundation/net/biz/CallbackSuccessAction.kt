/*
 * Runs a deferred success report: invoking it hands the holder's request and data to any set
 * listener.
 */
package com.didi.sdk.foundation.net.biz

class CallbackSuccessAction(
    private val holder: CommonRequestCallback,
    private val data: Any?
) : () -> Unit {

    override fun invoke() {
        (holder.listener)?.onSuccess(holder.request, data)
    }

}
