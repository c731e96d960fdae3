/*
 * Adds success and cancel to onError, so one callback covers all three outcomes of a sign attempt.
 */
package com.didi.payment.sign.sdk.open.callback;

public interface OpenSignCallback extends ErrorCallback {
    void onSignSuccess();

    void onSignCancel();
}
