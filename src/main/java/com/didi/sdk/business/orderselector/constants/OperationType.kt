/*
 * Maps each cause of a list request to the number OrderSelectorApi sends; PULL_TO_LOAD_MORE also
 * advances the page.
 */
package com.didi.sdk.business.orderselector.constants

/**
 * What the driver (or the page) did that led to a request, sent to the server as `operation_type`.
 */
enum class OperationType(val value: Int) {
    FIRST_IN(1),
    AUTO_REFRESH(2),
    PULL_TO_REFRESH(3),
    PULL_TO_LOAD_MORE(4),
    SORT_TYPE_CHANGED(5),
    ORDER_GRAB_FAIL(6),
    GRAB_ORDER(7)
}
