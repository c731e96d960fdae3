/*
 * A singleton that forwards message dialogs to one DialogServiceProviderImpl and itself tracks
 * loading dialogs, at most one per activity, in a weak map. The show overloads adapt the caller's
 * callback to the provider's button callback. The timed loading overload and dismiss move to the
 * main thread before touching dialogs, while showLoading and dismissLoading run on the caller's
 * thread.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import com.didi.sdk.business.view.dialog.DialogServiceProviderImpl;
import com.didi.sdk.business.view.dialog.base.AbsDialogFragment;
import com.didi.sdk.tools.widgets.loading.DefaultKfLoadingDialogFactory;
import com.didi.sdk.tools.widgets.loading.KfLoadingDialog;
import com.didi.sdk.tools.widgets.loading.KfLoadingDialogFactory;
import com.didi.sdk.tools.utils.ThreadUtils;

import java.util.Map;
import java.util.WeakHashMap;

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

    private final KfLoadingDialogFactory loadingDialogFactory = new DefaultKfLoadingDialogFactory();

    /**
     * Weak keys let a finished activity be collected along with its entry; showLoading puts and
     * dismissLoading removes, which keeps the one-dialog-per-activity rule.
     */
    private final Map<Activity, KfLoadingDialog> loadingDialogs = new WeakHashMap<>();

    public AbsDialogFragment showDialog(Activity activity, DialogServiceProvider.DialogInfo info,
                                        DialogServiceProvider.ButtonClickCallback callback,
                                        DialogServiceProvider.DialogFactory factory) {
        return provider.showDialog(activity, info, callback, factory);
    }

    /**
     * Shows the loading dialog over the activity, in place of one it already shows; returns it, or
     * null when the activity is gone.
     */
    public KfLoadingDialog showLoading(Activity activity, String message, boolean dimEnable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Closing the earlier dialog first keeps it from staying on screen with no map entry left
        // to close it.
        dismissLoading(activity);
        KfLoadingDialog dialog = loadingDialogFactory.create(activity, dimEnable);
        dialog.setMessage(message);
        dialog.show();
        loadingDialogs.put(activity, dialog);
        return dialog;
    }

    public void dismissLoading(Activity activity) {
        KfLoadingDialog dialog = loadingDialogs.remove(activity);
        // A dialog already closed by the user or the system is only dropped from the map.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public <T> void show(Activity activity, DialogServiceProvider.DialogInfo info,
                         final DialogServiceProvider.ButtonCallback<T> callback) {
        showDialog(activity, info, new DialogServiceProvider.ButtonClickCallback() {
            @Override
            public void onButtonClick(int dialogId, int buttonType, String tag) {
                // The button type is passed as decimal text, e.g. 2 becomes "2", with a null
                // state.
                callback.onClick(String.valueOf(buttonType), null, tag);
            }
        });
    }

    /**
     * Shows the loading dialog with the message, the page behind it dimmed.
     */
    public KfLoadingDialog showLoading(Activity activity, String message) {
        return showLoading(activity, message, true);
    }

    /**
     * Shows an intercept dialog: its highlighted button refuses, any other accepts.
     */
    public <T> void show(Activity activity, DialogServiceProvider.DialogInfo info,
                         final DialogServiceProvider.InterceptCallback<T> callback) {
        // The press is matched against the dialog's own buttons: a press of a highlighted button
        // of that type refuses, and any press without such a match accepts. E.g. with confirm type
        // 1 plain and cancel type 2 highlighted, pressing 2 calls onRefuse and pressing 1 calls
        // onAccess. InterceptCallbackAdapter decides by type 1 instead.
        showDialog(activity, info, (dialogId, buttonType, tag) -> {
            if (callback == null) {
                return;
            }
            for (DialogServiceProvider.DialogInfo.DialogButtonInfo button : info.buttons) {
                if (button.type == buttonType && button.is_highlight) {
                    callback.onRefuse(null, null, tag);
                    return;
                }
            }
            callback.onAccess(null, null, tag);
        });
    }

    public void show(Activity activity, DialogServiceProvider.DialogInfo info) {
        showDialog(activity, info, null);
    }

    /**
     * Shows the loading dialog over the activity until {@link #dismiss()}, or for at most
     * timeoutSeconds; onTimeout runs if the time runs out first.
     */
    public void show(Activity activity, String message, boolean dimEnable, long timeoutSeconds, Runnable onTimeout) {
        ThreadUtils.runOnMainThread(() -> {
            KfLoadingDialog dialog = showLoading(activity, message, dimEnable);
            if (dialog != null) {
                // The timer is not cancelled by dismiss; it simply finds the dialog no longer
                // showing and does nothing. E.g. timeoutSeconds 15 posts the check 15000 ms later.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    // Only a timeout that beats every dismissal closes the dialog and runs
                    // onTimeout. A dialog replaced by a later showLoading has already been closed,
                    // so its timer is inert.
                    if (dialog.isShowing()) {
                        dismissLoading(activity);
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                }, timeoutSeconds * 1000);
            }
        });
    }

    /**
     * Closes the loading dialogs that are open.
     */
    public void dismiss() {
        ThreadUtils.runOnMainThread(() -> {
            // Iterates over a copy because dismissLoading removes entries from the map being
            // walked.
            for (Activity activity : new java.util.ArrayList<>(loadingDialogs.keySet())) {
                dismissLoading(activity);
            }
        });
    }
}
