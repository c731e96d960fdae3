/*
 * Installed by RuleCheckCallback as the left button for code 100011; a click passes action 8 to
 * the activity's handleResultAction.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

class RedetectRentClickListener implements View.OnClickListener {
    final RuleCheckCallback callback;

    RedetectRentClickListener(RuleCheckCallback ruleCheckCallback) {
        this.callback = ruleCheckCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.clickListener.activity.handleResultAction(8);
    }
}
