/*
 * Each constant overrides getResList to give its steps in showing order; Default is the only
 * constant.
 */
package com.didi.sdk.business.orderselector.constants

import com.didi.sdk.business.orderselector.R

/**
 * The steps the grab's waiting dialog goes through, by the order's dispatch type.
 */
enum class GrabDialogResConfig {
    /** The app's own steps: grabbing, then waiting for the server's answer (any dispatch type). */
    Default {
        // dispatchType is ignored here: every order gets the same two 1500 ms steps, 3000 ms in
        // all.
        override fun getResList(dispatchType: Int): List<GrabDialogRes> = listOf(
            GrabDialogRes(R.string.order_grab_loading_grabbing, null, 1500L),
            GrabDialogRes(R.string.order_grab_loading_waiting, null, 1500L)
        )
    };

    abstract fun getResList(dispatchType: Int): List<GrabDialogRes>
}
