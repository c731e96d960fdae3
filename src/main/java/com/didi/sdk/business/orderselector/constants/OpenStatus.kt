/*
 * Names the open_status values read into OrderSelectorDisableInfo.openStatus, compared through
 * code.
 */
package com.didi.sdk.business.orderselector.constants

/**
 * Whether the hall is open to the driver, as the server's disable info says (`open_status`). The
 * numbers are chosen here: no file names them.
 */
enum class OpenStatus(val code: Int) {
    OPEN(1),
    CLOSED(2)
}
