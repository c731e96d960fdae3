/*
 * Bundles a request scene with an operation type as one read-only value.
 */
package com.didi.sdk.business.orderselector.model

import com.didi.sdk.business.orderselector.constants.OperationType
import com.didi.sdk.business.orderselector.constants.RequestScene

/**
 * A plain class, not a data class, so two instances compare by identity.
 */
class RequestEnv(
    val requestScene: RequestScene,
    val operationType: OperationType
) {
}
