/*
 * A text view whose text the page sets from count-down states: the loading text, a formatted
 * count-down, or nothing.
 */
package com.didi.sdk.business.orderselector.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.didi.sdk.business.orderselector.R

/**
 * The line over the hall's list with its count-downs: the seconds to the next refresh by itself,
 * or to the hall closing, each after its text; or that a refresh is running.
 */
class AutoRefreshCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun showLoading() {
        text = context.getString(R.string.order_selector_refreshing)
    }

    /** [time] is in seconds. */
    fun showAutoRefreshCountDown(time: Long, desc: String) {
        // desc fills the first format argument and time the second; showCloseCountDown uses the
        // same format, so both count-downs look alike.
        text = context.getString(R.string.order_selector_count_down, desc, time)
    }

    fun showCloseCountDown(time: Long, desc: String) {
        text = context.getString(R.string.order_selector_count_down, desc, time)
    }

    fun clear() {
        text = null
    }
}
