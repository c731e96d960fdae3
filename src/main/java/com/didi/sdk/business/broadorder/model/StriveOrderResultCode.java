/*
 * Maps a grab reply's errno to one of five outcomes. The values have no codes of their own, so of
 * is the only link to the numbers.
 */
package com.didi.sdk.business.broadorder.model;

/**
 * How a grab went, from the errno of the server's reply.
 */
public enum StriveOrderResultCode {
    /** The driver got the order (errno 0). */
    SUCCESS,
    /** The grab is still being decided ("grab to the end", errno 15011): ask again later. */
    WAIT,
    /** Another driver got the order (errno 15012). */
    STRIVED_ORDER,
    /** The passenger cancelled the order (errno 15013). */
    ORDER_CANCEL,
    /** Any other answer: the driver did not get the order. */
    FAILED;

    /**
     * Any errno not listed, including negative ones such as -1, falls to FAILED.
     */
    public static StriveOrderResultCode of(int errno) {
        switch (errno) {
            case 0:
                return SUCCESS;
            case 15011:
                return WAIT;
            case 15012:
                return STRIVED_ORDER;
            case 15013:
                return ORDER_CANCEL;
            default:
                return FAILED;
        }
    }
}
