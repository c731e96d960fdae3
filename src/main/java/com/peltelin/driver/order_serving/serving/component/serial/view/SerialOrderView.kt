/*
 * Shows a serial order card with confirm and cancel buttons, and confirms the order by itself when
 * a countdown ends. onCreate must run first to fetch the activity-scoped BroadOrderViewModel, and
 * getView must run before showSerialView, which uses the lateinit views it binds. setPresenter
 * must come before any click or timer end, since every handler calls mPresenter. showSerialView
 * stores the order id and confirm text that both buttons and onFinish pass to the presenter.
 * onTick relabels the confirm button, and onDestroy stops the timer.
 */
package com.peltelin.driver.order_serving.serving.component.serial.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.broadorder.view.BroadOrderViewModel
import com.didi.sdk.business.broadorder.view.view.BroadOrderButton
import com.peltelin.driver.R
import com.peltelin.driver.order_serving.serving.component.serial.presenter.SerialOrderPresenter

class SerialOrderView(
    val context: Context?, val container: ViewGroup?
) : BroadOrderViewModel.CountDownCallback, ISerialOrderView {

    private var mBroadOrderViewModel: BroadOrderViewModel? = null
    private lateinit var mSerialCardView: SerialOrderCardView
    private lateinit var mConfirmBtn: BroadOrderButton
    private lateinit var mCancelContent: BroadOrderButton
    /**
     * Set by showSerialView and read only when a click or the timer's end fires, so handlers
     * always see the latest order.
     */
    private var mOid: String? = ""
    private var mConfirmPlayTxt: String? = ""
    private lateinit var mPresenter: SerialOrderPresenter

    override fun onCreate() {
        // An activity owner scopes the view model to the activity, so the timer outlives this
        // view; any other context throws here.
        if (context is FragmentActivity) {
            mBroadOrderViewModel = context.let {
                ViewModelProvider(it).get(BroadOrderViewModel::class.java)
            }
        } else {
            throw IllegalArgumentException("The type of context must be FragmentActivity.")
        }
    }

    override fun cancelCountDown() {
        mBroadOrderViewModel?.cancelCountDown()
    }

    override fun getView(): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.serial_layout, container, false)
        // The non-null casts throw if an id is missing from the layout or has another view type.
        mSerialCardView = view.findViewById(R.id.serial_card) as SerialOrderCardView
        mCancelContent = view.findViewById(R.id.btn_cancel) as BroadOrderButton
        mConfirmBtn = view.findViewById(R.id.btn_confirm) as BroadOrderButton
        return view
    }

    override fun setPresenter(presenter: SerialOrderPresenter) {
        this.mPresenter = presenter
    }

    override fun showSerialView(broadOrder: BroadOrder) {
        mOid = broadOrder.mOid
        mConfirmPlayTxt = broadOrder.mConfirmPlayTxt
        mSerialCardView.bindOrder(broadOrder)

        mConfirmBtn.setState(2)
        // Drawable alpha runs 0–255, so 25 leaves the background nearly transparent; with no
        // background this line does nothing.
        mConfirmBtn.background?.alpha = 25
        mConfirmBtn.setOnClickListener { mPresenter.confirmOrder(mConfirmPlayTxt, mOid) }
        mCancelContent.setText(context?.getString(R.string.cancel_order))
        mCancelContent.setOnClickListener { mPresenter.cancelOrder(mOid) }
        // This view is passed as the countdown listener, so ticks update the confirm button text
        // and the end of the wait triggers onFinish.
        mBroadOrderViewModel?.startTimer(broadOrder.mTWait, context?.getString(R.string.serial_order_confirm_brn), DEFAULT_TIMEOUT_DURATION, this)
    }

    override fun onFinish() {
        mPresenter.confirmOrder(mConfirmPlayTxt, mOid)
    }

    override fun onTick(count: Long, desc: String?) {
        setGrabBtnCountDownMsg(count.toInt(), desc)
    }

    // Shows the remaining seconds, or minutes and seconds from one minute up, after the button text
    private fun setGrabBtnCountDownMsg(count: Int, desc: String?) {
        var countDownText: String? = ""
        // For 59 the single-value template gets 59; for 75 the second template gets minutes 1 and
        // seconds 15.
        if (count < 60) {
            countDownText = context?.getString(R.string.txt_serial_broad_order_count_down_template, count) ?: ""
        } else {
            val minutes = count / 60
            val seconds = count % 60
            countDownText = context?.getString(
                R.string.txt_serial_broad_order_count_down_template2,
                minutes,
                seconds
            ) ?: ""
        }

        mConfirmBtn.text = "$desc($countDownText)"
    }

    override fun onDestroy() {
        mBroadOrderViewModel?.cancelCountDown()
    }
    companion object {
        private const val DEFAULT_TIMEOUT_DURATION = 10
    }
}
