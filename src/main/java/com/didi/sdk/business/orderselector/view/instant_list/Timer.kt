package com.didi.sdk.business.orderselector.view.instant_list

import com.didi.sdk.tools.utils.TimerCount

// Counts down the given number of seconds, ticking once per second.
class Timer(durationInSecond: Long, listener: CountDownListener?) : TimerCount(durationInSecond * 1000, 1000, listener) {

    fun reStart() {
        // Cancelling first keeps a restart from running two countdowns at once; the countdown
        // begins again from the full duration.
        cancel()
        start()
    }
}
