/*
 * Parses a payment push body with Gson, stamps it with the current user and sends a local
 * broadcast with the order id, pay status and status text. A static last-paid order id stops the
 * same order from being broadcast twice, and that id is recorded only when the order exists in the
 * local order provider.
 */
package com.peltelin.driver.msg.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ContextProviderService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.peltelin.driver.R;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.util.StringUtil;

/**
 * 解析乘客支付消息，并通过本地广播通知支付状态
 */

public class PaidHomeMsg extends HomeMsg {

    @SerializedName("pay_status")
    public int mPayStatus = 1;

    @SerializedName("pay_status_txt")
    public String mPayStatusText;

    /**
     * Shared by every parse; it starts empty and is compared with each incoming oid, ignoring
     * case.
     */
    private static String lastPaidOid = "";

    public static PaidHomeMsg parse(String rawBody) throws JsonSyntaxException {
        PaidHomeMsg msg = new Gson().fromJson(rawBody, PaidHomeMsg.class);

        //收到支付消息，发送本地广播通知
        if (msg != null){
            msg.mUid = ContextProviderService.getInstance().getUserInfo();
            String oid = msg.mOid;
            LogService.getInstance().info("kPushMessageTypeDriverMsgPayReq_VALUE oid: " + oid);
            // An empty oid always broadcasts, and an oid matching the stored one is skipped, e.g.
            // a push for "a1" after "A1" was recorded.
            if(StringUtil.isEmpty(oid) || !oid.equalsIgnoreCase(lastPaidOid)){
                Intent intent = new Intent("ACTION_GET_PAYMENT");
                intent.putExtra("params_oid", oid);
                intent.putExtra("params_pay_status", msg.mPayStatus);
                String payTxt = StringUtil.isEmpty(msg.mPayStatusText) ? StringUtil.getString(DriverApplication.getInstance(), R.string.trip_end_order_pay) : msg.mPayStatusText;
                intent.putExtra("params_pay_type_txt", payTxt);
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                // The oid is remembered only for an order known locally, so a push that arrives
                // before its order is loaded does not block a later push for that order.
                if(OrderInfoProvider.getOrder(oid) != null){
                    lastPaidOid = oid;
                }
            }
        }
        return msg;
    }
}
