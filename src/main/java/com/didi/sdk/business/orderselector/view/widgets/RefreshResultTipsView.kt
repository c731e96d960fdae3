/*
 * Answers the refresh layout's three tip hooks. The text is set elsewhere, and an empty text means
 * no tip is shown.
 */
package com.didi.sdk.business.orderselector.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The tip a finished refresh shows over the list for a moment (how many new orders came): shown
 * while the refresh header springs back, hidden again after.
 */
class RefreshResultTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), KfSmartRefreshLayout.RefreshResultView {

    override fun onShowTips() {
        visibility = View.VISIBLE
        // After SHOW_MILLIS, which is 1.5 s, the tip hides itself even if onHideTips is never
        // called.
        postDelayed({ visibility = View.GONE }, SHOW_MILLIS)
    }

    override fun onHideTips() {
        visibility = View.GONE
    }

    /** A tip is shown only when a refresh gave one to show. */
    override fun shouldShow(): Boolean = !text.isNullOrEmpty()

    companion object {
        private const val SHOW_MILLIS = 1500L
    }
}
