/*
 * One shared instance that closes the DialogFragments of the top activity's support fragment
 * manager.
 */
package com.didi.sdk.foundation.tools;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * The dialogs over the page in front of the driver.
 */
public final class ViewHelper {

    private static final ViewHelper INSTANCE = new ViewHelper();

    private ViewHelper() {
    }

    public static ViewHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Closes every dialog showing over the page in front, as an order comes up over them.
     */
    public void dismissAll() {
        FragmentActivity top = ContextProviderService.getInstance().getTopActivity();
        // With no top page nothing is closed, and once the manager has saved its state no dialog
        // is touched.
        if (top == null || top.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Only fragments added directly to this manager are walked, so a dialog shown through a
        // child fragment manager stays open.
        for (Fragment fragment : top.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
