/*
 * Installed by RuleCheckCallback as the right button for code 100009; a click passes action 6 to
 * the activity's handleResultAction.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

class RedetectClickListener implements View.OnClickListener {
    final RuleCheckCallback callback;

    RedetectClickListener(RuleCheckCallback ruleCheckCallback) {
        this.callback = ruleCheckCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.clickListener.activity.handleResultAction(6);
    }
}
