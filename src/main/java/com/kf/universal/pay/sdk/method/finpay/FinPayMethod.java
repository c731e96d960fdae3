/*
 * Builds a FinPay SDK payment request and relays its outcome. pay copies the prepay fields of the
 * order's DidipayModel into FinPaySDKPayParams, together with the configured token, a device id
 * and a fixed map of extra info, then hands them to FinPayTask with the configured scene. The SDK
 * callback reports each outcome twice: to the listener mCallBack, and through notifyResult with a
 * ThirdPayResult code. Failure and cancel reach the listener on the main thread via postCallback,
 * while success calls it directly on whatever thread the SDK uses.
 */
package com.kf.universal.pay.sdk.method.finpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fin.pay.pay.FinPayTask;
import com.fin.pay.pay.model.pay.FinPaySDKPayParams;
import com.kf.universal.base.utils.DeviceUtils;
import com.kf.universal.pay.sdk.method.internal.PayMethod;
import com.kf.universal.pay.sdk.method.model.DidipayModel;
import com.kf.universal.pay.sdk.method.model.PrepayInfo;
import com.kf.universal.pay.sdk.model.ThirdPayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider for finpay
 */
public class FinPayMethod<T extends PrepayInfo> extends PayMethod {

    public FinPayMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(PrepayInfo o) {
        DidipayModel didipayModel = o.ddpayModel;
        // Without a DidipayModel nothing is sent, and neither the listener nor notifyResult is
        // ever called, so the caller gets no result.
        if (didipayModel == null) {
            return;
        }
        FinPaySDKPayParams finpayRequestParams = new FinPaySDKPayParams();
        finpayRequestParams.token = getPayConfig().token;
        finpayRequestParams.merchant_id = didipayModel.merchant_id;
        finpayRequestParams.prepay_id = didipayModel.prepayid;
        finpayRequestParams.out_trade_no = didipayModel.out_trade_no;
        finpayRequestParams.sign = didipayModel.sign;
        finpayRequestParams.sign_type = didipayModel.sign_type;
        finpayRequestParams.timestamp = didipayModel.timeStamp;
        finpayRequestParams.noncestr = didipayModel.nonceStr;
        // A failed device-id lookup does not stop the payment, because device_no falls back to an
        // empty string.
        try {
            finpayRequestParams.device_no = DeviceUtils.getDeviceId(mContext, "suuid");
        } catch (Exception e) {
            finpayRequestParams.device_no = "";
            e.printStackTrace();
        }

        Map<String, String> extinfo = new HashMap<>();
        extinfo.put("utmSource", "pigApp");
        extinfo.put("utmMedium", "pigPay");
        extinfo.put("utmCampaign", "checkstand");
        extinfo.put("utmContent", "addNewCard");
        extinfo.put("channelId", "YOUR_CHANNEL_ID");
        finpayRequestParams.extInfo = extinfo;

        FinPayTask.getInstance().pay(mContext, finpayRequestParams, getPayConfig().scene, new FinPayTask.CallBack() {
            @Override
            public void onSuccess() {
                if (mCallBack != null) {
                    mCallBack.onPaySuccess();
                }
                notifyResult(ThirdPayResult.PAY_SUCCESS);
            }

            @Override
            public void onFail() {
                // State 0 marks failure and state 1, used below, marks cancel; the message is
                // always empty.
                postCallback(0, "");
                notifyResult(ThirdPayResult.PAY_FAIL);
            }

            @Override
            public void onCancel() {
                postCallback(1, "");
                notifyResult(ThirdPayResult.PAY_CANCEL);
            }
        });

    }

    /**
     * Posts onPayFail to the main looper so the listener runs on the UI thread; mCallBack is
     * checked when the runnable runs, not when it is posted.
     */
    private void postCallback(final int state, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onPayFail(state, msg);
                }
            }
        });
    }

    @Override
    public int getPayType() {
        // Same value as PayConstant.ResultCode.CODE_182.
        return 182;
    }

    @Override
    public <T> boolean isSupported(T arg) {
        return true;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public <T> boolean isValid(T arg) {
        return true;
    }
}
