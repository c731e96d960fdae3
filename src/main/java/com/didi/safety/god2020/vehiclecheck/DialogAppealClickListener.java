/*
 * Runs the same steps as the inline appeal button, but reaches the activity through a
 * ResultDialogListener: tracks the appeal, finishes the host activity and logs event 105.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

import com.didi.safety.god.sdk.EventTracker;

class DialogAppealClickListener implements View.OnClickListener {
    final ResultDialogListener listener;

    DialogAppealClickListener(ResultDialogListener resultDialogListener) {
        this.listener = resultDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.activity.trackEvent("CARAPPEALING");
        this.listener.activity.hostActivity.finish();
        EventTracker.getInstance().track(105, "车型申诉中");
    }
}
