/*
 * Handles new-broadcast-order pushes, registered through the registry as a DiPushListener. The
 * JSON is parsed into a BroadOrder, a stats event is recorded with its id and push token, the
 * order is logged and then handed to BroadOrderManager. A null payload, or one that parse turns
 * into null, is dropped with no stats or log.
 */
package com.didi.sdk.business.broadorder.push;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.stats.BroadOrderBizOmegaUtil;
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener;
import com.didi.sdk.foundation.push.didi.listener.order.NewOrderPushListener;
import com.didichuxing.foundation.registry.annotation.Registry;

import org.json.JSONObject;

/**
 * 新的广播单的在监听
 */
@Registry(DiPushListener.class)
public class NewOrderListener extends NewOrderPushListener {

    @Override
    public void onPushReceived(JSONObject json) {
        if (json != null) {
            BroadOrder broadOrder = BroadOrder.parse(json);
            if (broadOrder == null) {
                return;
            }
            BroadOrderBizOmegaUtil.kf_broadcast_new_order_st(broadOrder.getOid(), broadOrder.getPushToken());
            LogService.getInstance().debug("broadOrder Received: " + broadOrder.toString());
            BroadOrderManager.getInstance().onOrderReceived(broadOrder);
        }
    }
}
