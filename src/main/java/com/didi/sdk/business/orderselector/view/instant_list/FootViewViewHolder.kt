/*
 * Binds the list footer by making it visible and wiring its refresh button to the click listener
 * supplied at bind time.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.view.View

import com.didi.sdk.business.orderselector.R
import com.didi.sdk.tools.widgets.KfTextView

class FootViewViewHolder(val view: View) : BaseRecyclerViewHolder(view) {

    /**
     * Looked up once per holder and reused on every bind.
     */
    private val refreshBtn = view.findViewById<KfTextView>(R.id.refreshTipsBtn)

    override fun bind(itemData: InstantOrderListAdapter.Data, position: Int, listener: View.OnClickListener) {
        // Set on every bind, so a recycled footer that was hidden shows again.
        view.visibility = View.VISIBLE
        refreshBtn.setOnClickListener(listener)
    }
}
