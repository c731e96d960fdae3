/*
 * Builds a request to the "drivershare" path carrying the order id, the session token and the
 * business type from app config. It then passes that request and the caller's callback to the
 * shared network client, and returns whatever that client returns.
 */
package com.didi.sdk.business.audiorecorder.guardview.api;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.SessionManager;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;

public class DriverShareApi {

    public Object fetchShareData(String orderId, final NetCallback<NDriverShareResponse> callback) {
        NetRequest request = new NetRequest.Builder()
                .setPath("drivershare")
                .addParam("oid", orderId)
                .addParam("token", SessionManager.getInstance().getToken())
                .addParam("product_type", AppConfigProvider.getInstance().getBizType())
                .build();
        return NetClient.getInstance().sendRequest(request, callback);
    }
}
