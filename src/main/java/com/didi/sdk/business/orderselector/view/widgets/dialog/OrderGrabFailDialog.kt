/*
 * Restyles the shared bottom-style dialog shown when an order grab fails. The constructor forces a
 * centered, headerless layout with a showTime of 6000 on the given DialogInfo before passing it to
 * the base class. Each refresh hook lets the base class fill its view first and then changes sizes
 * and spacing. The button hook remembers the type-2 button and its label, and the dismiss timer
 * later rewrites that button on each tick as the label plus a countdown line. So ticks change
 * nothing until refreshButtonStyle has run for a type-2 button.
 */
package com.didi.sdk.business.orderselector.view.widgets.dialog

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.view.dialog.bottom_style.KfDialogFragment
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.TextUtils
import com.didi.sdk.tools.widgets.KfTextView

class OrderGrabFailDialog(dialogInfo: DialogServiceProvider.DialogInfo) :
    KfDialogFragment(dialogInfo.apply {
        /**
         * apply changes the caller's own DialogInfo and returns it, so the caller sees these
         * overrides too.
         */
        showHeader = 0
        titleGravity = Gravity.CENTER_HORIZONTAL
        contentGravity = Gravity.CENTER_HORIZONTAL
        showTime = 6000
    }) {

    // Set only by refreshButtonStyle; while it is null, onDismissTimerTick does nothing.
    private var cancelButton: TextView? = null

    override fun refreshTitleView(title: String?, highlightColor: String?, titleGravity: Int): Boolean {
        // The base class fills the title first and its return value is passed through unchanged;
        // the sizing below runs whenever titleView exists, whatever that result is.
        val set = super.refreshTitleView(title, highlightColor, titleGravity)
        this.titleView?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen._18_dp).toFloat()
            )
            // setLineHeight exists only from API 28, so older devices get 3 dp of extra spacing
            // with multiplier 1 instead of a fixed 25 dp line height.
            if (Build.VERSION.SDK_INT >= 28) {
                setLineHeight(resources.getDimensionPixelSize(R.dimen._25_dp))
            } else {
                setLineSpacing(
                    resources.getDimensionPixelSize(R.dimen._3_dp).toFloat(),
                    1.0f
                )
            }
        }
        return set
    }

    override fun refreshMsgView(
        content: String?,
        highlightColor: String?,
        contentGravity: Int,
        contentMaxLineCount: Int,
        titleViewShown: Boolean
    ): Boolean {
        val set =
            super.refreshMsgView(content, highlightColor, contentGravity, contentMaxLineCount, titleViewShown)
        this.contentView?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen._14_dp).toFloat()
            )
            // Same API split as the title: a fixed 20 dp line height from API 28, otherwise 3 dp
            // of extra spacing.
            if (Build.VERSION.SDK_INT >= 28) {
                setLineHeight(resources.getDimensionPixelSize(R.dimen._20_dp))
            } else {
                setLineSpacing(
                    resources.getDimensionPixelSize(R.dimen._3_dp).toFloat(),
                    1.0f
                )
            }
            val params = layoutParams
            // The margin is changed only when the parent is a LinearLayout, and other parents keep
            // theirs; requestLayout makes the new margin take effect.
            if (params is LinearLayout.LayoutParams) {
                params.topMargin =
                    resources.getDimensionPixelSize(R.dimen._8_dp)
                requestLayout()
            }
        }
        return set
    }

    override fun refreshButtonStyle(
        button: TextView,
        buttonInfo: DialogServiceProvider.DialogInfo.DialogButtonInfo
    ) {
        super.refreshButtonStyle(button, buttonInfo)
        if (buttonInfo.type == 2) {
            button.run {
                // keep the original label so the countdown can be appended on each tick
                tag = button.text
                cancelButton = this
                // The fixed 60 dp height leaves room for two lines, the label and the countdown
                // tip added on each tick.
                layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen._60_dp)
                setSingleLine(false)
                maxLines = 2
                setTypeface(null, Typeface.NORMAL)
                // Posted so it runs after layout, when measuredHeight is known; read earlier it
                // would be 0 and give square corners.
                post {
                    // 设置样式: 圆角
                    val background = button.background
                    if (background is GradientDrawable) {
                        // Half the height gives fully rounded ends, e.g. a button 120 px tall gets
                        // radius 60.
                        background.cornerRadius = ((button.measuredHeight) shr 1).toFloat()
                        button.background = background
                    }
                }
            }
        }
    }

    override fun onDismissTimerTick(timeLeftInSecond: Int, timeShownInSecond: Int) {
        cancelButton?.run {
            // 2 dp of extra spacing separates the label line from the tip line.
            setLineSpacing(
                DensityUtils.getPixelSize(R.dimen._2_dp).toFloat(),
                1.0f
            )
            val key = tag as String
            val tip = resources.getString(R.string.auto_dismiss_in_few_seconds, timeLeftInSecond.toString())
            // For label "Cancel" and 5 seconds left, the text is "Cancel", a newline, then
            // auto_dismiss_in_few_seconds filled with "5"; the label goes to highlight and the tip
            // goes to applySpan with the 12sp pixel size.
            val content = SpannableString("$key\n$tip")
            TextUtils.highlight(content, key)
            TextUtils.applySpan(
                content,
                tip,
                DensityUtils.getPixelSize(R.dimen._12sp)
            )
            text = content
        }
    }

}
