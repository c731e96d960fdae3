/*
 * Handles the button that RuleCheckCallback wires up for rejection code 100010: records an appeal
 * tracking event, finishes the host activity, then logs event 105 with the shared tracker.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

import com.didi.safety.god.sdk.EventTracker;

class AppealClickListener implements View.OnClickListener {
    final RuleCheckCallback callback;

    AppealClickListener(RuleCheckCallback ruleCheckCallback) {
        this.callback = ruleCheckCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.clickListener.activity.trackEvent("CARAPPEALING");
        this.callback.clickListener.activity.hostActivity.finish();
        EventTracker.getInstance().track(105, "车型申诉中");
    }
}
