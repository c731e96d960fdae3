/*
 * Handles the button that RuleCheckCallback wires up for rejection code 100009: records a
 * change-car tracking event, finishes the host activity, then logs event 104 with the shared
 * tracker.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

import com.didi.safety.god.sdk.EventTracker;

class ChangeCarClickListener implements View.OnClickListener {
    final RuleCheckCallback callback;

    ChangeCarClickListener(RuleCheckCallback ruleCheckCallback) {
        this.callback = ruleCheckCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.clickListener.activity.trackEvent("CHANGECAR");
        this.callback.clickListener.activity.hostActivity.finish();
        EventTracker.getInstance().track(104, "车型不符合规则，换车绑定");
    }
}
