/*
 * Shows a home message as a card with a label, title, locale-formatted text and a network image,
 * and reacts to taps on the whole card. refresh fills the views from a HomeMsg and keeps it in
 * currentMsg. The click handler later passes that same message to performCardClick.
 */
package com.peltelin.driver.home.component.mainview.viewholder.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.tools.utils.Formatter
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.NetImageView
import com.peltelin.driver.R
import com.peltelin.driver.msg.db.HomeMsg

/**
 * 带图片卡片样式
 */
class HomePicMsgViewHolder(itemView: View) : AbsHomeMsgViewHolder(itemView), View.OnClickListener {
    companion object {
        private val LAYOUT_ID = R.layout.layout_home_pic_msg_cardview

        fun build(layoutInflater: LayoutInflater, root: ViewGroup?): HomePicMsgViewHolder {
            val view = layoutInflater.inflate(LAYOUT_ID, root, false)
            return HomePicMsgViewHolder(view)
        }
    }

    private val labelView = itemView.findViewById<KfTextView>(R.id.msg_card_label_view)
    private val titleView = itemView.findViewById<KfTextView>(R.id.tv_titlebar_title)
    private val contentView = itemView.findViewById<KfTextView>(com.peltelin.leili.driver.R.id.multiLineTextView)
    private val picView = itemView.findViewById<NetImageView>(R.id.iv_card_with_pic)

    private var currentMsg: HomeMsg? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun refresh(msg: HomeMsg) {
        // Skips rebinding when the message equals the one already shown, so repeated refreshes
        // with the same data do not set the image URL again.
        if (currentMsg == msg) {
            return
        }
        currentMsg = msg

        val tag = msg.mTag
        refreshTagView(tag, labelView)
        titleView.text = msg.mTitle ?: ""
        contentView.text = Formatter.format(msg.mText ?: "", AppInfoService.getInstance().getLocale())
        picView.setImageUrl(msg.mLeftPicUrl)
    }

    override fun onClick(v: View) {
        when (v.id) {
            itemView.id -> {
                // currentMsg is only assigned in refresh, so a click must come after at least one
                // refresh.
                performCardClick(currentMsg!!)
            }
        }
    }
}
