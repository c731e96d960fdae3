/*
 * Each value's number goes to the server as scene in every list request.
 */
package com.didi.sdk.business.orderselector.constants

/**
 * Why the list is asked for, sent to the server as `scene`: the page opening, the driver's own
 * refresh or the page's timer.
 */
enum class RequestScene(val value: Int) {
    FIRST_IN(1),
    REFRESH_MANUAL(2),
    REFRESH_AUTO(3)
}
