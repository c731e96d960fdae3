/*
 * Implemented by both privacy dialogs, so a caller can set the click listener through one type,
 * whichever dialog it holds.
 */
package com.peltelin.driver.ui;

import com.didi.sdk.business.view.dialog.KfDialog;

/**
 * A dialog whose confirm and cancel presses go to one listener.
 */
public interface DialogWithListener {

    void setDialogListener(KfDialog.OnDialogClickListener listener);
}
