/*
 * OrderSelectorApi implements it, adding tab and session params to each grab. The returned Object
 * is NetClient's handle, which OrderSelectorApi.cancelRequest accepts.
 */
package com.didi.sdk.business.orderselector.strive;

import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel;
import com.didi.sdk.foundation.net.NetCallback;

/**
 * Sends the hall's grab of an order to the server; gives the request's handle.
 */
public interface SelectableOrderRequester {

    Object requestGrab(String orderId, String pushToken, OrderSelectorCheatModel cheatModel,
                       boolean isGrabFromDmcMsg, NetCallback<String> callback);
}
