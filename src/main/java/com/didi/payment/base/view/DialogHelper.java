/*
 * Builds and shows AlertDialogFragment alerts with one or two buttons and optional listeners. The
 * core methods take a Context and a FragmentManager. The FragmentActivity overloads pass the
 * activity's support fragment manager, and the Fragment overloads pass the fragment's context and
 * child fragment manager. Buttons with click handlers here dismiss the dialog before calling the
 * listener, and a null listener means the button only dismisses. Dialogs are shown under the tag
 * "NormalDialog", except the retry dialog.
 */
package com.didi.payment.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * 通用dialog
 *
 *
 */

public class DialogHelper {

    /**
     * The single button reads pay_base_i_know for the WHITECORRECT icon and pay_base_confirm for
     * any other icon; no click listener is attached here.
     */
    public static void showNormalDialog(Context context, FragmentManager fm,
                                        String message, AlertController.IconType type) {
        new AlertDialogFragment.Builder(
                context)
                .setIcon(type)
                .setMessage(message)
                .useDefaultStyle()
                .setSingleButton(type == AlertController.IconType.WHITECORRECT ?
                        R.string.pay_base_i_know : R.string.pay_base_confirm)
                .build().show(fm, "NormalDialog");
    }

    /**
     * Callback for dialogs with one action button, called after the dialog is dismissed.
     */
    public interface SingleButtonListener {
        void onConfirm();
    }

    /**
     * Passes a null button text so the default label is chosen by whether a listener is given.
     */
    public static void showDialogWithCallback(Context context, FragmentManager fm, String message, final SingleButtonListener listener) {
        showDialogWithButtonText(context, fm, message, null, listener);
    }

    public static void showDialogWithButtonText(Context context, FragmentManager fm, String message, String buttonText, final SingleButtonListener listener) {
        // Null or empty text gets a default: pay_base_i_know when there is no listener,
        // pay_base_confirm when there is one.
        if (TextUtils.isEmpty(buttonText)) {
            if (listener == null) {
                buttonText = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                buttonText = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        // The icon follows the same rule: no listener gives WHITECORRECT, a listener gives INFO.
        // For example, a null listener with empty text shows the correct icon with the i-know
        // label.
        new AlertDialogFragment.Builder(context)
                .setIcon(listener == null ? AlertController.IconType.WHITECORRECT
                        : AlertController.IconType.INFO)
                .setMessage(message)
                .useDefaultStyle()
                .setPositiveButton(buttonText, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        // Dismissal comes before the listener call, and a null listener makes the
                        // button only close the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .build().show(fm, "NormalDialog");
    }

    /**
     * Callback for the confirm/cancel dialog; one method runs per button press, after dismissal.
     */
    public interface DoubleButtonListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Confirm uses the pay_base_orange text color and calls onConfirm, while cancel calls
     * onCancel. Both dismiss first and skip the call when the listener is null.
     */
    public static void showDialogWithActions(Context context, FragmentManager fm,
                                             String message,
                                             final DoubleButtonListener listener) {
        new AlertDialogFragment.Builder(
                context)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(message)
                .useDefaultStyle()
                .setPositiveButtonTextColor(R.color.pay_base_orange)
                .setPositiveButton(R.string.pay_base_confirm, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_base_cancel, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .build().show(fm, "NormalDialog");
    }

    /***************** FragmentActivity ************/

    public static void showDialog(FragmentActivity context, String message) {
        // Defaults to the WHITECORRECT icon, so the single button reads pay_base_i_know.
        showDialog(context, message,
                AlertController.IconType.WHITECORRECT);
    }

    /***************** Fragment ************/
    public static void showDialog(Fragment context, String message) {
        // Same default for a fragment, shown through its child fragment manager.
        showDialog(context, message,
                AlertController.IconType.WHITECORRECT);
    }

    public static void showDialog(FragmentActivity context, String message,
                                  AlertController.IconType type) {
        // Uses the activity's support fragment manager so the dialog belongs to the activity.
        showNormalDialog(context, context.getSupportFragmentManager(), message, type);
    }

    public static void showDialog(Fragment fragment, String message,
                                  AlertController.IconType type) {
        // The child fragment manager ties the dialog to the fragment; getContext returns null when
        // the fragment is not attached.
        showNormalDialog(fragment.getContext(), fragment.getChildFragmentManager(), message, type);
    }

    public static void showDialogWithCallback(FragmentActivity context, String message, final SingleButtonListener listener) {
        showDialogWithButtonText(context, context.getSupportFragmentManager(), message, null, listener);
    }

    public static void showDialogWithButtonText(FragmentActivity context, String message, String buttonText, final SingleButtonListener listener) {
        showDialogWithButtonText(context, context.getSupportFragmentManager(), message, buttonText, listener);
    }

    public static void showDialogWithCallback(Fragment context, String message, final SingleButtonListener listener) {
        // Fragment variant: uses the fragment's context and child fragment manager, with the
        // default button label.
        showDialogWithButtonText(context.getContext(), context.getChildFragmentManager(), message, null, listener);
    }

    public static void showDialogWithActions(FragmentActivity context,
                                             String message,
                                             final DoubleButtonListener listener) {
        // Routes through the activity's support fragment manager.
        showDialogWithActions(context, context.getSupportFragmentManager(), message, listener);
    }

    public static void showDialogWithActions(Fragment context,
                                             String message,
                                             final DoubleButtonListener listener) {
        showDialogWithActions(context.getContext(), context.getChildFragmentManager(), message, listener);
    }

    public static void showRetryDialog(FragmentActivity context,
                                       String message,
                                       final SingleButtonListener listener) {
        // Retry calls onConfirm after dismissal, while close only dismisses, so the listener hears
        // nothing when the user gives up. The dialog uses its own tag, RetryDialog.
        new AlertDialogFragment.Builder(context)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(message)
                .useDefaultStyle()
                .setPositiveButtonTextColor(R.color.pay_base_orange)
                .setPositiveButton(R.string.pay_base_retry, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_base_close, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                    }
                })
                .build().show(context.getSupportFragmentManager(), "RetryDialog");
    }

}
