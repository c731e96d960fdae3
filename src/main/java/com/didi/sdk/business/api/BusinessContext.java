/*
 * Runs server checks of the driver. The two checkers are built once with the singleton.
 * checkAuthentication sends the given type, with the signed-in session's token, to
 * dAuthentication/check. It then maps the reply onto the caller's Callback: onPass only for errno
 * 0, and onFail for any other errno or for a failed request.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;

/**
 * The checks of the signed-in driver that pages ask before letting them on: the order limit and
 * the driver's certificate. The server decides each (errno 0 passes); no reply fails it.
 */
public final class BusinessContext {

    private static final BusinessContext INSTANCE = new BusinessContext();

    private final AuthenticationChecker orderLimitCheck = new AuthenticationChecker("order_limit");
    private final AuthenticationChecker driverCertCheck = new AuthenticationChecker("driver_cert");

    private BusinessContext() {
    }

    public static BusinessContext getInstance() {
        return INSTANCE;
    }

    public AuthenticationChecker getOrderLimitCheck() {
        return orderLimitCheck;
    }

    public AuthenticationChecker getDriverCertCheck() {
        return driverCertCheck;
    }

    public void checkAuthentication(String type, final AuthenticationChecker.Callback callback) {
        // Any type string is sent unchanged; the two checkers' getType() give "order_limit" and
        // "driver_cert".
        NetRequest request = new NetRequest.Builder().setPath("dAuthentication/check")
                .addParam("type", type)
                .token(com.didi.sdk.foundation.passport.PassportManager.getToken())
                .build();
        NetClient.getInstance().sendRequest(request, new NetCallback<AuthenticationChecker.AuthenticationInfo>() {
            @Override
            public void onSuccess(String url, AuthenticationChecker.AuthenticationInfo info) {
                if (info.errno == 0) {
                    callback.onPass(info);
                } else {
                    callback.onFail(info);
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse response) {
                // A failed request still hands onFail an AuthenticationInfo, so the callback never
                // receives null. The reply's errno and errmsg are copied when there is a reply;
                // with a null reply the object keeps its initial fields.
                AuthenticationChecker.AuthenticationInfo info = new AuthenticationChecker.AuthenticationInfo();
                if (response != null) {
                    info.errno = response.errno;
                    info.errmsg = response.errmsg;
                }
                callback.onFail(info);
            }
        });
    }
}
