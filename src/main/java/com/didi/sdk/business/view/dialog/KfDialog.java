/*
 * A platform Dialog that inflates its own layout in the constructor and is not cancelable by
 * default. Both buttons call the current listener and then close the dialog, so the listener sees
 * a press before the dismiss. A ButtonListener is adapted into the same OnDialogClickListener, and
 * the text setters write straight into the layout's views.
 */
package com.didi.sdk.business.view.dialog;

import android.content.Context;
import android.app.Dialog;
import android.widget.TextView;

import com.didi.sdk.business.view.R;

/**
 * The app's centred dialog: a title, a message and a confirm and a cancel button, whose presses
 * go to the {@link OnDialogClickListener}; a press then closes it.
 */
public class KfDialog extends Dialog {

    public interface OnDialogClickListener {

        void onConfirm();

        void onCancel();
    }

    protected OnDialogClickListener dialogListener;

    public KfDialog(Context context) {
        super(context, R.style.KfDialog);
        setContentView(R.layout.kf_dialog);
        setCancelable(false);
        // The listener is read when the button is pressed, so setButtonListener may come after
        // construction. With no listener set, a press only closes the dialog.
        findViewById(R.id.kf_dialog_confirm).setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
            dismissDialog();
        });
        findViewById(R.id.kf_dialog_cancel).setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
            dismissDialog();
        });
    }

    protected void setTexts(CharSequence title, CharSequence message, CharSequence confirm, CharSequence cancel) {
        ((TextView) findViewById(R.id.kf_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.kf_dialog_message)).setText(message);
        ((TextView) findViewById(R.id.kf_dialog_confirm)).setText(confirm);
        ((TextView) findViewById(R.id.kf_dialog_cancel)).setText(cancel);
    }

    /**
     * Both button presses close through this method, so a subclass that overrides it changes how
     * every press closes the dialog.
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * The presses of the confirm (positive) and cancel (negative) buttons.
     */
    public interface ButtonListener {

        void onPositiveClick();

        void onNegativeClick();
    }

    public void setButtonListener(ButtonListener listener) {
        // A null argument clears any earlier listener rather than wrapping null, so presses then
        // only close the dialog.
        dialogListener = listener == null ? null : new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                listener.onPositiveClick();
            }

            @Override
            public void onCancel() {
                listener.onNegativeClick();
            }
        };
    }

    /**
     * Shows the dialog; cancelable says whether the back key closes it.
     */
    public void showDialog(boolean cancelable) {
        // Replaces the non-cancelable default from the constructor on every show.
        setCancelable(cancelable);
        show();
    }

    public void setTitleText(CharSequence text) {
        ((TextView) findViewById(R.id.kf_dialog_title)).setText(text);
    }

    public void setContentText(CharSequence text) {
        ((TextView) findViewById(R.id.kf_dialog_message)).setText(text);
    }

    public void setRightButtonText(CharSequence text) {
        ((TextView) findViewById(R.id.kf_dialog_confirm)).setText(text);
    }

    public void setLeftButtonText(CharSequence text) {
        ((TextView) findViewById(R.id.kf_dialog_cancel)).setText(text);
    }

    /**
     * The presses of the dialog's buttons as {@link KfDialogBuilder} shows them: submit (confirm)
     * and cancel.
     */
    public interface DialogListener {

        void submit();

        void cancel();
    }
}
