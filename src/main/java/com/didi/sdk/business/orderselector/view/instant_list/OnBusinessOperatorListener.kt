/*
 * One receiver for the row actions; each row call passes the row's view, position and order, and
 * both the view and the order are nullable.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.view.View
import com.didi.sdk.business.broadorder.model.BroadOrder

/**
 * What the driver does on the hall's list, told to its page: asks for a refresh (the list's foot),
 * grabs an order, or sees an order's card.
 */
interface OnBusinessOperatorListener {

    fun onRequestRefresh()

    fun onGrabBtnClick(view: View?, position: Int, broadOrder: BroadOrder?)

    fun onOrderCardShow(view: View?, position: Int, broadOrder: BroadOrder?)
}
