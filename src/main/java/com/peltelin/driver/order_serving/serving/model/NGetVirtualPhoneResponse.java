package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * The server's reply to the order's masked phone number (dGetVirtualPhone).
 */
public class NGetVirtualPhoneResponse extends BaseNetResponse {
}
