/*
 * Base holder for message rows, accepting only item types 3, 5 and 6. bind checks the type, lets
 * the subclass draw the HomeMsg through refresh and then reports a show. Subclasses use
 * refreshTagView for the tag label and the two perform methods to dispatch an action and report a
 * click.
 */
package com.peltelin.driver.home.component.mainview.viewholder.msg

import android.view.View
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.tools.utils.StringUtils
import com.didi.sdk.tools.widgets.KfTextView
import com.peltelin.driver.home.component.mainview.HomeListAdapter
import com.peltelin.driver.msg.MsgHelper
import com.peltelin.driver.msg.db.HomeMsg
import com.peltelin.driver.util.StatisticsHelper

/**
 * Function：消息类展示的基类 ViewHolder
 * 公共能力：数据校验、上报
 */
abstract class AbsHomeMsgViewHolder(itemView: View) : HomeListAdapter.AbsViewHolder(itemView) {
    final override fun bind(itemData: HomeListAdapter.ItemData, position: Int) {
        // Wrong types throw in debuggable builds but are silently skipped otherwise, with nothing
        // logged.
        if (!((itemData.type == 3) || (itemData.type == 5) || (itemData.type == 6))) {
            val errorMessage = "The type(${itemData.type}) mismatch, expect type is 3 or 6 or 5"
            if (AppInfoService.getInstance().isDebuggable()) {
                throw IllegalStateException(errorMessage)
            }
        } else {
            val newData = itemData.data as HomeMsg
            refresh(newData)
            // Show is reported on every bind, after refresh has drawn the row.
            StatisticsHelper.reportShow("home", newData.mStatisticsContent)
        }
    }

    /**
     * 设置标签
     * @param tagInfo 标签相关数据信息
     * @param tagView 标签控件
     */
    protected open fun refreshTagView(tagInfo: HomeMsg.Tag?, tagView: KfTextView): HomeMsg.Tag? {
        // 与控件当前标签相同时清空
        val tag = tagInfo.takeIf { it != tagView.tag }
        // Storing the tag on the view drives the toggle above: calling twice with the same tag A
        // shows A, then hides the view and returns null.
        tagView.tag = tag
        if (!StringUtils.isEmpty(tag?.mText)) {
            tagView.visibility = View.VISIBLE
            tagView.text = tag?.mText
        } else {
            tagView.visibility = View.GONE
        }
        return tag
    }

    /**
     * 处理按钮点击事件的上报功能
     */
    protected open fun performButtonClick(msg: HomeMsg) {
        // Action code 1 marks a button tap, and 3 in performCardClick marks a card tap; both
        // report the same click afterwards.
        MsgHelper.dispatchAction(itemView.context, msg, 1)
        StatisticsHelper.reportClick("home", msg.mStatisticsContent)
    }

    /**
     * 处理item点击的上报功能
     */
    protected open fun performCardClick(msg: HomeMsg) {
        MsgHelper.dispatchAction(itemView.context, msg, 3)
        StatisticsHelper.reportClick("home", msg.mStatisticsContent)
    }

    /**
     * 刷新View相关数据
     */
    abstract fun refresh(msg: HomeMsg)
}
