/*
 * Groups numeric error codes; SUCCESS is 0 here, while ResultCode.SUCCESS is 1, so the two sets
 * cannot be mixed.
 */
package com.didi.payment.sign.sdk.code;

public class SignCodes {
    public static class ErrorCode2 {
        public static final int SUCCESS = 0;
        public static final int ERROR_PARAM = 101;
        public static final int ERROR_UNAUTHORIZED = 10006;
        public static final int ERROR_UNSUPPORTED = 10608;
    }
}
