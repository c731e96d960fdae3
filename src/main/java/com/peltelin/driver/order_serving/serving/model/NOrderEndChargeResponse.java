package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * The server's reply to the end of the order's billing (dEndCharge).
 */
public class NOrderEndChargeResponse extends BaseNetResponse {
}
