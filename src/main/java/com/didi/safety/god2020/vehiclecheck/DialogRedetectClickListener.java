/*
 * On click, passes action 6 to handleResultAction on the activity held by the
 * ResultDialogListener, matching what the inline redetect button does.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

class DialogRedetectClickListener implements View.OnClickListener {
    final ResultDialogListener listener;

    DialogRedetectClickListener(ResultDialogListener resultDialogListener) {
        this.listener = resultDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.activity.handleResultAction(6);
    }
}
