/*
 * Holds a shared prefix for the order selector's log messages.
 */
package com.didi.sdk.business.orderselector.constants

object Constant {
    const val SELECTOR_LOG_TAG = "[new order selector] "
}
