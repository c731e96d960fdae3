/*
 * Shows a dialog pinned to the bottom of the window on top of AbsDialogFragment, which supplies
 * the style, animation, layout id and window size and gravity through the overrides here.
 * onCreateViewImpl binds the layout's views into the protected fields, and the getters hand them
 * back to the base class, which fills in the title, message and buttons. When no content line
 * limit is set, the message view is first collapsed and then, after layout, given whatever height
 * is left under half the screen. Links in the message are opened through OrderSubmitter.
 */
package com.didi.sdk.business.view.dialog.bottom_style

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.OrderSubmitter
import com.didi.sdk.business.view.R
import com.didi.sdk.business.view.dialog.base.AbsDialogFragment
import com.didi.sdk.tools.utils.DisplayUtils
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.NetImageView

open class KfDialogFragment(dialogInfo: DialogServiceProvider.DialogInfo) : AbsDialogFragment(dialogInfo), KfTextView.OnLinkClickListener {

    /**
     * Kept so that onCreateViewImpl can read contentMaxLineCount.
     */
    private val dialogInfo: DialogServiceProvider.DialogInfo = dialogInfo

    /**
     * Half the screen height, rounded by adding 0.5 before truncating: 1920 gives 960, and 1921
     * gives 960.5 + 0.5 = 961.
     */
    private val mMaxContentViewHeight by lazy { (0.5f + DisplayUtils.displayMetrics.heightPixels * 0.5f).toInt() }
    protected var mButtonLayout: ViewGroup? = null

    protected var mCancelBtnLayout: ViewGroup? = null
    protected var mCancelButton: ImageView? = null
    protected var mIcon: NetImageView? = null

    protected var mTitle: KfTextView? = null
    protected var mContent: KfTextView? = null
    protected var mExtraInfoLayout: FrameLayout? = null

    protected var mFirstButton: KfTextView? = null
    protected var mHorizontalSecondButton: KfTextView? = null
    protected var mLlRootLayout: LinearLayout? = null
    protected var mSecondButton: KfTextView? = null
    protected var mThirdButton: KfTextView? = null

    /**
     * Only indexes 0 and 1 map to buttons, and mSecondButton and mThirdButton are never returned
     * here.
     */
    override fun getButtonByIndex(index: Int): TextView? {
        when (index) {
            0 -> return mFirstButton
            1 -> return mHorizontalSecondButton
            else -> return null
        }
    }

    override fun getStyle(): Int {
        return R.style.KfDialog
    }

    override fun getWindowAnimations(): Int {
        return R.style.BottomDialogAnimStyle
    }

    override fun getLayoutId(): Int {
        return R.layout.kf_intercept_dialog_layout
    }

    override fun onCreateViewImpl(contentView: View) {
        this.mLlRootLayout = contentView.findViewById(R.id.ll_root_layout) as LinearLayout?
        this.mCancelBtnLayout = contentView.findViewById(R.id.rl_cancel_layout) as ViewGroup?
        this.mCancelButton = contentView.findViewById(R.id.cancel_btn) as ImageView?
        this.mIcon = contentView.findViewById(R.id.iv_icon) as NetImageView?
        this.mTitle = contentView.findViewById(R.id.title) as KfTextView?
        val tempTv = contentView.findViewById(R.id.content) as KfTextView?
        if (tempTv != null) {
            // The scrolling movement method lets the text scroll inside a capped height, and the
            // listener sends link taps to onTextLinkClicked.
            tempTv.setMovementMethod(ScrollingMovementMethod.getInstance())
            tempTv.setOnLinkClickListener(this)
        }
        this.mContent = tempTv
        this.mExtraInfoLayout = contentView.findViewById(R.id.extra_content) as FrameLayout?
        this.mButtonLayout = contentView.findViewById(R.id.ll_buttons) as ViewGroup?
        this.mFirstButton = contentView.findViewById(R.id.first_button) as KfTextView?
        this.mHorizontalSecondButton = contentView.findViewById(R.id.horizontal_second_button) as KfTextView?
        this.mSecondButton = contentView.findViewById(R.id.second_button) as KfTextView?
        this.mThirdButton = contentView.findViewById(R.id.third_button) as KfTextView?
        if (dialogInfo.contentMaxLineCount <= 0) {
            // The max height of 0 keeps the message out of the first layout pass, so the posted
            // adjustment measures the root without it.
            mContent?.setMaxHeight(0)
            contentView.post({ this.autoAdjustDialogHeight() })
        }
    }

    // Limits the content height to what is left of the maximum after the rest of the dialog is laid out
    private fun autoAdjustDialogHeight() {
        if (mLlRootLayout == null) return
        // With a cap of 960 and a root 600 px tall, the content gets 360 px, and a root taller
        // than the cap gives 0.
        mContent?.setMaxHeight(Math.max(0, mMaxContentViewHeight - mLlRootLayout!!.height))
    }

    fun getCloseBtnLayout(): ViewGroup? {
        return mCancelBtnLayout
    }

    override fun getCloseBtn(): ImageView? {
        return mCancelButton
    }

    override fun getIconView(): NetImageView? {
        return mIcon
    }

    override fun getTitleView(): KfTextView? {
        return this.mTitle
    }

    override fun getMsgView(): KfTextView? {
        return this.mContent
    }

    fun getExtraInfoLayout(): FrameLayout? {
        return mExtraInfoLayout
    }

    override fun getButtonLayout(): ViewGroup? {
        return this.mButtonLayout
    }

    override fun getWindowWidthLp(): Int {
        // -1 equals MATCH_PARENT, so the window spans the full width.
        return -1
    }

    override fun getWindowHeightLp(): Int {
        return 0
    }

    override fun getWindowGravity(): Int {
        // 80 equals Gravity.BOTTOM.
        return 80
    }

    override fun refreshButtonViews(button: List<DialogServiceProvider.DialogInfo.DialogButtonInfo>, titleViewShown: Boolean, msgViewShown: Boolean) {
        super.refreshButtonViews(button, titleViewShown, msgViewShown)
        // The cast yields null unless the button layout sits in a LinearLayout, and then the
        // margin is left unchanged.
        val lp = getButtonLayout()?.layoutParams as? LinearLayout.LayoutParams
        if (lp != null) {
            // Uses _34_dp when the message is shown and _40_dp otherwise, and setting the params
            // again applies the new margin.
            lp.topMargin = resources.getDimensionPixelSize(if (msgViewShown) R.dimen._34_dp else R.dimen._40_dp)
            val vg = getButtonLayout()
            if (vg != null) {
                vg.setLayoutParams(lp)
            }
        }
    }

    override fun refreshButtonStyle(button: TextView, buttonInfo: DialogServiceProvider.DialogInfo.DialogButtonInfo) {
        // Highlighted buttons return early with opaque white text (-1), and all others get the
        // normal background with opaque black text (-16777216).
        if (buttonInfo.is_highlight) {
            button.setBackgroundResource(R.drawable.shape_bg_btn_highlight)
            button.setTextColor(-1)
            return
        }
        button.setBackgroundResource(R.drawable.shape_bg_btn_normal)
        button.setTextColor(-16777216)
    }

    override fun onTextLinkClicked(linkText: String, linkUrl: String) {
        val context = getContext()
        // With no context, which is the case when the fragment is not attached, the click is
        // dropped.
        if (context != null) {
            OrderSubmitter.getInstance().openLink(context, linkUrl, linkText)
        }
    }
}
