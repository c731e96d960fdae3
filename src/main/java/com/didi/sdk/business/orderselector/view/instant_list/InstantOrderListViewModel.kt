package com.didi.sdk.business.orderselector.view.instant_list

import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import com.didi.sdk.business.orderselector.view.OrderSelectorActivity

/**
 * The instant-order tab's state, kept for the life of the order hall page. It holds the driver's
 * last touch on the page (where and when the finger went down), which a grab reports with the order.
 */
class InstantOrderListViewModel : ViewModel(), OrderSelectorActivity.ViewTouchEventDispatcher {

    var lastTouch: MotionEvent? = null
        private set

    override fun dispatchTouchEvent(event: MotionEvent) {
        lastTouch?.recycle()
        lastTouch = MotionEvent.obtain(event)
    }

    override fun onCleared() {
        lastTouch?.recycle()
        lastTouch = null
    }
}
