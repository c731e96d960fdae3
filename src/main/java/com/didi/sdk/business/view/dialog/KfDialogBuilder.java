/*
 * Keeps at most one dialog at a time. Each show first dismisses the previous dialog, then builds a
 * KfDialog, fills its texts, hides an empty message and a null cancel button, and adapts the
 * listener. The short overloads reuse the full one and pass the message in the title slot, so
 * their message view stays hidden.
 */
package com.didi.sdk.business.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Shows a {@link KfDialog} with a title, a message and one or two buttons, and closes it.
 */
public class KfDialogBuilder {

    private final Context context;

    private KfDialog dialog;

    public KfDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * A dialog of the title and message; a null negative text leaves only the confirm button.
     */
    public KfDialog show(String title, String message, String positive, String negative,
                         KfDialog.DialogListener listener) {
        return show(title, message, positive, negative, false, listener);
    }

    public KfDialog show(String title, String message, String positive, String negative, boolean cancelable,
                         KfDialog.DialogListener listener) {
        // A null context returns null and leaves any dialog already showing in place, because
        // dismiss has not run yet.
        if (context == null) {
            return null;
        }
        dismiss();
        dialog = new KfDialog(context);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.findViewById(com.didi.sdk.business.view.R.id.kf_dialog_message)
                .setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.setRightButtonText(positive);
        dialog.setLeftButtonText(negative);
        dialog.findViewById(com.didi.sdk.business.view.R.id.kf_dialog_cancel)
                .setVisibility(negative == null ? View.GONE : View.VISIBLE);
        dialog.setButtonListener(new KfDialog.ButtonListener() {
            @Override
            public void onPositiveClick() {
                if (listener != null) {
                    listener.submit();
                }
            }

            @Override
            public void onNegativeClick() {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        dialog.showDialog(cancelable);
        return dialog;
    }

    /**
     * A dialog of the message alone with one button.
     */
    public KfDialog show(String message, String button, KfDialog.DialogListener listener) {
        return show(message, null, button, null, listener);
    }

    /**
     * A dialog of the message alone with a left (submit) and a right (cancel) button.
     */
    public KfDialog show(String message, String left, String right, KfDialog.DialogListener listener) {
        // left is passed as the positive text, so it lands on the confirm view and its press calls
        // submit, while right lands on cancel. For example, show(m, "OK", "No", l) runs l.submit()
        // when OK is pressed.
        return show(message, null, left, right, listener);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog had already closed, so the next show starts from nothing.
        dialog = null;
    }
}
