/*
 * Countdown listener that also makes subclasses accept a preparing-close flag.
 */
package com.didi.sdk.business.orderselector.view.instant_list

abstract class AutoRefreshCountDownListener(override var desc: String = "") : CountDownListener(desc) {

    abstract fun updatePreparingCloseFlag(flag: Boolean)
}
