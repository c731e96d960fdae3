/*
 * Shows a popup banner dialog after a caller has prepared a callback and a no-pending-order signal
 * arrives, either from a broadcast or a direct call. That signal starts a banner request. The
 * response is filtered, turned into popup items and shown in a dialog through the callback's
 * fragment manager. The callback, the open dialog, the cancel flag and the first-launch flag are
 * shared across calls. The expected order is prepareShow, then notifyNoPendingOrder, and
 * cancelShow stops any later display and closes the open dialog.
 */
package com.peltelin.driver.home.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.didi.sdk.business.api.PageRules
import com.didi.sdk.business.view.BaseRawActivity
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.didi.sdk.foundation.tools.DensityUtils
import com.peltelin.driver.R
import com.peltelin.driver.home.banner.api.BannerApi
import com.peltelin.driver.home.banner.internal.PopupDialogFragment
import com.peltelin.driver.home.banner.model.PopupBannerItem
import com.peltelin.driver.home.main.MainActivity
import com.peltelin.driver.splash.model.BannerResponse
import com.peltelin.driver.util.StatUtil

/**
 * 司机端启动弹窗展示接口
 */
object  HomeBanner {

    private const val TAG = "HomeBanner -> "

    private var sCallback: Callback? = null

    private var mRootFragment: PopupDialogFragment? = null

    /**
     * Set by cancelShow and cleared by prepareShow. It is checked before requesting and again when
     * the response arrives, so cancelling while a request is in flight stops the show.
     */
    private var sCancelFlag = false

    /**
     * Sent with every request and cleared only after a response passes the null and page-rule
     * checks, so requests that fail or are refused keep reporting a first launch.
     */
    private var isFirstLaunch = true

    private val mCheckPendingOrderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "action_running_order_result") {
                val intExtra = intent.getIntExtra("param_running_order_result", 0)
                // A missing extra defaults to 0, so it also counts as no pending order, just like
                // an explicit -1 or 0.
                if (intExtra == -1 || intExtra == 0) {
                    notifyNoPendingOrder()
                }
            }
        }
    }

    /**
     * Registration happens when the object is first initialized, so broadcasts sent before
     * anything touches HomeBanner are not received.
     */
    init {
        BroadcastHelper.register(mCheckPendingOrderReceiver, "action_running_order_result")
    }

    @JvmStatic
    fun prepareShow(callback: Callback?) {
        sCancelFlag = false
        sCallback = callback
    }

    @JvmStatic
    fun notifyNoPendingOrder() {
        if (!sCancelFlag) {
            requestBannerInfo()
        }
    }

    @JvmStatic
    fun cancelShow() {
        sCancelFlag = true
        sCallback = null
        mRootFragment?.dismiss()
        mRootFragment = null
    }

    private fun requestBannerInfo() {
        BannerApi.requestBanner(isFirstLaunch, RequestBannerCallback())
    }

    private fun performShow(bannerList: ArrayList<BannerResponse.BannerInfo>) {
        // Nothing is shown without a prepared callback, and an already showing dialog blocks a
        // second one.
        val callback = sCallback ?: return
        if ((mRootFragment?.isShowing() ?: false)) {
            return
        }

        // If filtering leaves no items, nothing is shown and onFail is not called.
        val dataList = parseData(bannerList)
                .takeIf(List<PopupBannerItem>::isNotEmpty)
                ?: return

        mRootFragment = PopupDialogFragment().apply {
            setOnDismissListener(PerformShowDismissListener())
            // Callback allows a null fragmentManager, but this non-null assertion throws if it is
            // null.
            show(callback.fragmentManager!!, dataList)
            callback.onSucceed()
        }
    }

    private fun parseData(bannerList: ArrayList<BannerResponse.BannerInfo>): List<PopupBannerItem> {
        // Only posterImage entries with a non-blank pic_url and h5 entries with a non-blank
        // displayH5Url are kept, and every other type is dropped.
        return bannerList
                .filter {
                    (it.type == "posterImage" && !it.pic_url.isNullOrBlank()) ||
                            (it.type == "h5" && !it.displayH5Url.isNullOrBlank())
                }
                .map {
                    val type = if (it.type == "h5") {
                        PopupBannerItem.Data.Type.H5
                    } else {
                        PopupBannerItem.Data.Type.IMAGE
                    }
                    val displayH5url = when (type) {
                        PopupBannerItem.Data.Type.IMAGE -> it.pic_url
                        PopupBannerItem.Data.Type.H5 -> it.displayH5Url
                        PopupBannerItem.Data.Type.H5_CUSTOM_WIDTH -> it.displayH5Url
                    }

                    PopupBannerItem(PopupBannerItem.Data(
                            it.id,
                            type,
                            displayH5url,
                            to_page_link = it.to_page_link,
                            log = it.logData,
                            h5DisplayRatio = it.run {
                                // The ratio is clamped. For example, 0 or -1 becomes 1.33, 2.5
                                // becomes 1.8, and 1.5 is kept.
                                when {
                                    h5DisplayRatio <= 0 -> 1.33f
                                    h5DisplayRatio > 1.8 -> 1.8f
                                    else -> h5DisplayRatio
                                }
                            },
                            impTracks = it.impTracks,
                            clickTracks = it.clickTracks,
                            closeTracks = it.closeTracks) )
                }
    }

    interface Callback {

        val context: Context

        val fragmentManager: FragmentManager?

        fun onSucceed()

        fun onFail()

        fun onDismiss()
    }

    class RequestBannerCallback : NetRequestCallback<ArrayList<BannerResponse.BannerInfo>> {

        override fun onReceiveResponse(id: String?, response: ArrayList<BannerResponse.BannerInfo>?) {
            // A null or cancelled response is dropped silently without calling onFail.
            if (sCancelFlag || response == null) {
                return
            }

            // When page rules refuse the top activity, nothing is shown and isFirstLaunch stays
            // true.
            if (!PageRules.getInstance().canShow(BaseRawActivity.getTopActivity())) {
                return
            }

            isFirstLaunch = false
            performShow(response)
        }

        override fun onReceiveError(id: String?, response: BaseNetResponse) {
            if (!sCancelFlag) {
                // onFail is called only when the show is not cancelled, a callback exists and the
                // top activity is a MainActivity.
                if ((sCallback != null) && (BaseRawActivity.getTopActivity() is MainActivity)) {
                    sCallback?.onFail()
                }
            }

            val errorTips = response.errmsg
            // A statistic is reported unless the error text equals the local network error string,
            // and this happens whether or not the show was cancelled.
            if (DensityUtils.getString(R.string.driver_sdk_local_err_network) != errorTips) {
                StatUtil.report("d_swan_popup", 2, null)
            }
        }
    }

    class PerformShowDismissListener : PopupDialogFragment.OnDismissListener {

        override fun onDismiss() {
            sCallback?.onDismiss()
            // Clearing the reference lets the next performShow pass its already-showing check.
            mRootFragment = null
        }
    }
}
