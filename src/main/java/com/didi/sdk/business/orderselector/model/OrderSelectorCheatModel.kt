package com.didi.sdk.business.orderselector.model

import com.didi.sdk.business.broadorder.model.TapInfo as BroadOrderCheatModel

class OrderSelectorCheatModel(val cheatModel: BroadOrderCheatModel? = null) :
    BroadOrderCheatModel() {
    init {
        if (cheatModel != null) {
            copyFrom(cheatModel)
        }
        // Assigned after copyFrom, so this scene always overrides whatever the copied model held.
        grabScene = 3
    }

    /** How the driver asked (1 pull, 2 retry, 3 new sort): the tap's operate type. */
    var cheatType: Int
        get() = operateType
        set(value) {
            operateType = value
        }
}
