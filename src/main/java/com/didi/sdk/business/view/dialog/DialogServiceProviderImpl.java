/*
 * Offers two ways to show a dialog described by DialogInfo: a platform AlertDialog built from its
 * fields, or a dialog fragment made by the caller's factory. Both take a fresh id from a shared
 * counter that only grows. Both report each press to the callback with that id and the button's
 * type.
 */
package com.didi.sdk.business.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.view.dialog.base.AbsDialogFragment;

/**
 * Shows a {@link DialogServiceProvider.DialogInfo} as an alert: a type-1 button confirms, any
 * other cancels; a press closes the dialog, opens the button's url as the app opens web pages
 * (if it has one) and tells the callback the button's type.
 */
public class DialogServiceProviderImpl implements DialogServiceProvider {

    private static int nextDialogId = 1;

    @Override
    public void showDialog(Activity activity, DialogInfo info, ButtonClickCallback callback) {
        // Captured in a final local so every button listener of this dialog reports the same id.
        // Ids start at 1.
        final int dialogId = nextDialogId++;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(info.title)
                .setMessage(info.message)
                .setCancelable(info.cancelable);
        if (info.dismissListener != null) {
            builder.setOnDismissListener(dialog -> info.dismissListener.onDismiss());
        }
        for (final DialogInfo.DialogButtonInfo button : info.buttons) {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                dialog.dismiss();
                OrderSubmitter.getInstance().openWebPage(activity, button.url);
                if (callback != null) {
                    callback.onButtonClick(dialogId, button.type, null);
                }
            };
            // An AlertDialog holds one positive and one negative button, so a later button of the
            // same kind replaces the earlier one. With types 1, 2 and 3, only the type-1 and
            // type-3 buttons show.
            if (button.type == 1) {
                builder.setPositiveButton(button.text, listener);
            } else {
                builder.setNegativeButton(button.text, listener);
            }
        }
        builder.show();
    }

    @Override
    public AbsDialogFragment showDialog(Activity activity, DialogInfo info, ButtonClickCallback callback,
                                        DialogFactory factory) {
        // Returns null without showing anything when the page cannot host fragments, is finishing,
        // or has no info. The factory is called only after these checks pass.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || info == null) {
            return null;
        }
        AbsDialogFragment dialog = factory.create(info);
        dialog.setDialogId(nextDialogId++);
        dialog.setButtonClickCallback(callback);
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        try {
            dialog.showNow(manager, dialog.getClass().getSimpleName());
        } catch (IllegalStateException busy) {
            // the manager is starting the page's fragments: the dialog is shown once it is done
            dialog.show(manager, dialog.getClass().getSimpleName());
        }
        return dialog;
    }
}
