/*
 * Shows a carousel of reward or activity banners as one row of the home list. bind or bindPartial
 * hands a BannerInfo to refresh, which sets the row's top margin, reports an exposure event for
 * each reward and pushes the rewards into the banner only when the list has changed. Taps come
 * back through OnBannerClick, which reports a click and opens either an applet or a web page by
 * the item's jump type.
 */
package com.peltelin.driver.home.component.mainview.viewholder.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.AppletsLauncher
import com.didi.sdk.business.api.EventTracker
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.OrderSubmitter
import com.didi.sdk.business.view.banner.HhBannerView
import com.didi.sdk.business.view.banner.HhBannerView.BannerItemData
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.DoubleClickUtil
import com.peltelin.driver.R
import com.peltelin.driver.home.component.mainview.HomeListAdapter
import com.peltelin.driver.home.model.HomePageInfo
import com.peltelin.driver.home.model.HomeRewardInfo
import com.youth.banner.listener.OnBannerListener

/**
 * Function：平台活动运营位 Holder
 */
class HomeBannerViewHolder(itemView: View) : HomeListAdapter.AbsViewHolder(itemView),
    OnBannerListener<BannerItemData> {

    /**补贴活动轮播位置*/
    private val bannerView = itemView.findViewById<HhBannerView>(R.id.iv_reward_banner)
    /**
     * Last list handed to the banner; refresh compares it with the incoming rewardList to skip
     * redundant setData calls.
     */
    private var bannerList: MutableList<BannerItemData> = mutableListOf()

    init {
        // Registering here routes every banner tap to OnBannerClick for the holder's whole life.
        bannerView.setBannerListener(this)
    }

    override fun OnBannerClick(itemData: BannerItemData, position: Int) {
        if (!DoubleClickUtil.isFastDoubleClick()) {
            // Items are treated as RewardItem so logData, jumpUrlType and jumpUrl can be read
            // below.
            itemData as HomeRewardInfo.HomeRewardData.RewardItem
            EventTracker.getInstance().trackEvent("hh_mkt_resource_ck", itemData.logData)
            // The click is tracked first, so jump types other than "applets" or "h5" are reported
            // but open nothing.
            when (itemData.jumpUrlType) {
                //applets 跳小程序
                "applets" -> {
                    AppletsLauncher.getInstance().openApplets(itemData.jumpUrl)
                }
                //h5 跳H5
                "h5" -> {
                    OrderSubmitter.getInstance().openWebPage(itemView.context, itemData.jumpUrl)
                }
            }
        }
    }

    override fun bindPartial(payloads: MutableMap<String, Any?>) {
        // Only the "dt" key triggers a refresh; payloads without it leave the row untouched.
        payloads["dt"]?.let {
            refresh(it as HomePageInfo.BannerInfo)
        }
    }

    override fun bind(itemData: HomeListAdapter.ItemData, position: Int) {
        // Type 11 marks banner rows; a mismatch throws in debuggable builds and is only logged
        // otherwise.
        if (itemData.type == 11) {
            val newData = itemData.data as HomePageInfo.BannerInfo
            refresh(newData)
        } else {
            val errorMessage = "The type(${itemData.type}) mismatch, expect type is 11"
            if (AppInfoService.getInstance().isDebuggable()) {
                throw IllegalStateException(errorMessage)
            } else {
                LogService.getInstance().log(errorMessage)
            }
        }
    }

    private fun refresh(bannerInfo: HomePageInfo.BannerInfo) {
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        // For example, the first row sits 10dp below the top, and any later position gets 44.5dp.
        layoutParams.topMargin = if (bannerInfo.isFirstItem) {
            DensityUtils.getPixelSize(R.dimen.__10_dp)
        } else {
            DensityUtils.getPixelSize(R.dimen.__44_5_dp)
        }

        //上报资源展示
        bannerInfo.rewardList?.forEach {
            // Runs before the equality check, so exposure is reported again on every refresh even
            // when the list is unchanged.
            EventTracker.getInstance().trackEvent("hh_mkt_resource_sw", it.logData)
        }

        //防无用刷新
        if (bannerList == bannerInfo.rewardList) return
        //更新补贴活动数据
        bannerList.clear()
        // A null rewardList still differs from the held list, so the banner is cleared and given
        // an empty list.
        bannerInfo.rewardList?.let {
            bannerList.addAll(it)
        }
        // The same mutable list instance is passed on every update.
        bannerView.setData(bannerList)
    }

    companion object {
        private val LAYOUT_ID: Int = R.layout.layout_home_reward_banner_carousel_item

        fun build(layoutInflater: LayoutInflater, root: ViewGroup?): HomeBannerViewHolder {
            // Inflated without attaching to root; the RecyclerView attaches the view itself.
            return HomeBannerViewHolder(
                layoutInflater.inflate(LAYOUT_ID, root, false)
            )
        }
    }

}
