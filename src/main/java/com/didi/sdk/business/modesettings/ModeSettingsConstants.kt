/*
 * Holds listening-mode values, the endpoint paths for setting and reading the mode, a config key
 * and numeric error codes. Two status-bar helpers form a pair: adjustStatusBarStyle sets a white
 * bar with the flag false, and restoreStatusBarStyle sets a transparent bar with the flag true.
 */
package com.didi.sdk.business.modesettings

import android.app.Activity
import com.didi.sdk.tools.utils.StatusBarUtil

class ModeSettingsConstants {
    companion object {
        /*
   接单模式，及时单
  */
        const val LISTEN_MODE_INSTANT = 1
        /*
   接单模式，及时单+预约单
  */
        const val LISTEN_MODE_ALL = 3
        const val SHOULD_CHECK_LOC_PERMISSION_ON_CACHE_REFRESH_FAIL = false
        @JvmStatic
        fun getApiUrl() = OmegaTracker.instance.apiUrl

        @JvmStatic
        fun adjustStatusBarStyle(activity: Activity) {
            // The color comes from the activity's own resources at call time. The false flag is
            // the opposite of the one restoreStatusBarStyle passes.
            StatusBarUtil.setStatusBarColor(
                activity,
                activity.resources.getColor(R.color.color_white),
                false
            )
        }

        @JvmStatic
        fun restoreStatusBarStyle(activity: Activity) {
            StatusBarUtil.setStatusBarColor(
                activity,
                activity.resources.getColor(android.R.color.transparent),
                true
            )
        }

        /**
         * Setting and reading the mode use separate endpoint paths.
         */
        @JvmStatic
        fun getSetApiName(): String = "dSetListenMode/index"
        @JvmStatic
        fun getGetApiName(): String = "dGetListenMode/index"
        /*
   优先接较远单 配置Key
  */
        const val DRIVER_ORDER_SETTINGS_PREFER_DISTANCE = "kfdriver_order_settings_prefer_distance"
    }

    class ErrorNo {
        companion object {
            const val RESPONSE_GRAB_ORDER_NUM_IS_ZERO = 22222
            const val RESPONSE_MODE_SETTINGS_CONFLICT = 114111
        }
    }

}
