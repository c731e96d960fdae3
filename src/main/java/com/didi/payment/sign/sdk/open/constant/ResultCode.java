/*
 * Result codes for the open SDK: SUCCESS is 1, CANCELLED is 0, and each failure is negative, from
 * FAILED (-1) down to ERROR_UNKNOWN (-9).
 */
package com.didi.payment.sign.sdk.open.constant;

public class ResultCode {
    public static final int SUCCESS = 1;

    /**
     * Zero means cancel here, while SignCodes.ErrorCode2 uses zero for success.
     */
    public static final int CANCELLED = 0;
    public static final int FAILED = -1;

    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_PARAM = -3;
    public static final int ERROR_NOT_LOGIN = -4;

    public static final int ERROR_PAYING = -5;
    public static final int ERROR_BIND = -6;
    public static final int ERROR_TIMEOUT = -7;
    public static final int ERROR_INVALID_STATE = -8;

    public static final int ERROR_UNKNOWN = -9;
}
