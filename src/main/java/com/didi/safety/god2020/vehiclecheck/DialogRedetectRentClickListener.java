/*
 * On click, passes action 8 to handleResultAction on the activity held by the
 * ResultDialogListener, matching what the inline rent redetect button does.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

class DialogRedetectRentClickListener implements View.OnClickListener {
    final ResultDialogListener listener;

    DialogRedetectRentClickListener(ResultDialogListener resultDialogListener) {
        this.listener = resultDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.activity.handleResultAction(8);
    }
}
