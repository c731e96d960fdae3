/*
 * Gives each tab a title resource. title reads the string on every get, so it follows the current
 * resources, and name goes out as tab_type.
 */
package com.didi.sdk.business.orderselector.constants

import com.didi.sdk.business.orderselector.R
import com.didi.sdk.foundation.tools.DensityUtils

/**
 * The tabs the order hall can show; each tab's title is read from the app's strings when asked.
 */
enum class OrderTabType(private val titleRes: Int) {
    HH_SELECTOR(R.string.order_selector_tab_instant);

    val title: String
        get() = DensityUtils.getString(titleRes)
}
