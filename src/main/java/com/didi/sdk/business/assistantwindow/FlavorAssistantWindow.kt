/*
 * Supplies the floating assistant window's size, its default icon position and the prefix for its
 * tracking event ids.
 */
package com.didi.sdk.business.assistantwindow

import android.content.Context
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.ScreenUtil

class FlavorAssistantWindow {

    companion object {
        @JvmStatic
        fun getFloatViewWidth(context: Context): Int {
            // Width and height both resolve the _70_dp dimension, so the float view is square.
            return DensityUtils.getPixelSize(R.dimen._70_dp)
        }

        @JvmStatic
        fun getFloatViewHeight(context: Context): Int {
            return DensityUtils.getPixelSize(R.dimen._70_dp)
        }

        /**
         * 埋点事件前缀
         *
         * @return
         */
        @JvmStatic
        fun getTrackEventIdPrefix(): String {
            return "hh"
        }

        @JvmField
        val DEFAULT_GUARD_ICON_X : Int = DensityUtils.dp2px(12f)
        // 默认卫士的位置Y（手机高度的2/3）
        @JvmField
        val DEFAULT_GUARD_ICON_Y : Int = ScreenUtil.getWindowHeight() * 2 / 3
    }

}
