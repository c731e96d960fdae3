/*
 * Installed by RuleCheckCallback as the left button for code 100010; a click passes action 7 to
 * the activity's handleResultAction.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

class RedetectAppealClickListener implements View.OnClickListener {
    final RuleCheckCallback callback;

    RedetectAppealClickListener(RuleCheckCallback ruleCheckCallback) {
        this.callback = ruleCheckCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.clickListener.activity.handleResultAction(7);
    }
}
