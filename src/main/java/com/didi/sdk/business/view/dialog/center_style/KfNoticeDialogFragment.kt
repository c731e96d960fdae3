/*
 * Builds a centered notice dialog on AbsDialogFragment, whose overrides give its style, animation,
 * fixed width, center gravity and layout. onCreateViewImpl binds the title, scrolling content,
 * extra-content frame, button row and two buttons from that layout. The view getters return these
 * fields, so they stay null until onCreateViewImpl has run. No icon or close button is offered,
 * and buttons are colored by their highlight flag.
 */
package com.didi.sdk.business.view.dialog.center_style

import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.view.R
import com.didi.sdk.business.view.dialog.base.AbsDialogFragment
import com.didi.sdk.tools.widgets.KfTextView

/**
 * 拦截弹窗
 * 包含：title,content,extra_content,button1,button2
 */
open class KfNoticeDialogFragment(dialogInfo: DialogServiceProvider.DialogInfo)
    : AbsDialogFragment(dialogInfo) {

    protected var mTitle: KfTextView? = null// 标题
    protected var mSecondButton: KfTextView? = null
    protected var mContent: KfTextView? = null
    protected var mFirstButton: KfTextView? = null
    protected var mButtonLayout: ViewGroup? = null// 按钮
    /**
     * Handed out through getExtraInfoLayout so extra views can be placed inside this frame.
     */
    protected var mExtraInfoLayout: FrameLayout? = null// 额外内容显示区域

    override fun getTitleView(): KfTextView? {
        return mTitle
    }

    override fun getMsgView(): KfTextView? {
        return mContent
    }

    override fun getIconView(): ImageView? {
        return null
    }

    override fun getCloseBtn(): View? {
        return null
    }

    /********************************* override *********************************/
    override fun getStyle(): Int {
        return R.style.KfDialog
    }

    override fun getWindowAnimations(): Int {
        return R.style.CenterNoticeDialogAnimStyle
    }

    protected override fun getWindowWidthLp(): Int {
        // Width is a fixed dimension resource, so every notice dialog is the same width whatever
        // the screen size.
        return resources.getDimensionPixelSize(R.dimen._257_dp)
    }

    override fun getWindowHeightLp(): Int {
        return 0
    }

    override fun getWindowGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutId(): Int {
        return R.layout.kf_intercept_notice_dialog_layout
    }

    override fun onCreateViewImpl(contentView: View) {
        mTitle = contentView.findViewById(R.id.title)
        // ScrollingMovementMethod lets the user scroll long content inside the text view; the ?.
        // skips it if the layout has no content view.
        mContent = contentView.findViewById<KfTextView>(R.id.content)?.apply {
            movementMethod = ScrollingMovementMethod.getInstance()
        }
        mExtraInfoLayout = contentView.findViewById(R.id.extra_content)

        mButtonLayout = contentView.findViewById(R.id.ll_buttons)
        mFirstButton = contentView.findViewById(R.id.first_button)
        mSecondButton = contentView.findViewById(R.id.second_button)

    }

    /********************************* other method *********************************/
    fun getExtraInfoLayout() : FrameLayout? {
        return mExtraInfoLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Index 0 gives the first button and 1 the second; any other index, negatives included, gives
     * null, so at most two buttons are reachable.
     */
    override fun getButtonByIndex(index: Int): TextView? {
        when( index ){
            0 ->{
                return mFirstButton
            }
            1 ->{
                return mSecondButton
            }
            else ->{
                return null
            }
        }

    }

    protected override fun refreshButtonStyle(button: TextView, buttonInfo: DialogServiceProvider.DialogInfo.DialogButtonInfo) {
        // Highlighted buttons take the highlight color from AppInfoService; all others use the
        // fixed color_666666 resource.
        if (buttonInfo.is_highlight) {
            button.setTextColor(AppInfoService.getInstance().getHighlightColor())
        } else {
            button.setTextColor(resources.getColor(R.color.color_666666))
        }
    }

    override fun getButtonLayout() : ViewGroup? {
        return mButtonLayout
    }
}
