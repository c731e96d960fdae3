/*
 * Contract for reporting whether signing succeeded, together with the channel id.
 */
package com.didi.payment.sign.sdk.open.callback

interface SignResultListener {

    /**
     * 签约结果回调，成功或失败
     */
    fun onSignResult(isSuccess: Boolean, channelId: Int)
}
