/*
 * Loading dialog that keeps its message text across recreation. The message is saved to the state
 * bundle and written back to the superclass when the view state is restored or the activity is
 * created. Any dismissal, not only a cancel, reports to the registered cancel listener.
 */
package com.didi.sdk.fastframe.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.didi.sdk.view.dialog.LoadingDialog;

/**
 * 只显示Message的ProgressDialog.<br>
 */
public class MessageDialog extends LoadingDialog {

    private static final String KEY_MESSAGE = "message";

    private String message;

    /**
     * Null by default; onDismiss then skips the callback.
     */
    private DialogInterface.OnCancelListener cancelListener = null;

    @Override
    public void setMessage(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
        super.setMessage(message, cancelable);
    }

    /**
     * 设置Dialog消失时回调的OnCancelListener<br>
     *
     * @param cancelListener
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MESSAGE, message);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            message = savedInstanceState.getString(KEY_MESSAGE);
            // Uses the dialog's current cancelable flag, because only the message is stored in the
            // bundle.
            super.setMessage(message, isCancelable());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (cancelListener != null) {
            // Passes the dialog from getDialog rather than the dismissed one given to this method.
            cancelListener.onCancel(getDialog());
        }
    }
}
