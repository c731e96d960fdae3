package com.peltelin.driver.order_serving.serving.orderapi;

import android.app.Activity;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.serving.OrderDetailFetcher;
import com.didi.sdk.business.api.serving.order.OrderDetail;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;

/**
 * The order's detail from the server (dOrderDetail/index); an error reply is a failure.
 */
public class OrderDetailRequest implements OrderDetailFetcher {

    static class Response extends BaseNetResponse {
        OrderDetail data;
    }

    @Override
    public void requestOrderDetail(String oid, boolean showLoading, Activity host, Callback callback) {
        boolean loading = showLoading && host != null;
        if (loading) {
            DialogManager.getInstance().showLoading(host, null);
        }
        NetRequest request = new NetRequest.Builder().path("dOrderDetail/index").param("oid", oid).build();
        NetClient.getInstance().sendRequest(request, new NetCallback<Response>() {
            @Override
            public void onSuccess(String url, Response response) {
                if (loading) {
                    DialogManager.getInstance().dismissLoading(host);
                }
                if (response.errno == 0 && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse error) {
                if (loading) {
                    DialogManager.getInstance().dismissLoading(host);
                }
                callback.onFailure();
            }
        });
    }
}
