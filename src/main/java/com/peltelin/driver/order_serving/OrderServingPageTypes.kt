/*
 * String constants naming the order-serving and trip page types, kept in a companion object so
 * callers use them as compile-time constants.
 */
package com.peltelin.driver.order_serving

class OrderServingPageTypes {
    companion object {
        const val orderServingType = "order_serving"
        const val orderServingMoreType = "order_serving_more"
        const val orderServingBillType = "order_serving_bill"
        const val tripType = "trip"
        const val tripEndType = "trip_end"
        const val tripCancelType = "trip_cancel"
    }
}
