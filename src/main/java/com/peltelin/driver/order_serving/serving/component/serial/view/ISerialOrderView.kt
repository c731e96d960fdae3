/*
 * Contract between the serving page and the serial order card, which a SerialOrderPresenter
 * drives.
 */
package com.peltelin.driver.order_serving.serving.component.serial.view

import android.view.View
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.peltelin.driver.order_serving.serving.component.serial.presenter.SerialOrderPresenter

/**
 * The serial (next) order's card on the serving page: made, shown with the order, and destroyed
 * with it; its count-down confirms the order when it runs out.
 */
interface ISerialOrderView {

    fun onCreate()

    fun getView(): View

    fun setPresenter(presenter: SerialOrderPresenter)

    /**
     * Fills and shows the card from the given BroadOrder.
     */
    fun showSerialView(broadOrder: BroadOrder)

    fun cancelCountDown()

    fun onDestroy()
}
