package com.didi.sdk.business.broadorder.model;

/**
 * The errno of a grab's reply.
 */
public final class StriveOrderResultCode {

    /** The driver got the order. */
    public static final int SUCCESS = 0;
    /** The grab is still being decided ("grab to the end"): ask again later. */
    public static final int WAIT = 15011;
    /** Another driver got the order. */
    public static final int STRIVED_ORDER = 15012;
    /** The passenger cancelled the order. */
    public static final int ORDER_CANCEL = 15013;
    /** No reply could be had or read. */
    public static final int FAILED = -1;

    private StriveOrderResultCode() {
    }
}
