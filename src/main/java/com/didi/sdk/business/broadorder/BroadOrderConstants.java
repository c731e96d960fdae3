/*
 * Holds timing, retry and result-code constants for the broadorder package, grouped into nested
 * interfaces whose fields are implicitly public static final.
 */
package com.didi.sdk.business.broadorder;

public interface BroadOrderConstants {

    long ONE_HOUR_MS = 60 * 60 * 1000L;

    /**
     * RETRY_INTERVAL and STATUS_CHECK_INTERVAL carry no unit in the shown code, unlike the _MS
     * values.
     */
    long RETRY_INTERVAL = 3;

    int MAX_RETRY_COUNT = 6;

    int MAX_QUERY_COUNT = 3;
    /**
     * 3 * 1000L gives 3000 ms.
     */
    long QUERY_INTERVAL_MS = 3 * 1000L;

    long REQUEST_TIMEOUT_MS =  15 * 1000L;

    long STATUS_CHECK_INTERVAL = 8;

    interface StriveResultCode {
        /**
         * 抢单成功
         */
        int STRIVE_SUCCESS = 1;
        /**
         * 抢单失败
         */
        int STRIVE_FAILED = 2;
        /**
         * 抢单pending
         */
        int STRIVE_PENDING = 3;

        int NONE = 0;
    }

    interface ErrorCode {
        int ERROR_CODE_1 = 15004;

        int ERROR_CODE_2 = 15002;

        int ERROR_CODE_3 = 15101;

        int ERROR_CODE_4 = 15005;

        int ERROR_CODE_5 = -10003;

        int ERROR_CODE_6 = 15011;

        /**
         * Same value as ERROR_CODE_6, so a comparison against 15011 cannot tell the two apart.
         */
        int ERROR_CODE_7 = 15011;

        int ERROR_CODE_8 = 15100;

        int NONE = 0;
    }
}
