/*
 * Names the errno numbers that callers compare a reply's errno against; code holds the raw value.
 */
package com.didi.sdk.business.orderselector.constants

/**
 * The errno of the order hall's replies: the list or grab went through, the hall is closed to the
 * driver now (time fence), or going online was stopped by the server's intercept.
 */
enum class ErrorCode(val code: Int) {
    SUCCESS(0),
    DISALLOW(15201),
    START_OFF_INTERCEPT(15202)
}
