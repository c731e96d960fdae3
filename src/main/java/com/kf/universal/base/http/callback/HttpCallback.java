/*
 * Turns an RPC result into a typed callback. A success result is cast to BaseResponse and checked
 * by errno: zero parses data into responseClass for onSuccess, anything else forwards errno and
 * errmsg to onFail. Transport failures, null parse results and thrown exceptions report code -1
 * with the network-failure text.
 */
package com.kf.universal.base.http.callback;

import android.content.Context;

import com.didichuxing.foundation.rpc.eightyonekhowafpay;
import com.google.gson.JsonElement;
import com.kf.universal.base.http.model.BaseResponse;
import com.kf.universal.base.http.model.Error;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.base.utils.JsonUtil;
import com.kf.universal.pay.onecar.R;

import java.io.IOException;

public class HttpCallback<T> implements eightyonekhowafpay.eightyoneqkkoiyv_2 {
    private static final String TAG = "HttpCallback";

    /**
     * May be null; every report path checks it first, so a null callback only logs.
     */
    private final PayServiceCallback<T> callback;
    private final Class<T> responseClass;
    private final Context context;
    private String requestTag = "";

    public HttpCallback(Context ctx, Class<T> responseClass, PayServiceCallback<T> callback) {
        this.responseClass = responseClass;
        this.context = ctx;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // A non-BaseResponse object throws here, outside handleResponse's catch.
        handleResponse((BaseResponse) data);
    }

    @Override
    public void onFailure(IOException e) {
        LogUtil.d(TAG, "fail [" + requestTag + "] : " + e.getMessage());
        if (callback != null) {
            callback.onFail(new Error(-1, context.getString(R.string.universal_net_failed)));
        }
    }

    public void handleResponse(BaseResponse bResponse) {
        try {
            //errorCode == 0
            if (bResponse.errno == 0) {
                JsonElement data = bResponse.data;
                // A null data field is parsed as an empty JSON object instead of being skipped.
                String json = "{}";
                if (data != null) {
                    json = data.toString();
                }
                LogUtil.d(TAG, "success [" + requestTag + "] : " + json);
                if (callback != null) {
                    T t = (T) JsonUtil.objectFromJson(json, responseClass);
                    // A null parse result becomes the generic failure, so onSuccess never receives
                    // null.
                    if (null != t)
                        callback.onSuccess(t);
                    else callback.onFail(new Error(-1, context.getString(R.string.universal_net_failed)));
                }
            } else {
                LogUtil.d(TAG, "fail [" + requestTag + "] : " + bResponse.errno + " - " + bResponse.errmsg);
                if (callback != null) {
                    // Server codes pass through unchanged, e.g. errno 1001 reaches onFail as code
                    // 1001.
                    callback.onFail(new Error(bResponse.errno, bResponse.errmsg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown by the callback's onSuccess also lands here, so onFail can
            // follow onSuccess.
            if (callback != null) {
                callback.onFail(new Error(-1, context.getString(R.string.universal_net_failed)));
            }
        }
    }

}
