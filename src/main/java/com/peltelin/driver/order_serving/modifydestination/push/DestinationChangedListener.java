/*
 * Handles the push sent once a passenger's destination change is complete. It parses the push,
 * refreshes the order's detail when the order manager holds that order, and broadcasts the result
 * through ModifyDestinationHelper so the serving page can show it.
 */
package com.peltelin.driver.order_serving.modifydestination.push;

import android.text.TextUtils;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.push.CommonDiPushListener;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.peltelin.driver.order_serving.modifydestination.ModifyDestinationHelper;
import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationResultModel;

/**
 * 乘客端修改目的地完成的 push：通知服务页（tts、toast），并重新请求所持订单的详情以更新目的地。
 * The common push type (51) is made up: the tree names none.
 */
@ServiceProvider(value = CommonDiPushListener.class)
public class DestinationChangedListener implements CommonDiPushListener {

    @Override
    public int getTargetMsgType() {
        return 51;
    }

    @Override
    public void onReceived(String msg) {
        ModifyDestinationResultModel model;
        try {
            // Any parse failure is logged with the raw push and dropped.
            model = new Gson().fromJson(msg, ModifyDestinationResultModel.class);
        } catch (Exception e) {
            LogService.getInstance().error("DestinationChangedListener", "bad push " + msg, e);
            return;
        }
        // Gson yields null for empty input; such a push, or one without an oid, is dropped.
        if (model == null || TextUtils.isEmpty(model.oid)) {
            return;
        }
        // Only an order the manager holds gets its detail reloaded, but the result is broadcast
        // either way.
        if (OrderServingService.getInstance().getOrderManager().getOrder(model.oid) != null) {
            ModifyDestinationHelper.refreshOrderDetail(model.oid);
        }
        ModifyDestinationHelper.broadcastResult(model);
    }
}
