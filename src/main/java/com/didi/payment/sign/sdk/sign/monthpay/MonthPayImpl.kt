/*
 * Signing channel that hands off to HebeManager's free-password flow and then confirms the outcome
 * through inherited BasePayImpl hooks. sign stores the callback and sets needPoll before it starts
 * the flow. A success from the flow calls onPayResult. The next onActivityResume consumes needPoll
 * once and calls pollResult.
 */
package com.didi.payment.sign.sdk.sign.monthpay

import android.app.Activity
import android.content.Context

import com.didi.payment.sign.sdk.open.callback.SignCallback
import com.didi.payment.sign.sdk.open.param.SignParam
import com.didi.payment.sign.sdk.sign.BasePayImpl
import com.didi.payment.sign.sdk.sign.ISignChannel
import com.xiaojukeji.finance.hebe.HebeManager
import com.xiaojukeji.finance.hebe.IHebeCallBack

class MonthPayImpl(context: Context?) : BasePayImpl(context), ISignChannel {
    init {
        // Assigned in the initializer, so the inherited resultCode holds this value before any
        // sign call.
        resultCode = 408
    }

    override fun sign(param: SignParam, callback: SignCallback) {
        this.signCallback = callback
        needPoll = true
        val hebe =
            HebeManager.getInstance()
        hebe.startFreePwd(
            context as Activity,
            object : IHebeCallBack.FreePwdCallBack {
                override fun onSuccess() {
                    onPayResult()
                }

                override fun onFailure() {

                }

                override fun onCancel() {

                }
            })
    }

    private var needPoll = false

    override fun onActivityResume() {
        if (needPoll) {
            // Cleared before polling, so later resumes skip polling until sign sets the flag
            // again.
            needPoll = false
            pollResult()
        }
    }

    override fun onActivityResult(resultCode: Int) {

    }

    override val isInstalled: Boolean
        get() = true
}
