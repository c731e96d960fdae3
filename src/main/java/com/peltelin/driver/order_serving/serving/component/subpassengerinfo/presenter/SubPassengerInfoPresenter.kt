/*
 * Drives a sub-passenger info card from two broadcasts: a show broadcast makes the card visible
 * with a fixed title and stores an order id from the intent, and a hide broadcast hides it again.
 * The host first hands over the view with setView, then calls onCreatePage, which starts the card
 * hidden, passes this presenter to the view and registers the receiver; onDestroyPage unregisters
 * it. mVisibleStatus records the last shown or hidden state, so changeViewByNavStatus switches the
 * layout only while the card is up. forwardToSubTravelDetailPage opens a detail page for the
 * stored id.
 */
package com.peltelin.driver.order_serving.serving.component.subpassengerinfo.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.peltelin.driver.R
import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.ViewType
import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.view.SubPassengerInfoView
import com.peltelin.driver.order_serving.serving.util.PageNavigationListener
import com.peltelin.driver.order_serving.serving.util.PageNavigator
import com.peltelin.driver.order_serving.traveldetail.SubTravelDetailPage
import com.didi.sdk.business.api.EventTracker

class SubPassengerInfoPresenter(context: Context) {
    companion object {
        const val STATUS_GONE = 0
        const val STATUS_VISIBLE = 1
    }

    /**
     * Null until setView is called, and every call on it is null-safe, so calls made before then
     * change nothing on screen.
     */
    private var mView: SubPassengerInfoView? = null

    private var mVisibleStatus: Int = STATUS_GONE

    private var isSerialOrder = false
    /**
     * Set only by the show broadcast; a hide broadcast leaves it in place, so the detail page gets
     * the last id, or null if no show has arrived.
     */
    private var mSerialOid: String? = null


    private fun registerBroadcast() {
        BroadcastHelper.register(
            mReceiver,
            "action_serial_received_view_show",
            "action_serial_received_view_hide"
        )
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            when (intent.action) {
                "action_serial_received_view_show" -> {
                    //展示接自单信息卡片
                    EventTracker.getInstance().trackEvent("order_serving_serial_sw")
                    isSerialOrder = true
                    mVisibleStatus = STATUS_VISIBLE
                    mSerialOid = intent.getStringExtra("param_serial_strive_oid")
                    mView?.setViewVisible(View.VISIBLE)
                    mView?.setSubPsgTitleInfo(context.getString(R.string.serial_finish_btn))
                }
                "action_serial_received_view_hide" -> {
                    mVisibleStatus = STATUS_GONE
                    mView?.setViewVisible(View.GONE)
                }
            }
        }
    }

    private fun dismissSubPsgView() {
        mView?.setViewVisible(View.GONE)
    }

    fun setView(view: SubPassengerInfoView) {
        this.mView = view
    }

    /**
     * setView must be called first, or setPresenter goes to a null view and is skipped.
     */
    fun onCreatePage() {
        updateGlobalDataAndView()
        mView?.setPresenter(this@SubPassengerInfoPresenter)
        registerBroadcast()
    }

    private fun updateGlobalDataAndView() {
        mVisibleStatus = SubPassengerInfoPresenter.STATUS_GONE
        dismissSubPsgView()
    }

    // 更新子单展示内容
    private fun updateGlobalView(content: String) {
        mView?.setSubPsgTitleInfo(content)
    }

    fun changeViewByNavStatus(isNav: Boolean) {
        // mVisibleStatus follows the show and hide broadcasts, so the view type is only switched
        // while the card is shown.
        if (mVisibleStatus == STATUS_VISIBLE) {
            mView?.setViewType(
                if (isNav) {
                    ViewType.NAV_VIEW
                } else {
                    ViewType.NOMAl_VIEW
                }
            )
        }
    }

    /**
     * Must pair with onCreatePage so the receiver registered there is released.
     */
    fun onDestroyPage() {
        BroadcastHelper.unregister(mReceiver)
    }

    fun forwardToSubTravelDetailPage(mContext: Context?) {
        EventTracker.getInstance().trackEvent("order_serving_serial_detail_ck")
        val params = Bundle()
        params.putString("params_oid", mSerialOid)
        // The context must be null or implement PageNavigationListener; any other context makes
        // this cast throw ClassCastException.
        PageNavigator.open(
            SubTravelDetailPage::class.java,
            params,
            mContext as PageNavigationListener?
        )
    }
}
