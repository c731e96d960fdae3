/*
 * Shows a one-button reminder dialog about the grab-order mode over whichever activity is
 * currently on top, using text from the app's string resources.
 */
package com.didi.sdk.business.modesettings;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.view.BaseRawActivity;

public final class GrabModeDialog {
    private GrabModeDialog() {}

    public static void show() {
        final android.app.Activity topActivity = BaseRawActivity.getTopActivity();
        // With no activity on top, nothing is shown and the call simply returns.
        if (topActivity == null) {
            return;
        }
        // The dialog's text and button label both come from the top activity, so they follow that
        // activity's locale.
        OmegaTracker.showDialog(topActivity, new DialogServiceProvider.DialogInfo.Builder()
                .setContent(topActivity.getString(R.string.driver_sdk_transfer_grab_mode_remind))
                .setDialogType(1)
                .addButton(
                        new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                                .setStyle(2)
                                .setEnabled(true)
                                .setText(topActivity.getString(R.string.i_know))
                                .build()
                ).build());
    }



}
