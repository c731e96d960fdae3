/*
 * Handles order-cancelled pushes registered as a DiPushListener: the JSON is parsed into a
 * BroadOrderResultCancelled, logged, and posted to the manager's BroadOrderCache through
 * postCancelFromPush, a separate entry from the postCancelFromApi that StriveOrderCallback uses
 * when the strive API reports a cancellation. Null payloads and failed parses are dropped
 * silently.
 */
package com.didi.sdk.business.broadorder.push;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrderResultCancelled;
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener;
import com.didi.sdk.foundation.push.didi.listener.order.OrderCancelledPushListener;
import com.didichuxing.foundation.registry.annotation.Registry;

import org.json.JSONObject;

/**
 * 广播单取消监听
 */
@Registry(DiPushListener.class)
public class OrderCancelledListener extends OrderCancelledPushListener {

    @Override
    public void onPushReceived(JSONObject json) {
        if (json != null) {
            BroadOrderResultCancelled cancelledOrder = BroadOrderResultCancelled.parse(json);
            if (cancelledOrder == null) {
                return;
            }
            LogService.getInstance().debug("broadOrder cancelled Received -> " + cancelledOrder
                    .toString());
            BroadOrderManager.getInstance().getBroadOrderCache().postCancelFromPush(cancelledOrder);
        }
    }
}
