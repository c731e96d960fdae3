package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

/**
 * Installed on the button by VinAnalyzeCallback after a successful analysis. A click passes action
 * 5 to the activity's handleResultAction.
 */
class VinRetryClickListener implements View.OnClickListener {
    final VinAnalyzeCallback callback;

    VinRetryClickListener(VinAnalyzeCallback vinAnalyzeCallback) {
        this.callback = vinAnalyzeCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.clickListener.activity.handleResultAction(5);
    }
}
