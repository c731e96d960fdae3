package com.didi.sdk.business.modesettings;

import android.app.Activity;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.EventTracker;

/**
 * Shows a dialog and counts its showing in the app's events.
 */
public final class OmegaTracker {

    private OmegaTracker() {
    }

    public static void showDialog(Activity activity, DialogServiceProvider.DialogInfo info,
                                  DialogServiceProvider.ButtonClickCallback callback) {
        EventTracker.getInstance().trackEvent("dialog_show");
        DialogManager.getInstance().showDialog(activity, info, callback);
    }
}
