/*
 * Both technical tracking hooks are empty, so calling them has no effect whatever their arguments.
 */
package com.didi.sdk.business.broadorder.stats

class BroadOrderTechOmegaUtil {
    companion object {
        @JvmStatic
        fun techTrackBroadOrderShown(isOpenFromBackground: Boolean) {
            // 暂不上报
        }

        @JvmStatic
        fun techTrackPullOrderSucceed(isFloatWindowVisible: Boolean, isAppBackGround: Boolean) {
            // 暂不上报
        }
    }
}
