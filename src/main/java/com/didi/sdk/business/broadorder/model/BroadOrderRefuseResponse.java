/*
 * Adds the refused order's oid to the base response fields.
 */
package com.didi.sdk.business.broadorder.model;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * The server's reply to the driver's refusal of a broadcast order.
 */
public class BroadOrderRefuseResponse extends BaseNetResponse {

    public String oid;
}
