/*
 * Handles a rent-car button reached through a ResultDialogListener. It tracks the click, hands the
 * response's rentCarUrl to GodSdk when a result exists, finishes the host activity, and logs event
 * 106.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

import com.didi.safety.god.http.X1RuleCheckResp2;
import com.didi.safety.god.sdk.EventTracker;
import com.didi.safety.god.sdk.GodSdk;

class DialogRentCarClickListener implements View.OnClickListener {
    final ResultDialogListener listener;

    DialogRentCarClickListener(ResultDialogListener resultDialogListener) {
        this.listener = resultDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.activity.trackEvent("RENTCAR");
        // With no result there is no route to pass on.
        if (this.listener.result != null) {
            // The cast assumes the listener's result holds an X1RuleCheckResp2.
            GodSdk.dispatchResultString(((X1RuleCheckResp2) this.listener.result).rentCarUrl);
        }
        this.listener.activity.hostActivity.finish();
        EventTracker.getInstance().track(106, "暂不支持公司车辆");
    }
}
