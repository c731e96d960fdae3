/*
 * Sends the pre-cancel-info request for one order. fetch moves to a background thread through
 * ThreadUtils, where sendRequest builds a NetRequest for path dGetPreCancelInfo/index with the oid
 * as its only parameter. It then hands that request and the caller's PreCancelInfoResponse
 * callback to the shared NetClient.
 */
package com.peltelin.driver.order_serving.request;

import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.model.PreCancelInfoResponse;

/**
 * 预取消信息接口请求
 */
public class PreCancelInfoRequest {

    private static void sendRequest(String oid, NetCallback cb) {
        NetClient.getInstance().sendRequest(
                new NetRequest.Builder()
                        .path("dGetPreCancelInfo/index")
                        .param("oid", oid)
                        .build(), cb
        );
    }

    public void fetch(String oid, NetCallback<PreCancelInfoResponse> cb) {
        ThreadUtils.runInBackground(() -> {
            sendRequest(oid, cb);
        });
    }

}
