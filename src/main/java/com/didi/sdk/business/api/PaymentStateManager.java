/*
 * Provides an eagerly created singleton whose one query, isPaymentInProgress, always returns
 * false. The class keeps no state at all, so no call can change that answer.
 */
package com.didi.sdk.business.api;

/**
 * Whether a passenger's payment is going on. Payment runs in the payment SDK, which is not part
 * of this app: no payment is ever in progress here.
 */
public final class PaymentStateManager {

    private static final PaymentStateManager INSTANCE = new PaymentStateManager();

    private PaymentStateManager() {
    }

    public static PaymentStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isPaymentInProgress() {
        return false;
    }
}
