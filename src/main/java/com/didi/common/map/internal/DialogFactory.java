/*
 * Declares a factory that builds Android Dialogs for an Activity from int style and layout values,
 * with or without a cancel listener, and reports an int dialog code for a given Context. The CODE_
 * constants run from 0 to 20 but skip 12, so no constant holds that value.
 */
package com.didi.common.map.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * This interface creates Dialog for some context type.
 */
public interface DialogFactory {

    /**
     * Interface fields are implicitly public, static and final, so these codes are compile-time
     * constants shared by every implementer.
     */
    static final int CODE_0 = 0;

    static final int CODE_1 = 1;

    static final int CODE_2 = 2;

    static final int CODE_3 = 3;

    static final int CODE_4 = 4;

    static final int CODE_5 = 5;

    static final int CODE_6 = 6;

    static final int CODE_7 = 7;

    static final int CODE_8 = 8;

    static final int CODE_9 = 9;

    static final int CODE_10 = 10;

    static final int CODE_11 = 11;

    static final int CODE_13 = 13;

    static final int CODE_14 = 14;

    static final int CODE_15 = 15;

    static final int CODE_16 = 16;

    static final int CODE_17 = 17;

    static final int CODE_18 = 18;

    static final int CODE_19 = 19;

    static final int CODE_20 = 20;

    /**
     * Takes the same style and layout ints as createCancelableDialog, but no cancel listener.
     */
    Dialog createDialog(Activity activity, int style, int layout);

    /**
     * Create a dialog with a cancel listener.
     */
    Dialog createCancelableDialog(Activity activity, int style, int layout, DialogInterface.OnCancelListener cancelListener);

    /**
     * Get Dialog specified code
     */
    int getDialogCode(Context ctx);
}
