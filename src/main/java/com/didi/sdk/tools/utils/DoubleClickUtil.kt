/*
 * Debounces clicks with one timestamp shared by all callers; only accepted calls, which return
 * false, update it.
 */
package com.didi.sdk.tools.utils

class DoubleClickUtil {

    companion object {
        private var sLastClickTime: Long = 0
        /**
         * Default window in milliseconds.
         */
        private const val CONSTANT_1000 = 1000

        @JvmStatic
        fun isFastDoubleClick(): Boolean {
            return isFastDoubleClick(CONSTANT_1000)
        }

        /**
         * Returns true when called again within [timeLength] milliseconds of the last accepted click.
         */
        @JvmStatic
        fun isFastDoubleClick(timeLength: Int): Boolean {
            val currentTime = System.currentTimeMillis()
            val elapsed: Long = currentTime - sLastClickTime
            // Zero or negative elapsed time counts as accepted; with 1000 ms, a call 400 ms later
            // returns true, 1000 ms later false.
            if((timeLength.toLong() <= elapsed) || (1L > elapsed)) {
                sLastClickTime = currentTime
                return false
            }
            return true
        }
    }
}
