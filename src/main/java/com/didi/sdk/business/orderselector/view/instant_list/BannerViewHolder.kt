/*
 * Binds a banner row by handing the row's data, cast to a list of banner infos, to the banner
 * view.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.view.View

import com.didi.sdk.business.orderselector.model.InstantOrderListResponse
import com.didi.sdk.business.orderselector.view.widgets.OrderSelectorBannerView

class BannerViewHolder(val view: View) : BaseRecyclerViewHolder(view) {

    override fun bind(itemData: InstantOrderListAdapter.Data, position: Int, listener: View.OnClickListener) {
        (view as OrderSelectorBannerView).setData(itemData.data as List<InstantOrderListResponse.ExtraInfo.BannerInfo>?)
    }
}
