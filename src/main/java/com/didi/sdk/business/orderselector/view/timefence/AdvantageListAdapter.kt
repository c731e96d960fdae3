/*
 * Adapter for the advantage list that inflates each row from the advantage item layout and wraps
 * it in an AdvantageItemViewHolder, giving every position the same kind of holder.
 */
package com.didi.sdk.business.orderselector.view.timefence

import android.view.LayoutInflater
import android.view.ViewGroup

import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo
import com.didi.sdk.tools.widgets.adapterview.BaseAdapter
import com.didi.sdk.tools.widgets.adapterview.BaseViewHolder

class AdvantageListAdapter : BaseAdapter<OrderSelectorDisableInfo.AdvantageInfo.Item>() {

    override fun createViewHolder(
        position: Int,
        parent: ViewGroup?
    ): BaseViewHolder<OrderSelectorDisableInfo.AdvantageInfo.Item> {
        // attachToRoot is false, so the row comes back unattached and the parent only supplies
        // layout parameters.
        return AdvantageItemViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_order_selector_advantage_list_item, parent, false)
        )
    }
}
