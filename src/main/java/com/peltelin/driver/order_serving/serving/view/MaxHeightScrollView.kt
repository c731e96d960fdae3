/*
 * Caps a ScrollView's height. The limit comes from the layout attribute or from setMaxHeight.
 * During measurement it replaces the parent's height constraint with an AT_MOST bound, so the view
 * wraps its content but never grows past the limit.
 */
package com.peltelin.driver.order_serving.serving.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ScrollView
import com.peltelin.driver.R

/**
 * 设定最大高度的ScrollView
 */
@SuppressLint("CustomViewStyleable")
class MaxHeightScrollView : ScrollView  {
    /**
     * Height cap in pixels; zero or less means no cap.
     */
    var maxH = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val a: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MaxHeightScrollView
        )
        // getLayoutDimension returns negative values for match_parent and wrap_content, which
        // leave the cap off.
        maxH = a.getLayoutDimension(0, maxH)
        a.recycle()
    }
    /**
     * 设置最大高度
     * @param height
     */
    fun setMaxHeight(height: Int) {
        // No layout is requested here, so the new cap applies only on the next measure pass.
        maxH = height
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's spec is dropped entirely: with maxH 300 the spec becomes AT_MOST 300 even
        // if the parent offered EXACTLY 500.
        val newHeightMeasureSpec = if (maxH > 0) {
            MeasureSpec.makeMeasureSpec(
                maxH,
                MeasureSpec.AT_MOST
            )
        } else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
