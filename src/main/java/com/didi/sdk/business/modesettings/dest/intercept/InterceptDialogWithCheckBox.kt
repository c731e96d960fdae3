/*
 * Shows a bottom-style dialog whose content is built by an outside callback, while the message
 * area is always hidden and the button row's spacing is adjusted. Callers must call
 * setOnInterceptPageInitCallBack before the view is created, because onViewCreatedImpl passes the
 * dialog to that callback. Button rendering is left to the base class; only the top margin of the
 * button row is changed afterwards.
 */
package com.didi.sdk.business.modesettings.dest.intercept

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.didi.sdk.business.api.DialogServiceProvider.DialogInfo
import com.didi.sdk.business.modesettings.R
import com.didi.sdk.business.view.dialog.bottom_style.KfDialogFragment

class InterceptDialogWithCheckBox(dialogInfo: DialogInfo) : KfDialogFragment(dialogInfo) {

    /**
     * A lateinit field: if the view is created before the setter runs, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnInterceptPageInitcallback: OnInterceptPageInitCallBack

    fun setOnInterceptPageInitCallBack(callback: OnInterceptPageInitCallBack) {
        mOnInterceptPageInitcallback = callback
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        mOnInterceptPageInitcallback.onViewInit(this)
    }

    override fun refreshMsgView(
        content: String?,
        highlightColor: String?,
        contentGravity: Int,
        contentMaxLineCount: Int,
        titleViewShown: Boolean
    ): Boolean {
        // Every argument is ignored, so any message text never appears in this dialog.
        getMsgView()?.visibility = View.GONE
        return false
    }


    override fun refreshButtonViews(
        button: List<DialogInfo.DialogButtonInfo>, titleViewShown: Boolean,
        msgViewShown: Boolean
    ) {
        super.refreshButtonViews(button, titleViewShown, msgViewShown)
        val layoutParams = getButtonLayout()?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.apply {
            // For example, the margin becomes the pixel value of 34dp when the message view is
            // shown, and 0 otherwise.
            topMargin = if (msgViewShown) {
                resources.getDimensionPixelSize(R.dimen._34_dp)
            } else {
                0
            }
            // The params are assigned back so that the view picks up the changed margin.
            getButtonLayout()?.layoutParams = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnInterceptPageInitCallBack {
        fun onViewInit(dialog: InterceptDialogWithCheckBox)
    }
}
