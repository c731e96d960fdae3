/*
 * Feeds every touch to a GestureDetector. A double tap goes to the listener, and anything the
 * detector does not take falls through to RelativeLayout's own handling.
 */
package com.didi.sdk.business.orderselector.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * A layout that tells its listener when it is tapped twice (the hall's header: back to the top).
 */
class DoubleClickRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    interface OnDoubleClickListener {
        /** Whether the double tap was used. */
        fun onDoubleClick(v: android.view.View?): Boolean
    }

    private var listener: OnDoubleClickListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down makes onTouchEvent return true, so the layout gets the rest of the
        // gesture; without a listener the down is not claimed.
        override fun onDown(e: MotionEvent): Boolean = listener != null

        override fun onDoubleTap(e: MotionEvent): Boolean = listener?.onDoubleClick(this@DoubleClickRelativeLayout) ?: false
    })

    fun setOnDoubleClickListener(listener: OnDoubleClickListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
