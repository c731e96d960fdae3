/*
 * Wraps a single LoadingDialog for one Context and tracks whether it is showing. Each show call
 * dismisses any dialog still held and creates a fresh one, so at most one is owned at a time. The
 * showing flag becomes true after a show and false on dismiss or when the user cancels through the
 * cancel listener.
 */
package com.peltelin.driver.other.upgrade;

import android.content.Context;
import android.content.DialogInterface;

import com.peltelin.driver.R;

public class LoadingController {
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * This flag is kept here and does not query the dialog, so it reflects only show, dismiss and
     * user cancellation seen by this controller.
     */
    private boolean showing = false;

    public LoadingController(Context c) {
        this.context = c;
    }

    public void show(boolean shouldCancel) {
        try {
            // Uses the default loading string. The catch also covers a failure to load that string
            // resource.
            show(shouldCancel, context.getString(R.string.driver_sdk_loading));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void show(boolean shouldCancel, String text) {
        try {
            if (loadingDialog != null) {
                // The previous dialog is closed before it is replaced, so showing twice never
                // stacks two dialogs.
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            loadingDialog = new LoadingDialog(context);
            loadingDialog.setOnCancelListener(cancelListener);
            loadingDialog.showLoading(shouldCancel, text);
            // Set only when every step above succeeds; if an exception is thrown first, the flag
            // keeps its previous value.
            showing = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void showWithoutDim(boolean shouldCancel, String text) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // Same as show except for the style that takes its name from the absence of dimming.
            loadingDialog = new LoadingDialog(context, R.style.LoadingDialogWithoutDim);
            loadingDialog.setOnCancelListener(cancelListener);
            loadingDialog.showLoading(shouldCancel, text);
            showing = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception exception) {
            //ignore
        }
        // Cleared again outside the try so the controller resets even when dismiss throws.
        loadingDialog = null;
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Attached to every dialog this controller creates, so a back press or outside tap on a
     * cancelable dialog also clears showing.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            showing = false;
        }
    };
}
