/*
 * Shows one popup banner as a rounded image that Glide loads from the item's url. It reports a
 * "d_swan_popup" event when the url is empty or the load fails. The banner data arrives through
 * newInstance as a serializable argument and is read in onCreate, so it must be set before
 * onViewCreated, onResume or getData read itemData. Tapping the image opens the item's link, sends
 * its click tracks and then asks the host to close every banner; with no link, the tap closes only
 * this one. Each resume sends impression tracks, in addition to the show report from the base
 * class.
 */
package com.peltelin.driver.home.banner.internal.popupwebview

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.sdk.business.api.OrderSubmitter
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.TextUtil
import com.didi.sdk.tools.utils.outline.ViewOutlineClipper
import com.peltelin.driver.R
import com.peltelin.driver.home.banner.model.PopupBannerItem
import com.peltelin.driver.splash.api.AdTrackHelper
import com.peltelin.driver.util.StatsReporter

//弹窗页面
class ImageFragment : PopupBannerItemFragment() {

    /**
     * Set only in onCreate; if the argument is missing or of another type it stays unset, and any
     * later read throws.
     */
    private lateinit var itemData: PopupBannerItem.Data

    companion object {
        /**
         * The data goes into the arguments Bundle, which Android restores when the fragment is
         * recreated.
         */
        fun newInstance(data: PopupBannerItem.Data): ImageFragment {
            val bundle = Bundle().apply {
                putSerializable(KEY_DATA, data)
            }
            return ImageFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable(KEY_DATA) as? PopupBannerItem.Data)?.let {
            itemData = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_popup_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.image_view)
        // Posted so that the corner clipping runs after the view has been laid out.
        imageView.post {
            ViewOutlineClipper(imageView).apply {
                setCornerRadius(DensityUtils.dimenToPx(R.dimen._18_dp))
            }
        }
        if (!TextUtil.isEmpty(itemData.url)) {
            Glide.with(view.context).asDrawable().load(itemData.url).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    StatsReporter.reportEvent("d_swan_popup", 1, itemData.log)
                    // Returning false lets Glide go on with its own failure handling on the
                    // target; this listener only adds the report.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    return false // 返回false，由Glide继续将图片设置到目标上
                }

            }).into(imageView)
        } else {
            // An empty url loads nothing and is counted the same way as a failed load.
            StatsReporter.reportEvent("d_swan_popup", 1, itemData.log)
        }

        imageView.setOnClickListener {
            StatsReporter.reportClick("", itemData.log)
            // With a link, the tap opens it and sends click tracks before anything is closed.
            if (itemData.to_page_link != null) {
                OrderSubmitter.getInstance().openLink(it.context, itemData.to_page_link!!, null)
                AdTrackHelper.doSendReq(itemData.clickTracks)
                // 收起其他banner
                imageView.postDelayed({
                    // Runs 300 ms later on the image view's queue, after openLink and the click
                    // tracks have been sent.
                    closeAll()
                }, 300)
            } else {
                // Without a link, a tap sends no click tracks and closes only this banner.
                close()
            }
        }
        // The close icon id is taken from the com.didi.pay R class, not this app's R.
        view.findViewById<ImageView>(com.didi.pay.R.id.iv_close).setOnClickListener {
            // Reports a close event and then asks the host to remove this banner only.
            onClickBanner()
            AdTrackHelper.doSendReq(itemData.closeTracks)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent again on every resume, so coming back to the screen repeats the impression tracks.
        AdTrackHelper.doSendReq(itemData.impTracks)
    }

    override fun getData() = itemData

}
