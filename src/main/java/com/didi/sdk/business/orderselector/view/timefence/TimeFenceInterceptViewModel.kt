/*
 * Holds the disallow info for the time-fence intercept page and, while the page is closed, counts
 * down the time left so observers learn when the wait ends. setupWith reads the info from the
 * fragment's arguments, publishes it through pageInfo and starts a Timer if time remains after the
 * offset correction. When the timer finishes, the listener sets pageInfo to null. onCleared
 * cancels any running timer along with the ViewModel.
 */
package com.didi.sdk.business.orderselector.view.timefence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.didi.sdk.business.orderselector.constants.OpenStatus
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo
import com.didi.sdk.business.orderselector.time.TimeFenceOffset
import com.didi.sdk.business.orderselector.view.instant_list.CountDownListener
import com.didi.sdk.business.orderselector.view.instant_list.Timer
import com.didi.sdk.tools.utils.TimerCount

class TimeFenceInterceptViewModel: ViewModel() {

    private val _pageInfo = MutableLiveData<OrderSelectorDisableInfo>()
    val pageInfo: LiveData<OrderSelectorDisableInfo> = _pageInfo

    /**
     * Kept so onCleared and a restart can cancel the running countdown.
     */
    private var _disallowTimer: TimerCount? = null
    fun setupWith(page: TimeFenceInterceptFragment) {
        page.arguments?.run {
            getParcelable<OrderSelectorDisableInfo>("disallowInfo")?.apply {
                _pageInfo.value = this
                // The info is published for any status; only a CLOSED page with positive time left
                // starts a countdown.
                if (this.openStatus == OpenStatus.CLOSED.code) {
                    // For example, 120 seconds left with an offset of 30 starts a 90-second timer;
                    // an offset of 150 gives -30, and no timer starts.
                    this.headerInfo
                        ?.takeIf { it.timeLeftInSeconds > 0 }
                        ?.apply {
                            // remaining time corrected by the shared time offset
                            (timeLeftInSeconds - TimeFenceOffset.offset)
                                .takeIf { it > 0 }
                                ?.apply { startDisallowCountDown(this) }
                        }
                }
            }
        }
    }

    override fun onCleared() {
        stopDisallowCountDown()
        super.onCleared()
    }

    private val _disallowTimeCountListener = object : CountDownListener() {
        override fun onFinish() {
            // Null tells observers the disallow period has ended.
            _pageInfo.value = null
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    private fun startDisallowCountDown(timeLeftInSeconds: Long) {
        // Cancels any earlier timer first, so a repeated setupWith never leaves two timers firing.
        stopDisallowCountDown()

        _disallowTimer =
            Timer(
                timeLeftInSeconds,
                _disallowTimeCountListener
            ).apply {
                start()
            }
    }

    private fun stopDisallowCountDown() = run {
        _disallowTimer?.cancel()
    }

}
