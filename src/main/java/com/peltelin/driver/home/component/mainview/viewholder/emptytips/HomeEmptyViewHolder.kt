/*
 * Supplies the placeholder row the home list shows when there is nothing else to list; it has no
 * views to fill, so bind intentionally does nothing.
 */
package com.peltelin.driver.home.component.mainview.viewholder.emptytips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.peltelin.driver.R
import com.peltelin.driver.home.component.mainview.HomeListAdapter

/**
 * 列表空ViewHolder
 */
class HomeEmptyViewHolder(itemView: View) : HomeListAdapter.AbsViewHolder(itemView) {
    companion object {
        fun build(layoutInflater: LayoutInflater, root: ViewGroup): HomeEmptyViewHolder {
            // Passing false inflates with root's layout params but leaves attaching the view to
            // the list.
            val view = layoutInflater.inflate(R.layout.layout_home_empty_view, root, false)
            return HomeEmptyViewHolder(view)
        }
    }

    override fun bind(itemData: HomeListAdapter.ItemData, position: Int) {
        // The empty placeholder has no data to show
    }
}
