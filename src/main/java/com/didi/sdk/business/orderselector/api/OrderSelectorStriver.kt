package com.didi.sdk.business.orderselector.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel
import com.didi.sdk.business.orderselector.strive.SelectableOrderRequester
import com.didi.sdk.business.orderselector.strive.SelectableOrderStriver

/**
 * The hall's grab (D14: the hall's striver is [SelectableOrderStriver]), telling its outcome to the
 * page's callback; it stops when the page that started it is destroyed.
 */
class OrderSelectorStriver(private val grabOrderCallback: GrabOrderCallback) : SelectableOrderStriver() {

    interface GrabOrderCallback : GrabCallback

    private var owner: LifecycleOwner? = null

    private val destroyObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner = null
            stop()
        }
    }

    fun isStriving(): Boolean = isServing

    fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        if (owner === lifecycleOwner) return
        owner?.lifecycle?.removeObserver(destroyObserver)
        owner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(destroyObserver)
    }

    /** A null listener means the page's callback. */
    override fun start(broadOrder: BroadOrder, cheatModel: OrderSelectorCheatModel?,
                       orderRequester: SelectableOrderRequester, listener: GrabCallback?) {
        super.start(broadOrder, cheatModel, orderRequester, listener ?: grabOrderCallback)
    }
}
