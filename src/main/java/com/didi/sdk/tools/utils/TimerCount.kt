/*
 * Forwards a CountDownTimer's remaining time on each tick, and its finish, to a CountDownListener;
 * with a null listener it counts silently. start() and cancel() come from CountDownTimer.
 */
package com.didi.sdk.tools.utils

import android.os.CountDownTimer
import com.didi.sdk.business.orderselector.view.instant_list.CountDownListener

/**
 * A count-down on the main thread that tells its listener each tick and the end.
 */
open class TimerCount(millisInFuture: Long, countDownInterval: Long, private val listener: CountDownListener?) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        listener?.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        listener?.onFinish()
    }
}
