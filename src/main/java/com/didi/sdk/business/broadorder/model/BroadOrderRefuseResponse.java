package com.didi.sdk.business.broadorder.model;

/**
 * The server's reply to the driver's refusal of a broadcast order.
 */
public class BroadOrderRefuseResponse {

    public int errno;
    public String errmsg;
    public String oid;
}
