/*
 * Holds the order selector's default values, timing limits, an error number and two notice
 * strings. The const values are compile-time numbers. The two strings are looked up through
 * DensityUtils when the companion object is initialized.
 */
package com.didi.sdk.business.orderselector.constants

import com.didi.sdk.business.orderselector.R
import com.didi.sdk.foundation.tools.DensityUtils

class OrderSelectorConstants {
    companion object{
        class ErrorNo {
            companion object {
                const val RESPONSE_ILLEGAL_RESERVE_ORDER_DETAIL = 505122
            }
        }

        const val DEFAULT_ORDER_SORT_TYPE = -1
        const val DEFAULT_PAGING_INDEX = 0
        const val DEFAULT_PAGING_SIZE = 10
        const val DEFAULT_SELECTED_PASSING_DEGREE = 0
        const val DEFAULT_SELECTED_TIME_RANGE = 1800
        /**
         * For example, 180 seconds is three minutes between automatic refreshes.
         */
        const val AUTO_REFRESH_DURATION_IN_SECOND = 180L
        const val DEFAULT_DIFF_ON_MODIFY_TIME = 30
        const val CLOSE_ALERT_THRESHOLD_IN_SECOND = 30L
        const val DEFAULT_DISTANCE_LIMIT = 3000
        const val DEFAULT_PASSING_DEGREE_ON_NO_GRAB = 80
        const val GRAB_NOTICE_DURATION_IN_SECONDS = 5
        /**
         * Unlike the const values, this string is read once when the companion is initialized. It
         * then keeps that result.
         */
        val AUTO_REFRESH_DESC = DensityUtils.getString(R.string.auto_refresh_desc)
        val CLOSE_ALERT_DESC = DensityUtils.getString(R.string.order_selector_close_notice_desc)

        const val DEFAULT_RESERVE_TIME = 0L
    }
}
