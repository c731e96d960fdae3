/*
 * Row holders subclass this and fill their row in bind, which gets the row's data, its position
 * and a click listener.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the hall's list, bound to its item; its buttons report to the adapter's listener.
 */
abstract class BaseRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(itemData: InstantOrderListAdapter.Data, position: Int, listener: View.OnClickListener)
}
