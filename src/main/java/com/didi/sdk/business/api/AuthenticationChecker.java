/*
 * Names one server-side check of the driver by its type string. Because the constructor is
 * package-private, checkers are created only in this package (BusinessContext does so). Results
 * come back through Callback, carrying the server's AuthenticationInfo.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * One check the server makes of the driver before a page lets them on (BusinessContext), named by
 * its type.
 */
public final class AuthenticationChecker {

    private final String type;

    AuthenticationChecker(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The server's answer to a check: errno 0 passes.
     */
    public static class AuthenticationInfo extends BaseNetResponse {
    }

    public interface Callback {

        void onPass(AuthenticationInfo info);

        void onFail(AuthenticationInfo info);
    }
}
