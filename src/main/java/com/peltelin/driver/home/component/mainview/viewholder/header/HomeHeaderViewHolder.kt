/*
 * Renders the home list's header row around a HomeHeaderContainerView that build creates in code
 * instead of inflating. bind forwards a full HeaderInfo to that view only for a type 0 item
 * carrying HeaderInfo data. bindPartial passes a map of changed values straight through for
 * partial refreshes.
 */
package com.peltelin.driver.home.component.mainview.viewholder.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.sdk.business.api.AppInfoService
import com.peltelin.driver.home.component.mainview.HomeListAdapter
import com.peltelin.driver.home.component.mainview.widgets.header.HomeHeaderContainerView
import com.peltelin.driver.home.model.HomePageInfo

class HomeHeaderViewHolder(itemView: View) : HomeListAdapter.AbsViewHolder(itemView) {
    private val headerView: HomeHeaderContainerView

    companion object {
        fun build(layoutInflater: LayoutInflater, root: ViewGroup): HomeHeaderViewHolder {
            val context = root.context
            val headerContainer = HomeHeaderContainerView(context)
            return HomeHeaderViewHolder(headerContainer)
        }
    }

    init {
        // The cast holds because build always passes a HomeHeaderContainerView; constructing this
        // holder with any other view throws ClassCastException.
        headerView = itemView as HomeHeaderContainerView
    }

    override fun bind(itemData: HomeListAdapter.ItemData, position: Int) {
        if (itemData.type != 0 || itemData.data !is HomePageInfo.HeaderInfo) {
            // A mismatched item type only fails loudly in debug builds
            if (AppInfoService.getInstance().isDebuggable()) {
                throw IllegalStateException("The type(${itemData.type}) mismatch, expect type is 0")
            }
            // In release builds a mismatched item is skipped and the header keeps whatever it
            // showed before.
            return
        }
        headerView.bind(itemData.data as HomePageInfo.HeaderInfo)
    }

    override fun bindPartial(payloads: Map<String, Any?>) {
        headerView.bindPartial(payloads)
    }
}
