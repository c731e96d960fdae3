/*
 * Builds a popup that holds a vertical LinearLayout of an arrow image and a TextView, in the order
 * and alignment the arrow gravity gives. The Builder collects text, sizing, resources and arrow
 * placement. build() makes fresh views from them, so one Builder can build several popups. Showing
 * and dismissing are left to PopupWindow's own methods.
 */
package com.didi.sdk.tools.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A guide tip popped under a view: a line of text on its background, with an arrow pointing at
 * the view.
 */
class GuidePop private constructor(content: ViewGroup) :
    PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        // A transparent window background, so only the label's and arrow's own drawables show.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    /**
     * Defaults are a wrap_content height, no line limit, no background or arrow image, the arrow
     * on top at the start, and outside touches enabled.
     */
    class Builder {
        private var text: CharSequence? = null
        private var maxWidth = 0
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var backgroundRes = 0
        private var textSize = 0
        private var maxLines = Int.MAX_VALUE
        private var minLines = 0
        private var textGravity = Gravity.NO_GRAVITY
        private var arrowRes = 0
        private var arrowGravity = Gravity.TOP or Gravity.START
        private var arrowOffset = 0

        fun setText(text: CharSequence?) = apply { this.text = text }
        fun setMaxWidth(maxWidth: Int) = apply { this.maxWidth = maxWidth }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setBackgroundRes(res: Int) = apply { backgroundRes = res }
        /** In pixels. */
        fun setTextSize(size: Int) = apply { textSize = size }
        fun setMaxLines(lines: Int) = apply { maxLines = lines }
        fun setMinLines(lines: Int) = apply { minLines = lines }
        fun setTextGravity(gravity: Int) = apply { textGravity = gravity }
        fun setArrowRes(res: Int) = apply { arrowRes = res }
        /** Top or bottom of the tip, start or end of its width. */
        fun setArrowGravity(gravity: Int) = apply { arrowGravity = gravity }
        /** The arrow's distance from the tip's start (or end). */
        fun setArrowOffset(offset: Int) = apply { arrowOffset = offset }

        fun build(context: Context): GuidePop {
            val label = TextView(context).apply {
                text = this@Builder.text
                // The this@Builder qualifiers are needed because TextView has its own text,
                // textSize, maxWidth, maxLines, minLines and padding properties, which would
                // otherwise shadow the builder's. A size of 0 or less keeps the TextView's
                // default.
                if (this@Builder.textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, this@Builder.textSize.toFloat())
                if (this@Builder.maxWidth > 0) maxWidth = this@Builder.maxWidth
                maxLines = this@Builder.maxLines
                minLines = this@Builder.minLines
                gravity = textGravity
                if (backgroundRes != 0) setBackgroundResource(backgroundRes)
                // Only left and right padding are set; top and bottom are 0.
                setPadding(this@Builder.paddingLeft, 0, this@Builder.paddingRight, 0)
            }
            val arrow = ImageView(context).apply { if (arrowRes != 0) setImageResource(arrowRes) }
            // Any gravity that lacks some of END's bits, including START or RIGHT alone, places
            // the arrow at the start.
            val horizontal = if (arrowGravity and Gravity.END == Gravity.END) Gravity.END else Gravity.START
            val arrowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = horizontal
                // The offset goes on the side the arrow keeps to: TOP|START with offset 24 puts
                // the arrow 24 px in from the start edge.
                if (horizontal == Gravity.START) marginStart = arrowOffset else marginEnd = arrowOffset
            }
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The height applies to the label only; the arrow keeps its own size.
                val labelParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this@Builder.height)
                // BOTTOM puts the arrow under the label; any other vertical gravity puts it above.
                if (arrowGravity and Gravity.BOTTOM == Gravity.BOTTOM) {
                    addView(label, labelParams)
                    addView(arrow, arrowParams)
                } else {
                    addView(arrow, arrowParams)
                    addView(label, labelParams)
                }
            }
            // Replaces the true set in init with the builder's choice.
            return GuidePop(content).also { it.isOutsideTouchable = outsideTouchable }
        }

        /**
         * These are declared after build(), but property initializers run at construction, so they
         * hold their defaults before any call.
         */
        private var paddingLeft = 0
        private var paddingRight = 0
        private var outsideTouchable = true

        fun setPaddingLeft(padding: Int) = apply { paddingLeft = padding }
        fun setPaddingRight(padding: Int) = apply { paddingRight = padding }
        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }
    }
}
