/*
 * Sets the second privacy dialog's title, message and two button labels from string resources. Its
 * button presses go through the listener set by setDialogListener, like PrimaryDialog's.
 */
package com.peltelin.driver.ui;

import android.content.Context;

import com.didi.sdk.business.view.dialog.KfDialog;
import com.peltelin.driver.R;

/**
 * Shown when the privacy terms are refused: confirm goes back to them, cancel exits.
 */
public class SecondaryDialog extends KfDialog implements DialogWithListener {

    public SecondaryDialog(Context context) {
        super(context);
        // The arguments follow setTexts' order: title, message, the confirm label (back to the
        // terms), then the cancel label (exit).
        setTexts(context.getString(R.string.privacy_second_title), context.getString(R.string.privacy_second_message),
                context.getString(R.string.privacy_second_back), context.getString(R.string.privacy_second_exit));
    }

    @Override
    public void setDialogListener(OnDialogClickListener listener) {
        // Sets the listener field inherited from KfDialog.
        this.dialogListener = listener;
    }
}
