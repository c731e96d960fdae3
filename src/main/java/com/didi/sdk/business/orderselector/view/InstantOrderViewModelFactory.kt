/*
 * Maps a tab type to the object that takes the activity's touches. The when covers every
 * OrderTabType with no else branch, so a new tab type needs its own branch here.
 */
package com.didi.sdk.business.orderselector.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.sdk.business.orderselector.constants.OrderTabType
import com.didi.sdk.business.orderselector.view.instant_list.InstantOrderListViewModel

/**
 * Gives the page-wide view model of a tab, the one its list fragment shares through the activity;
 * a tab without one gets null.
 */
class InstantOrderViewModelFactory {

    fun create(type: OrderTabType, activity: FragmentActivity): OrderSelectorActivity.ViewTouchEventDispatcher? {
        return when (type) {
            // ViewModelProvider keyed on the activity hands back the same instance for that
            // activity on every call.
            OrderTabType.HH_SELECTOR -> ViewModelProvider(activity).get(InstantOrderListViewModel::class.java)
        }
    }
}
