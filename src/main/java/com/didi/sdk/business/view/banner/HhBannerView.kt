/*
 * Extends the carousel library's Banner with a fixed image adapter created in init, so callers
 * only set data and a tap listener. setData hands the list over through setDatas. Each page binds
 * by loading its item's image address into the holder's image view.
 */
package com.didi.sdk.business.view.banner

import android.content.Context
import android.util.AttributeSet
import com.didi.sdk.tools.imageloader.ImageLoader
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnBannerListener

/**
 * The app's picture carousel: one page per item, its picture loaded from the item's address; a
 * tap on a page goes to the listener with the item.
 */
class HhBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Banner<HhBannerView.BannerItemData, BannerImageAdapter<HhBannerView.BannerItemData>>(context, attrs) {

    /** An item of the carousel: the address of its picture. */
    interface BannerItemData {
        fun getImageUrl(): String?
    }

    init {
        // The adapter starts with an empty list, so the carousel shows no pages until setData is
        // called.
        setAdapter(object : BannerImageAdapter<BannerItemData>(mutableListOf()) {
            override fun onBindView(holder: BannerImageHolder, data: BannerItemData, position: Int, size: Int) {
                ImageLoader.load(holder.imageView, data.getImageUrl())
            }
        })
    }

    fun setBannerListener(listener: OnBannerListener<BannerItemData>) {
        setOnBannerListener(listener)
    }

    fun setData(items: List<BannerItemData>) {
        setDatas(items)
    }
}
