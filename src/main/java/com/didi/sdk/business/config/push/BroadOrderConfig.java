/*
 * Push listener registered for message type 22. Each such message makes the configuration store
 * reload. The null is cast to pick the callback overload, so nothing is told when loading ends,
 * and any exception goes to the caller.
 */
package com.didi.sdk.business.config.push;

import com.didi.sdk.business.api.ConfigCallbacks;
import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.push.CommonDiPushListener;
import com.didichuxing.foundation.registry.annotation.Service;

@Service(value = CommonDiPushListener.class)
public final class BroadOrderConfig implements CommonDiPushListener {

    @Override
    public void onReceived(String msg) throws Exception {
        ConfigManager.getInstance().getConfigStore().load((ConfigCallbacks.Listener.Callback) null);
    }

    @Override
    public int getTargetMsgType() {
        return 22;
    }
}
