/*
 * Fills one row with an item's title and its content.
 */
package com.didi.sdk.business.orderselector.view.timefence

import android.view.View
import android.widget.TextView
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo
import com.didi.sdk.tools.widgets.adapterview.BaseViewHolder

/** A row of the block page's advantage list: the advantage's title and text. */
class AdvantageItemViewHolder(view: View) : BaseViewHolder<OrderSelectorDisableInfo.AdvantageInfo.Item>(view) {

    /**
     * Looks up both text views on every bind, so the row keeps no view references of its own.
     */
    override fun bind(item: OrderSelectorDisableInfo.AdvantageInfo.Item) {
        itemView.findViewById<TextView>(R.id.advantageTitleView).text = item.title
        itemView.findViewById<TextView>(R.id.advantageContentView).text = item.content
    }
}
