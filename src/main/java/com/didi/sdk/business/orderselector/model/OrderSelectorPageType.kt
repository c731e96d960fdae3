/*
 * Pairs a page state with its payload. type is var so a holder can change state in place, data is
 * fixed at construction, and they default to NONE and null.
 */
package com.didi.sdk.business.orderselector.model

/**
 * What the hall's list page shows, with what it shows it from (the orders, the disable info, ...).
 */
class OrderSelectorPageType(var type: Type = Type.NONE, val data: Any? = null) {

    /** Nothing new, the orders, no orders, a network error, the hall closed (time fence), the default view. */
    enum class Type {
        NONE,
        ORDER_LIST,
        EMPTY_ORDER_LIST,
        NET_ERROR,
        DISALLOW,
        DEFAULT
    }
}
