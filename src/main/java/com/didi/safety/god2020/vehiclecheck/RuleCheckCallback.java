/*
 * Receives the X1RuleCheck response for the request that RuleCheckClickListener sends. Both paths
 * add outcome fields to the shared statistics map, report it, and dismiss the loading dialog.
 * Success reloads the activity. Failure reuses the click listener's title view, body view and two
 * buttons, relabelling and rewiring them according to the rejection code. Each new button listener
 * keeps this callback so that it can reach the activity and the failed response's result.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.text.Html;

import com.didi.safety.god.R;
import com.didi.safety.god.http.HttpResultCallback;
import com.didi.safety.god.http.SafetyResponse2;
import com.didi.safety.god.http.StatisticsReporter;
import com.didi.safety.god.http.X1RuleCheckResp2;
import com.didi.safety.god.util.DebugLog;

import java.util.Map;

class RuleCheckCallback extends HttpResultCallback<SafetyResponse2<X1RuleCheckResp2>, X1RuleCheckResp2> {
    final RuleCheckClickListener clickListener;
    /**
     * This map is built by RuleCheckClickListener with cmd and collectType already set. The
     * callback adds apiCode, code and errMsg to it before reporting.
     */
    final Map map;

    RuleCheckCallback(RuleCheckClickListener clickListener, Map map) {
        this.clickListener = clickListener;
        this.map = map;
    }

    @Override
    public void onSuccess(X1RuleCheckResp2 x1RuleCheckResp2) {
        // A success is reported as apiCode 100000 with code 1.
        this.map.put("apiCode", 100000);
        this.map.put("code", 1);
        StatisticsReporter.report(this.map);
        this.clickListener.loadingDialog.dismiss();
        this.clickListener.activity.reload();
    }

    @Override
    public void onFailed(int code, String message) {
        DebugLog.log("x1RuleCheck onFailed, code===" + code + ", msg=" + message);
        // Codes accepted by the inherited isSpecialCode are reported as code 3 with no apiCode.
        // Any other failure records its own code as apiCode and reports code 2.
        if (isSpecialCode(code)) {
            this.map.put("code", 3);
        } else {
            this.map.put("apiCode", code);
            this.map.put("code", 2);
        }
        this.map.put("errMsg", message);
        StatisticsReporter.report(this.map);
        this.clickListener.loadingDialog.dismiss();
        // Title and body stay empty when the failure carried no result, so the views below are
        // cleared rather than filled.
        String title = "";
        String body = title;
        // result is the inherited field that holds the response body sent with the failure.
        if (this.result != null) {
            title = ((X1RuleCheckResp2) this.result).title;
            body = ((X1RuleCheckResp2) this.result).body;
        }
        DebugLog.log("x1RuleCheck, title===" + title + ", body=" + body);
        // Each rejection code offers its own pair of follow-up actions
        if (code == 100009) {
            this.clickListener.titleView.setText(title);
            this.clickListener.bodyView.setText(Html.fromHtml(body));
            this.clickListener.leftButton.setText("换车绑定");
            this.clickListener.leftButton.setOnClickListener(new ChangeCarClickListener(this));
            this.clickListener.rightButton.setText(R.string.safety_god_redetect_btn_text);
            this.clickListener.rightButton.setOnClickListener(new RedetectClickListener(this));
        } else if (code == 100010) {
            this.clickListener.titleView.setText(title);
            this.clickListener.bodyView.setText(Html.fromHtml(body));
            this.clickListener.leftButton.setText(R.string.safety_god_redetect_btn_text);
            this.clickListener.leftButton.setOnClickListener(new RedetectAppealClickListener(this));
            this.clickListener.rightButton.setText("继续提交");
            this.clickListener.rightButton.setOnClickListener(new AppealClickListener(this));
        } else if (code == 100011) {
            this.clickListener.titleView.setText(title);
            this.clickListener.bodyView.setText(Html.fromHtml(body));
            this.clickListener.leftButton.setText(R.string.safety_god_redetect_btn_text);
            this.clickListener.leftButton.setOnClickListener(new RedetectRentClickListener(this));
            this.clickListener.rightButton.setText("租车/购车加盟");
            this.clickListener.rightButton.setOnClickListener(new RentCarClickListener(this));
        } else if (code == 100008) {
            // For code 100008, title and body go to the activity's rule dialog instead of the
            // inline views. Any other unlisted code changes only the report and the dismissed
            // dialog.
            this.clickListener.activity.showRuleDialog(title, body);
        }
    }
}
