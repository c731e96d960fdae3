/*
 * Builds and sends the order final-detail request. The builder is assembled on a background thread
 * and then handed to NetClient. The callback runs on the thread type set at construction, which is
 * MAIN unless the package-private constructor chose another.
 */
package com.peltelin.driver.order_serving.tripend.request;

import android.text.TextUtils;

import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.peltelin.driver.order_serving.serving.model.NTripDetailResponse;

/**
 * 行程结束详情请求的轻量封装。
 */
public final class TripDetailRequest {

    private final ThreadType threadType;

    public TripDetailRequest() {
        this(ThreadType.MAIN);
    }

    TripDetailRequest(final ThreadType threadType) {
        this.threadType = threadType;
    }

    public void fetchFinalDetail(final String oid,
                                 final String isFinal,
                                 final boolean isForCancel,
                                 final NetCallback<NTripDetailResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest.Builder builder = new NetRequest.Builder()
                        .url("dGetOrderFinalDetail/index")
                        .threadType(threadType)
                        .param("oid", oid);
                // A null or empty isFinal is sent as "0", so is_final is always present.
                if (!TextUtils.isEmpty(isFinal)) {
                    builder.param("is_final", isFinal);
                } else {
                    builder.param("is_final", "0");
                }
                // for_cancel goes out as the Integer 1 or 0 rather than a boolean.
                if (isForCancel) {
                    builder.param("for_cancel", Integer.valueOf(1));
                } else {
                    builder.param("for_cancel", Integer.valueOf(0));
                }
                // The call returns after queuing; results arrive only through the callback.
                NetClient.getInstance().sendRequest(builder.build(), callback);
            }
        });
    }
}
