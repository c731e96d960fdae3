/*
 * Header bar for the home screen. It pads itself below the status bar, inflates its layout into
 * itself, and sends taps on both buttons to one click handler. The personal-center button opens
 * DriverActivity. The message-center button opens the message box and hides the unread dot.
 */
package com.peltelin.driver.home.component.mainview.widgets.title

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import com.didi.sdk.tools.utils.DoubleClickUtil
import com.didi.sdk.tools.utils.StatusBarUtil
import com.didi.sdk.tools.widgets.NetImageView
import com.peltelin.driver.R
import com.peltelin.driver.home.component.mainview.widgets.msg.HomeMsgRedDotView
import com.peltelin.driver.home.main.DriverActivity
import com.peltelin.driver.msg.msgbox.MsgBoxActivity
import com.peltelin.driver.util.HomeTrackUtils

/**
 * 首页的标题栏控件
 */
class HomeTitleView : ConstraintLayout, View.OnClickListener, LifecycleObserver {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The top padding equals the status bar height, which keeps the inflated content clear of
        // it, while the background still fills the padded area.
        setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0)
        setBackgroundResource(R.drawable.shape_bg_home_page_header)

        // Attaching to this view must happen before the findViewById calls below, or they would
        // return null.
        LayoutInflater.from(context).inflate(R.layout.layout_home_title_view, this, true)

        findViewById<NetImageView>(R.id.personalCenterBtn).setOnClickListener(this)
        findViewById<NetImageView>(R.id.msgCenterBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view, or a tap that DoubleClickUtil reports as too fast, maps to a null id that
        // matches no branch, so the tap is ignored.
        val id = if (v == null || DoubleClickUtil.isFastDoubleClick()) {
            null
        } else {
            v.id
        }
        when (id) {
            R.id.personalCenterBtn -> {
                HomeTrackUtils.trackPersonalCenterClick()
                context.startActivity(Intent(context, DriverActivity::class.java))
            }

            R.id.msgCenterBtn -> {
                HomeTrackUtils.trackMsgCenterClick()
                MsgBoxActivity.start(context)
                // INVISIBLE keeps the dot's layout space, so neighbouring views don't shift.
                findViewById<HomeMsgRedDotView>(R.id.msgTipsDotView).visibility = View.INVISIBLE
            }
        }
    }
}
