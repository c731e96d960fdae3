/*
 * A click asks the activity held by a ResultDialogListener to reload. The listener keeps no state
 * of its own.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ResultDialogListener listener;

    ReloadClickListener(ResultDialogListener resultDialogListener) {
        this.listener = resultDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.activity.reload();
    }
}
