/*
 * Swaps between the list and one notice area. Each public show goes through the private show,
 * which sets the text, the retry button and the banners, makes the area visible and calls
 * hideListAction; hide reverses this with showListAction. isShowing only reads the area's
 * visibility.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.view.View
import android.widget.TextView
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.model.InstantOrderListResponse
import com.didi.sdk.business.orderselector.view.widgets.OrderSelectorBannerView

/**
 * The view in place of the hall's list: no orders (with the banners), a network error, or the
 * default notice; the retry button asks [onRequestRetryAction]. Showing it hides the list, hiding
 * it shows the list again.
 */
class ErrorViewHolder(
    private val root: View,
    onRequestRetryAction: View.OnClickListener,
    private val showListAction: () -> Unit,
    private val hideListAction: () -> Unit
) {
    private val noticeView: TextView = root.findViewById(R.id.noticeView)
    private val retryBtn: View = root.findViewById(R.id.noticeRetryBtn)
    private val bannerView: OrderSelectorBannerView = root.findViewById(R.id.noticeBannerView)

    val isShowing: Boolean
        get() = root.visibility == View.VISIBLE

    init {
        retryBtn.setOnClickListener(onRequestRetryAction)
    }

    /**
     * The private show clears the banners first, so they must be set after it; the empty notice
     * offers no retry.
     */
    fun show(banners: List<InstantOrderListResponse.ExtraInfo.BannerInfo>?) {
        show(R.string.order_selector_empty, false)
        bannerView.setData(banners)
    }

    fun showNetError() = show(R.string.order_selector_net_error, true)

    fun showDefault() = show(R.string.order_selector_default_notice, true)

    fun hide() {
        root.visibility = View.GONE
        showListAction()
    }

    private fun show(notice: Int, retry: Boolean) {
        noticeView.setText(notice)
        retryBtn.visibility = if (retry) View.VISIBLE else View.GONE
        // Clears the banners so an error notice never keeps those of an earlier empty list.
        bannerView.setData(null)
        root.visibility = View.VISIBLE
        hideListAction()
    }
}
