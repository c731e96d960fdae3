package com.didi.sdk.business.api;

import android.app.Activity;

import com.didi.sdk.business.view.dialog.DialogServiceProviderImpl;

/**
 * The dialogs of every module go through here to the dialog service.
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private final DialogServiceProvider provider = new DialogServiceProviderImpl();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void showDialog(Activity activity, DialogServiceProvider.DialogInfo info,
                           DialogServiceProvider.ButtonClickCallback callback) {
        provider.showDialog(activity, info, callback);
    }
}
