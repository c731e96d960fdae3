/*
 * Runs the same steps as the inline change-car button, but reaches the activity through a
 * ResultDialogListener: tracks the event, finishes the host activity and logs event 104.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

import com.didi.safety.god.sdk.EventTracker;

class DialogChangeCarClickListener implements View.OnClickListener {
    final ResultDialogListener listener;

    DialogChangeCarClickListener(ResultDialogListener resultDialogListener) {
        this.listener = resultDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.activity.trackEvent("CHANGECAR");
        this.listener.activity.hostActivity.finish();
        EventTracker.getInstance().track(104, "车型不符合规则，换车绑定");
    }
}
