package com.didi.sdk.business.carstatus;

import com.didi.sdk.business.api.OnlineStateServiceProvider;

/**
 * A way of handling the server's intercept of a start-off or end-off answer.
 */
public abstract class AbsInterceptHandleStrategy {

    /**
     * @return whether this strategy handled the answer
     */
    public abstract boolean handle(boolean isStartOff, OnlineStateServiceProvider.SetOnlineStatusResponse response,
                                   Callback callback);
}
