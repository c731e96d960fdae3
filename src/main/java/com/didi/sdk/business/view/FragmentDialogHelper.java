/*
 * A single shared instance adds a dialog fragment to a manager, tagged with its class's simple
 * name, and commits with state loss allowed. It dismisses the fragment only when it is currently
 * added. Committing this way does not throw after the page has saved its state, but the change may
 * not survive the page being restored.
 */
package com.didi.sdk.business.view;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows and closes dialog fragments without failing when the page's state is already saved.
 */
public final class FragmentDialogHelper {

    private static final FragmentDialogHelper INSTANCE = new FragmentDialogHelper();

    private FragmentDialogHelper() {
    }

    public static FragmentDialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager manager, DialogFragment dialog) {
        manager.beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void dismiss(DialogFragment dialog) {
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
