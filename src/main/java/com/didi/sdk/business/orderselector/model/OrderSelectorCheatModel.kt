package com.didi.sdk.business.orderselector.model

import com.didi.sdk.business.broadorder.model.BroadOrderCheatModel

class OrderSelectorCheatModel(val cheatModel: BroadOrderCheatModel? = null) :
    BroadOrderCheatModel() {
    init {
        if (cheatModel != null) {
            copyFrom(cheatModel)
        }
        // Assigned after copyFrom, so this scene always overrides whatever the copied model held.
        grabScene = 3
    }
}
