/*
 * Binds a HomeMsg to a message card with a title, content, optional tips line, time and action
 * button, and routes clicks to the card or the button. refresh fills each view in turn, then runs
 * adjustSpacing, which reads the visibility that the earlier steps set, so it must run last. The
 * same instance is the click listener for the whole card and for the button, and both clicks act
 * on the message most recently bound.
 */
package com.peltelin.driver.home.component.mainview.viewholder.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.sdk.foundation.tools.DensityUtils
import com.peltelin.driver.util.StringUtil
import com.didi.sdk.tools.utils.SystemProperty
import com.didi.sdk.tools.utils.setSpacing
import com.didi.sdk.tools.widgets.KfTextView
import com.google.gson.JsonParser
import com.peltelin.driver.R
import com.peltelin.driver.home.component.mainview.widgets.msg.MsgCardContentView
import com.peltelin.driver.home.component.mainview.widgets.msg.MsgCardTitleView
import com.peltelin.driver.msg.db.HomeMsg

open class HomeNormalMsgViewHolder(itemView: View) : AbsHomeMsgViewHolder(itemView), View.OnClickListener {
    companion object {
        private const val TITLE_MAX_EMS_10 = 10
        private const val TITLE_MAX_EMS_16 = 16
        private const val TITLE_MAX_EMS_28 = 28

        /**
         * Protected so subclasses can inflate the same card layout in their own build methods.
         */
        @JvmStatic
        protected val LAYOUT_ID = R.layout.layout_home_normal_msg_cardview

        fun build(layoutInflater: LayoutInflater, root: ViewGroup?): HomeNormalMsgViewHolder {
            return HomeNormalMsgViewHolder(layoutInflater.inflate(LAYOUT_ID, root, false))
        }
    }

    private val labelView = itemView.findViewById<KfTextView>(R.id.msg_card_label_view)
    private val titleView = itemView.findViewById<MsgCardTitleView>(R.id.msg_card_title_view)
    private val contentView = itemView.findViewById<MsgCardContentView>(R.id.msg_card_content_view)
    private val tipsTextView = itemView.findViewById<KfTextView>(R.id.msg_card_tips_view)

    private val timeTextView = itemView.findViewById<KfTextView>(R.id.tv_time)

    private val buttonView = itemView.findViewById<KfTextView>(R.id.tv_btn).apply {
        setOnClickListener(this@HomeNormalMsgViewHolder)
    }

    /**
     * Last bound message; refresh compares against it to skip rebinding, and onClick passes it on,
     * so a click must come after at least one refresh.
     */
    private var currentMsg: HomeMsg? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun refresh(msg: HomeMsg) {
        // Uses equals, so an equal but distinct message object also skips the rebind.
        if (currentMsg == msg) {
            return
        } else {
            currentMsg = msg
        }

        titleView.setTitleText(msg.mTitle, msg.mSubTitle)
        if (msg.mSource == "kfdriver_location_permission_home_msg") {
            contentView.setTextLineAutoAdjust(1)
        }
        contentView.setContentText(msg.mText, msg.mSubText)
        refreshTime(msg.mPushTimeInSeconds)

        refreshTips(msg)
        refreshButton(msg.mActionButton)
        adjustSpacing()
    }

    private fun refreshTips(msg: HomeMsg) {
        // Any failure yields null, so the tips line is hidden: a null or non-JSON extend value, a
        // non-object root, or a missing "third_text" key (get returns null and asString then
        // throws).
        val text: String? = try {
            JsonParser().parse(msg.mExtendValue)
            .asJsonObject.get("third_text")
            .asString
        } catch (th: Throwable) {
            null
        }
        if (text == null || StringUtil.isEmpty(text)) {
            tipsTextView.visibility = View.GONE
        } else {
            tipsTextView.text = text
            tipsTextView.visibility = View.VISIBLE
        }
    }

    private fun refreshTime(seconds: Long) =
        timeTextView.apply {
            // Seconds of zero or less hide the time; otherwise the value is scaled to milliseconds
            // before formatting, so 1700000000 becomes 1700000000000.
            val timeText = if (seconds > 0) {
                SystemProperty.formatTime(seconds * 1000L, "MM月dd日 HH:mm")
            } else {
                null
            }
            if (timeText != null) {
                text = timeText
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

    private fun refreshButton(btn: HomeMsg.ActionButton?) =
        buttonView.apply {
            // A null button, null text or empty text all hide the button.
            val buttonText = btn?.mText?.takeIf { !StringUtil.isEmpty(it) }
            if (buttonText != null) {
                text = buttonText
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

    private fun adjustSpacing() {
        // The button and the time never show together: a visible button hides the time and narrows
        // the title limit to 10; otherwise the limits 16, 28 and 16 are passed.
        if (buttonView?.visibility == View.VISIBLE) {
            if (timeTextView.visibility == View.VISIBLE) {
                timeTextView.visibility = View.GONE
            }
            titleView.setMaxEms(TITLE_MAX_EMS_10)
        } else {
            titleView.setMaxEms(TITLE_MAX_EMS_16, TITLE_MAX_EMS_28, TITLE_MAX_EMS_16)
        }
        // Only this method reads the label's visibility here; the title gets 20dp spacing when the
        // label is gone, and 15dp otherwise.
        if (labelView.visibility == View.GONE) {
            titleView.setSpacing(DensityUtils.getPixelSize(R.dimen._20_dp))
        } else {
            titleView.setSpacing(DensityUtils.getPixelSize(R.dimen._15_dp))
        }
    }

    override fun onClick(v: View) {
        // Dispatches on view id, so each view must keep its own id for the right action to run.
        when (v.id) {
            itemView.id -> performCardClick(currentMsg!!)
            buttonView.id -> performButtonClick(currentMsg!!)
        }
    }
}
