/*
 * Serves a message card that reuses the normal card's layout, binding and click handling
 * unchanged; its card-click override only passes the call to the parent.
 */
package com.peltelin.driver.home.component.mainview.viewholder.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.peltelin.driver.msg.db.HomeMsg

class HomeServeNoticeMsgViewHolder(itemView: View) : HomeNormalMsgViewHolder(itemView) {
    companion object {
        fun build(layoutInflater: LayoutInflater, root: ViewGroup?): HomeServeNoticeMsgViewHolder {
            return HomeServeNoticeMsgViewHolder(
                layoutInflater.inflate(LAYOUT_ID, root, false)
            )
        }
    }


    override fun performCardClick(msg: HomeMsg) {
        super.performCardClick(msg)
    }


}
