/*
 * Shows a banner carousel that hides itself when it has no data and opens each tapped banner
 * according to its type. setData passes the list to the inflated banner view, and this view,
 * registered in init as the click listener, receives the taps.
 */
package com.didi.sdk.business.orderselector.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.didi.sdk.business.api.AppletRouter
import com.didi.sdk.business.api.OrderSubmitter
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.model.InstantOrderListResponse
import com.didi.sdk.business.view.banner.HhBannerView
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.StringUtils
import com.youth.banner.listener.OnBannerListener

class OrderSelectorBannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), OnBannerListener<HhBannerView.BannerItemData> {
    /**
     * Bound in init to the hhBannerView child of the inflated layout.
     */
    private val _bannerView: HhBannerView

    init {
        DensityUtils.inflate(R.layout.layout_order_selector_list_item_banner, this, true)
        _bannerView = findViewById(R.id.hhBannerView)
        _bannerView.setOnBannerListener(this)
    }

    override fun OnBannerClick(data: HhBannerView.BannerItemData, position: Int) {
        // The cast expects each item to be a BannerInfo, as setData supplies.
        var bannerInfo: InstantOrderListResponse.ExtraInfo.BannerInfo? = data as InstantOrderListResponse.ExtraInfo.BannerInfo
        // An empty url nulls the item, so the apply block is skipped and nothing opens.
        if (StringUtils.isEmpty(bannerInfo!!.url)) {
            bannerInfo = null
        }
        bannerInfo?.apply {
            // Only the applets and h5 types open anything; any other type is ignored.
            when (type) {
                "applets" -> {
                    AppletRouter.getInstance().openApplet(url)
                }
                "h5" -> {
                    OrderSubmitter.getInstance().openLink(context, url!!, null)
                }
            }
        }
    }

    fun setData(data: List<InstantOrderListResponse.ExtraInfo.BannerInfo>?) {
        // A null or empty list hides the view without passing anything to the carousel.
        if (data.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            _bannerView.setData(data)
            visibility = View.VISIBLE
        }
    }

    /**
     * Cluster search always stops at this view.
     */
    override fun keyboardNavigationClusterSearch(currentCluster: View?, direction: Int): View {
        return this
    }
}
