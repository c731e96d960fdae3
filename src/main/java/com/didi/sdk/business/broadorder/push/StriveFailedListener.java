/*
 * Handles strive-failed pushes registered as a DiPushListener. The JSON goes through parseFailed
 * rather than parse, and a non-null result is logged and posted to the manager's BroadOrderCache
 * through postStriveFailed. Null payloads and failed parses are dropped without logging.
 */
package com.didi.sdk.business.broadorder.push;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener;
import com.didi.sdk.foundation.push.didi.listener.order.StriveFailedPushListener;
import com.didichuxing.foundation.registry.annotation.Registry;

import org.json.JSONObject;

/**
 * 广播单抢单失败的消息接收
 */
@Registry(DiPushListener.class)
public class StriveFailedListener extends StriveFailedPushListener {

    @Override
    public void onPushReceived(JSONObject json) {
        if (json != null) {
            BroadOrderStriveResult result = BroadOrderStriveResult.parseFailed(json);
            if (result == null) {
                return;
            }
            LogService.getInstance().debug("broadOrder strive failed Received -> " + result
                    .toString());
            BroadOrderManager.getInstance().getBroadOrderCache().postStriveFailed(result);
        }
    }
}
