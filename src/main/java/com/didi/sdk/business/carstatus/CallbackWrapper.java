/*
 * Adapts a StatusCallback so the manager can hand it raw server responses. The onStartOff and
 * onEndOff entry points turn a response into a success flag and pass both to the wrapped callback.
 * When there is no delegate, events are dropped.
 */
package com.didi.sdk.business.carstatus;

import com.didi.sdk.business.api.OnlineStateServiceProvider;

class CallbackWrapper implements CarStatusManager.StatusCallback {

    final CarStatusManager.StatusCallback delegate;

    public CallbackWrapper() {
        this(null);
    }

    public CallbackWrapper(CarStatusManager.StatusCallback delegate) {
        this.delegate = delegate;
    }


    /**
     * A null response, which the manager sends after network failures and rejected confirmations,
     * counts as failure. Only errno 0 counts as success, so a response carrying any other errno is
     * still forwarded with isSuccess false.
     */
    public void onStartOff(OnlineStateServiceProvider.SetOnlineStatusResponse response) {
        boolean success = response != null && response.errno == 0;
        onStartOffResult(success, response);
    }

    public void onEndOff(OnlineStateServiceProvider.SetOnlineStatusResponse response) {
        boolean success = response != null && response.errno == 0;
        onEndOffResult(success, response);
    }


    @Override
    public final void onStartOffResult(boolean isSuccess, OnlineStateServiceProvider.SetOnlineStatusResponse response) {
        if (delegate != null) {
            delegate.onStartOffResult(isSuccess, response);
        }
    }

    @Override
    public final void onEndOffResult(boolean isSuccess, OnlineStateServiceProvider.SetOnlineStatusResponse response) {
        if (delegate != null) {
            delegate.onEndOffResult(isSuccess, response);
        }
    }
}
