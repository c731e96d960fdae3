/*
 * Shows the popup banner web page in a wider frame than PopupWebViewFragment, reusing all of its
 * setup and then reworking the layout. Because super.onViewCreated runs first, the parent's
 * 80%-width sizing and its click listeners are already in place, and the code here overrides them.
 * Hiding view_placeholder means its click handler, which reports clicks and opens the link, can no
 * longer be reached.
 */
package com.peltelin.driver.home.banner.internal.popupwebview

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.didi.sdk.foundation.tools.DensityUtils
import com.peltelin.driver.R
import com.peltelin.driver.home.banner.model.PopupBannerItem

/**
 * description：自定义窗口大小
 */
class CustomWidthPopupWebViewFragment : PopupWebViewFragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置一下关闭按钮
        val lp = LinearLayout.LayoutParams(DensityUtils.getPixelSize(R.dimen._36_dp), DensityUtils.getPixelSize(R.dimen._36_dp))
        lp.setMargins(0, DensityUtils.getPixelSize(R.dimen._5_dp), 0, 0)
        view.findViewById<AppCompatImageView>(R.id.iv_close).layoutParams = lp

        view.findViewById<View>(R.id.view_placeholder).visibility = View.GONE
        // The width is the screen width less 10dp. For example, 1080 px minus 30 px at density 3
        // gives 1050 px, and an h5DisplayRatio of 0.5 then gives a height of 525 px.
        val width = Resources.getSystem().displayMetrics.widthPixels - DensityUtils.getPixelSize(R.dimen._10_dp)
        val container = view.findViewById<FrameLayout>(R.id.web_container)
        container.layoutParams.width = width
        container.layoutParams.height = (width * getData().h5DisplayRatio).toInt()
        container.requestLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Builds arguments with the same keys as PopupWebViewFragment.newInstance, so the
         * inherited onCreate reads key_data back into the data that getData() returns.
         */
        fun newInstance(data: PopupBannerItem.Data): CustomWidthPopupWebViewFragment {
            val args = Bundle()
            args.putSerializable("key_data", data)
            args.putBoolean("webview_has_title_bar", false)
            args.putBoolean("webview_has_go_back", false)
            args.putString("webview_url", data.url)
            val fragment = CustomWidthPopupWebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
