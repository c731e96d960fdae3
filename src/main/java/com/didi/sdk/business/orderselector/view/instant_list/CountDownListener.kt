/*
 * Subclasses fill in onTick and onFinish; desc is open, so a subclass may override where its text
 * comes from.
 */
package com.didi.sdk.business.orderselector.view.instant_list

/**
 * Hears a count-down of the order hall: each tick with the time left, then its end. [desc] is the
 * text shown beside the count-down.
 */
abstract class CountDownListener(open var desc: String = "") {

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()
}
