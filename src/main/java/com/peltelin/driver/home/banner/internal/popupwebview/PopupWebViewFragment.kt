/*
 * Shows a popup banner whose body is a web page, sized from the screen width and the item's
 * h5DisplayRatio. The banner data travels as a Serializable under key_data: newInstance writes it
 * and onCreate reads it back, and every later callback uses that mData. onViewCreated sizes the
 * frame, configures the web view and loads the URL after a delay. onPageFinished then swaps the
 * loading image for the web layout, and a load error closes the popup. Ad trackers fire on resume
 * for impressions, on tapping the placeholder for clicks and on tapping close.
 */
package com.peltelin.driver.home.banner.internal.popupwebview

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.didi.sdk.business.api.OrderSubmitter
import com.peltelin.driver.R
import com.peltelin.driver.home.banner.model.PopupBannerItem
import com.peltelin.driver.splash.api.AdTrackHelper
import com.peltelin.driver.util.StatsReporter

open class PopupWebViewFragment : PopupBannerItemFragment() {

    /**
     * Stays uninitialized if key_data is missing or is not a Data, in which case the first read in
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: PopupBannerItem.Data
    private lateinit var layoutWebView: FrameLayout
    private lateinit var ivLoading: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("key_data") as? PopupBannerItem.Data)?.let {
            mData = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_popup_h5, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutWebView = view.findViewById(R.id.layout_web_view)
        ivLoading = view.findViewById(R.id.iv_loading)

        // The frame is 80% of the screen width, and its height is scaled by h5DisplayRatio. A 1080
        // px screen gives a width of 864 px, and a ratio of 0.5 gives a height of 432 px.
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.8f).toInt()
        val container = view.findViewById<FrameLayout>(R.id.web_container)
        container.layoutParams.width = width
        container.layoutParams.height = (width * mData.h5DisplayRatio).toInt()
        container.requestLayout()

        getWebView()?.apply {
            setNeedShowProgressBar(false)
            setBackgroundColor(Color.TRANSPARENT)
            background?.alpha = 0
            // The URL is loaded 500 ms after the view is set up, not at once.
            postDelayed( { webView.loadUrl(mData.url) }, 500L)
        }

        view.findViewById<View>(R.id.view_placeholder).setOnClickListener {
            // 温馨点事件上报
            StatsReporter.reportClick("", mData.log)
            // 广告点击打点
            AdTrackHelper.doSendReq(mData.clickTracks)
            // With a target link, the link opens first and all popups close 300 ms later. Without
            // one, only this popup closes.
            if (mData.to_page_link != null) {
                OrderSubmitter.getInstance().openLink(requireContext(), mData.to_page_link, null)
                getWebView().postDelayed({ closeAll() }, 300L)
            } else {
                close()
            }
        }

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            onClickBanner()
            // 广告关闭打点
            AdTrackHelper.doSendReq(mData.closeTracks)
        }
    }

    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        // The web layout is shown and the loading image hidden only once the page has finished
        // loading.
        layoutWebView.visibility = View.VISIBLE
        ivLoading.visibility = View.GONE
    }

    override fun onReceiveError(url: String?, errorCode: Int, description: String?) {
        super.onReceiveError(url, errorCode, description)
        // Any load error closes the popup.
        close()
    }

    override fun getData(): PopupBannerItem.Data {
        return mData
    }

    override fun onResume() {
        // This runs on every resume, so the impression trackers are sent again each time the
        // fragment comes back to the foreground.
        super.onResume()
        // 广告曝光打点
        AdTrackHelper.doSendReq(mData.impTracks)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(data: PopupBannerItem.Data): PopupWebViewFragment {
            val args = Bundle()
            args.putSerializable("key_data", data)
            args.putBoolean("webview_has_title_bar", false)
            args.putBoolean("webview_has_go_back", false)
            args.putString("webview_url", data.url)
            val fragment = PopupWebViewFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
