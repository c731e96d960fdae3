package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

import com.didi.safety.god.http.X1RuleCheckResp2;
import com.didi.safety.god.sdk.EventTracker;
import com.didi.safety.god.sdk.GodSdk;

/**
 * Opens the rent or buy route for code 100011 by passing the server's URL back through the SDK,
 * then closes the screen.
 */
class RentCarClickListener implements View.OnClickListener {
    final RuleCheckCallback callback;

    RentCarClickListener(RuleCheckCallback ruleCheckCallback) {
        this.callback = ruleCheckCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.clickListener.activity.trackEvent("RENTCAR");
        // The server body of a failed response is read here. If that body was null, there is
        // no route to pass on.
        if (this.callback.result != null) {
            GodSdk.dispatchResultString(((X1RuleCheckResp2) this.callback.result).rentCarUrl);
        }
        this.callback.clickListener.activity.hostActivity.finish();
        EventTracker.getInstance().track(106, "暂不支持公司车辆");
    }
}
