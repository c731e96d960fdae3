/*
 * Adds a draggable safety guard icon to an activity's decor FrameLayout and later removes it.
 * Attaching adds a full-size FloatDragLayout, inset by margins to the active region, and places a
 * DriverSafetyGuardView inside it as its drag child. The icon's left or right side is chosen just
 * before its first draw. Detaching finds the wrapper by float_drag_layout_id, removes it, and
 * clears listeners on the child with safety_center_view. Detach therefore only finds views that
 * attach created with these ids.
 */
package com.didi.sdk.business.audiorecorder

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.didi.sdk.business.audiorecorder.guardview.DriverSafetyGuardView
import com.didi.sdk.business.audiorecorder.guardview.GuardIconAttachHelper
import com.didi.sdk.business.audiorecorder.guardview.GuardPositionListener
import com.didi.sdk.tools.utils.ScreenUtil
import com.dalterio.sdk.safetyguard.api.FloatDragLayout
import kotlin.jvm.JvmStatic

class FlavorAudioRecorder {
    companion object {

        private const val DOUBLE: Float = 2.0f
        const val RECORD_BUSINESS_ALIAS = "peltelin"

        /**
         * attach行车安全中心具体实现
         */
        @JvmStatic
        fun performOnAttachGuardIcon(activity: Activity, decor: FrameLayout,
                                      activeRegion: Rect, initLocLeft: Int,
                                      initLocTop: Int, layoutChangeListener: GuardIconAttachHelper.LayoutChangeListener,
                                      callback: GuardPositionListener) {
            val floatDragLayout = FloatDragLayout(activity)
            floatDragLayout.id = R.id.float_drag_layout_id
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            params.topMargin = activeRegion.top
            // The bottom margin is the distance from the region's bottom to the decor's bottom.
            // For example, a 1920 px decor with a region bottom of 1800 gives 120.
            params.bottomMargin = decor.measuredHeight - activeRegion.bottom
            // An unmeasured decor would give a wrong margin here, so it is computed again before
            // the next draw.
            if (decor.measuredHeight <= 0) {
                // decor 尚未测量，等到绘制前再计算底部边距
                decor.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The listener removes itself, so the margin is corrected only once.
                        decor.viewTreeObserver.removeOnPreDrawListener(this)
                        params.bottomMargin = decor.measuredHeight - activeRegion.bottom
                        // Returning false cancels this draw pass, so the frame is not drawn with
                        // the earlier margin.
                        return false
                    }
                })
            }
            decor.addView(floatDragLayout, params)

            val driverSafetyGuardView = DriverSafetyGuardView(activity)
            driverSafetyGuardView.id = R.id.safety_center_view
            driverSafetyGuardView.addOnLayoutChangeListener(layoutChangeListener)
            val drParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the vertical start is set here; the horizontal position comes from the gravity
            // chosen before drawing.
            drParams.topMargin = initLocTop
            driverSafetyGuardView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // 按初始横向位置决定贴靠屏幕左侧还是右侧
                    if (initLocLeft < ScreenUtil.getWindowWidth() / DOUBLE) {
                        drParams.gravity = Gravity.LEFT
                        driverSafetyGuardView.changeTitleDirection(1)
                    } else {
                        drParams.gravity = Gravity.RIGHT
                        driverSafetyGuardView.changeTitleDirection(2)
                    }
                    driverSafetyGuardView.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })
            floatDragLayout.addDragView(driverSafetyGuardView, drParams)
        }

        /**
         * detach行车安全中心具体实现
         */
        @JvmStatic
        fun performOnDetachGuardIcon(decor: ViewGroup,
                                      layoutChangeListener: GuardIconAttachHelper.LayoutChangeListener) {
            // If no wrapper is attached, nothing happens.
            decor.findViewById<ViewGroup>(R.id.float_drag_layout_id)?.let {
                decor.removeView(it)
                // The children are still read after the wrapper leaves the decor.
                val count = it.childCount
                for (i in 0 until count) {
                    val child = it.getChildAt(i)
                    val childId: Int? = child?.id
                    // Only the guard view child has its click and layout listeners cleared.
                    if (null != childId && childId == R.id.safety_center_view) {
                        child.setOnClickListener(null)
                        // 移除监听
                        child.removeOnLayoutChangeListener(layoutChangeListener)

                    }
                }
            }
        }




    }
}
