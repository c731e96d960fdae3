/*
 * Handles the push asking the driver to confirm a passenger's destination change. It parses the
 * push and, when an order id is present, broadcasts the request through ModifyDestinationHelper.
 * Nothing here checks whether the order is held.
 */
package com.peltelin.driver.order_serving.modifydestination.push;

import android.text.TextUtils;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.push.CommonDiPushListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.peltelin.driver.order_serving.modifydestination.ModifyDestinationHelper;
import com.peltelin.driver.order_serving.modifydestination.model.RequestModifyDestinationModel;

/**
 * 乘客请求修改目的地、待司机确认的 push：交给服务页（tts）。
 * The common push type (52) is made up: the tree names none.
 */
@ServiceProvider(value = CommonDiPushListener.class)
public class DestinationConfirmListener implements CommonDiPushListener {

    @Override
    public int getTargetMsgType() {
        return 52;
    }

    @Override
    public void onReceived(String msg) {
        RequestModifyDestinationModel model;
        try {
            // Any parse failure is logged with the raw push and dropped.
            model = new Gson().fromJson(msg, RequestModifyDestinationModel.class);
        } catch (Exception e) {
            LogService.getInstance().error("DestinationConfirmListener", "bad push " + msg, e);
            return;
        }
        // Gson yields null for empty input; a null model or an empty oid sends nothing.
        if (model != null && !TextUtils.isEmpty(model.oid)) {
            ModifyDestinationHelper.broadcastRequest(model);
        }
    }
}
