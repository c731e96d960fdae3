/*
 * Handles strive-succeeded pushes registered as a DiPushListener: the JSON is parsed into a
 * BroadOrderStriveResult, logged, and posted through postStriveSucceed, the same cache method
 * StriveOrderCallback calls on SUCCESS, so a success can reach the cache by push and by API
 * response. Null payloads and failed parses are dropped.
 */
package com.didi.sdk.business.broadorder.push;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener;
import com.didi.sdk.foundation.push.didi.listener.order.StriveSucceedPushListener;
import com.didichuxing.foundation.registry.annotation.Registry;

import org.json.JSONObject;

/**
 * 抢单成功的消息接收
 */
@Registry(DiPushListener.class)
public class StriveSucceedListener extends StriveSucceedPushListener {

    @Override
    public void onPushReceived(JSONObject json) {
        if (json != null) {
            BroadOrderStriveResult result = BroadOrderStriveResult.parse(json);
            if (result == null) {
                return;
            }
            LogService.getInstance().debug("broadOrder strive succeed Received -> " + result.toString());
            BroadOrderManager.getInstance().getBroadOrderCache().postStriveSucceed(result);
        }
    }
}
