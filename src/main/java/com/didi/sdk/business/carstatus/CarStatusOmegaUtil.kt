/*
 * Exposes one static hook with no arguments, callable from Java through @JvmStatic.
 */
package com.didi.sdk.business.carstatus

/**
 * 车师傅埋点
 */
internal class CarStatusOmegaUtil {
    companion object {
        // 当前为空实现
        @JvmStatic
        fun kf_home_orderInErrCard_sw() {
        }
    }
}
