package com.peltelin.driver.order_serving.modifydestination.model;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * The server's answer to the driver's reply to a destination change request.
 */
public class ModifyDestinationReplyResponse extends BaseNetResponse {
}
