/*
 * Handles calls from the H5 pay page through JS bridge methods. Each handler puts its result into
 * an Intent, sets it on the container's host activity with RESULT_OK, and finishes that activity.
 * The screen that launched the page therefore reads the user's choice in onActivityResult. The
 * coupon handlers share the two fields below, which finishWithResult sends back together.
 */
package com.kf.universal.base.hybrid;

import android.app.Activity;
import android.content.Intent;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.kf.universal.base.log.LogUtil;

import org.json.JSONObject;

public class PayHybridModule extends BaseHybridModule {


    public final static String HYBRID_MODULE_NAME = "PayHybridModule";

    private final String TAG = PayHybridModule.class.getSimpleName();

    private String mTicketId;

    private int selectBestCombination = 0;


    public PayHybridModule(HybridContainer container) {
        super(container);
    }

    @JsInterface(value = "selectedCoupon")
    public void selectedCoupon(JSONObject jsonObject, CallbackFunction callBackFunction) {
        // optString gives an empty string when coupon_id is absent, the same value that
        // cancelSelectedCoupon sends.
        mTicketId = jsonObject.optString("coupon_id");
        // A missing select_best_combination reads as 0 through optInt.
        selectBestCombination = jsonObject.optInt("select_best_combination");
        finishWithResult();
    }

    @JsInterface(value = "cancelSelectedCoupon")
    public void cancelSelectedCoupon(JSONObject jsonObject, CallbackFunction callBackFunction) {
        // Only the coupon id is cleared, so the best-combination flag keeps its last selected
        // value.
        mTicketId = "";
        finishWithResult();
    }

    /**
     * h5选择勾选打车金
     */
    @JsInterface(value = "selectDeduction")
    public void selectDeduction(JSONObject jsonObject, CallbackFunction callBackFunction) {
        Intent resultIntent = new Intent();
        // The whole bridge payload is passed on as a JSON string, and the caller parses it.
        resultIntent.putExtra("param_change_dachejin", jsonObject.toString());
        mHybridContainer.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        mHybridContainer.getActivity().finish();
    }


    @JsInterface(value = "refreshPayInfo")
    public void refreshPayInfo(JSONObject jsonObject, CallbackFunction callBackFunction) {
        LogUtil.fi(TAG, "refreshPayInfo");
        Intent resultIntent = new Intent();
        // This flag alone tells the caller to reload pay info, and the JSON payload is ignored.
        resultIntent.putExtra("param_refresh_payinfo", true);
        mHybridContainer.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        mHybridContainer.getActivity().finish();
    }

    /**
     * 设置返回数据
     */
    private void finishWithResult() {
        // Both extras are always sent, so the caller can read the id and the flag without checking
        // whether they are present.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("para_coupons_select", mTicketId);
        resultIntent.putExtra("para_select_best_combination", selectBestCombination);
        mHybridContainer.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        mHybridContainer.getActivity().finish();
    }
}
