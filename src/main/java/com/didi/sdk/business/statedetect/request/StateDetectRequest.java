/*
 * Builds a request that carries only the state-detect path and hands it to the shared network
 * client, together with the caller's callback typed to receive a StateDetectResult.
 */
package com.didi.sdk.business.statedetect.request;

import com.didi.sdk.business.statedetect.model.StateDetectResult;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;

/**
 * Asks the server to check the signed-in driver's state.
 */
public class StateDetectRequest {

    public void send(NetCallback<StateDetectResult> callback) {
        NetClient.getInstance().sendRequest(new NetRequest.Builder().setPath("dStateDetect/index").build(), callback);
    }
}
