package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * The server's reply to the start of the order's billing (dBeginCharge).
 */
public class NOrderBeginChargeResponse extends BaseNetResponse {
}
