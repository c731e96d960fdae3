/*
 * Sends the trip-info request for one order. fetch moves to a background thread through
 * ThreadUtils, where sendRequest builds a NetRequest with setPath dOrderTripInfo/index and
 * addParam oid, unlike the path/param builder calls in the other request classes. It then hands
 * that request and the caller's NTripInfoResponse callback to the shared NetClient.
 */
package com.peltelin.driver.order_serving.request;

import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.order_serving.traveldetail.model.NTripInfoResponse;

/**
 * 行程详情接口请求
 */
public class TripInfoRequest {
    // 初始化请求参数
    private static void sendRequest(String oid, NetCallback cb) {
        NetClient.getInstance().sendRequest(
                new NetRequest.Builder()
                        // 固定路径
                        .setPath("dOrderTripInfo/index")
                        // 传递oid
                        .addParam("oid", oid)
                        .build(), cb
        );
    }

    public void fetch(String oid, NetCallback<NTripInfoResponse> cb) {
        ThreadUtils.runInBackground(()->{
           sendRequest(oid,cb);
        });
    }
}
