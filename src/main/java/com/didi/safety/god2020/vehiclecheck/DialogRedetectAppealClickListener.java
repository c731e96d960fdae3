/*
 * On click, passes action 7 to handleResultAction on the activity held by the
 * ResultDialogListener, matching what the inline appeal redetect button does.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

class DialogRedetectAppealClickListener implements View.OnClickListener {
    final ResultDialogListener listener;

    DialogRedetectAppealClickListener(ResultDialogListener resultDialogListener) {
        this.listener = resultDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.activity.handleResultAction(7);
    }
}
