/*
 * Each button records its last ACTION_DOWN as a cheat model and drops it when bound to another
 * order. All live buttons sit in a weakly held set, so resetAll can clear every one of them when
 * the list is replaced.
 */
package com.didi.sdk.business.orderselector.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.didi.sdk.business.broadorder.model.TapInfo
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel
import java.util.Collections
import java.util.WeakHashMap

/**
 * The grab button of an order row. It keeps the driver's touch on it (where, with what), which the
 * grab reports with the order.
 */
class OrderSelectorGrabButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** The order this button grabs. */
    var orderId: String? = null
        private set

    /** The last touch on the button (nothing yet: an empty one). */
    var cheatModel: OrderSelectorCheatModel = OrderSelectorCheatModel()
        private set

    init {
        BUTTONS.add(this)
    }

    fun setOrderId(oid: String?) {
        // Rebinding the same order keeps the recorded touch; a different order, null included,
        // starts with an empty one.
        if (oid != orderId) reset()
        orderId = oid
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the down is recorded, so the touch kept is where the finger landed, not where it
        // lifted.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            cheatModel = OrderSelectorCheatModel(TapInfo().setFromEvent(event))
        }
        return super.onTouchEvent(event)
    }

    private fun reset() {
        cheatModel = OrderSelectorCheatModel()
    }

    companion object {
        /**
         * WeakHashMap keys let buttons whose views are gone drop out without being removed here.
         */
        private val BUTTONS: MutableSet<OrderSelectorGrabButton> = Collections.newSetFromMap(WeakHashMap())

        /** Clears every button's touch (the list is replaced). */
        @JvmStatic
        fun resetAll() {
            BUTTONS.toList().forEach { it.reset() }
        }
    }
}
