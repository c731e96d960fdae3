/*
 * Base class for popup banner pages. It passes close requests to a registered
 * ChildBannerEventListener and reports show and close statistics using the subclass's getData.
 */
package com.peltelin.driver.home.banner.internal.popupwebview

import com.didi.sdk.foundation.hybrid.view.HybridFragment
import com.peltelin.driver.home.banner.internal.ChildBannerEventListener
import com.peltelin.driver.home.banner.model.PopupBannerItem
import com.peltelin.driver.util.StatsReporter

abstract class PopupBannerItemFragment : HybridFragment() {

    /**
     * Until registerEventListener is called, close and closeAll do nothing.
     */
    private var eventListener: ChildBannerEventListener? = null

    internal fun registerEventListener(listener: ChildBannerEventListener) {
        this.eventListener = listener
    }

    protected fun close() {
        eventListener?.onClose(getData())
    }

    protected fun closeAll() {
        eventListener?.closeAll()
    }

    protected fun onClickBanner() {
        StatsReporter.reportClose("", getData().log)
        close()
    }

    abstract fun getData(): PopupBannerItem.Data

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the subclass's data must already be set by then.
        StatsReporter.reportShow("", getData().log)
    }

}
