/*
 * Dialog anchored to the bottom at full width, showing an optional title, a detail text, a confirm
 * button and a close button. Callers set the detail, title and confirm values through the setters
 * before the view is created. onCreateView styles the window, onViewCreated finds the views and
 * copies those fields into them once, and onStart sizes and places the window. Both buttons end by
 * calling dismiss, which goes through the parent's posted dismiss.
 */
package com.kf.universal.base.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.kf.universal.pay.onecar.R;

/**
 * 常用对话框。包括标题，详细描述和确定按钮。
 */
public class CommonDialog extends SafeDialogFragment {

    private View closeButton;
    private TextView titleText;
    private TextView detailText;
    private TextView confirmButton;

    private String detail;
    private String title;
    private String confirmLabel;
    /**
     * Optional; the confirm button dismisses the dialog whether or not this is set.
     */
    private View.OnClickListener confirmListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Color 0 is fully transparent, so only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes().windowAnimations = R.style.universal_pay_common_dialog_anim_style;
        }
        return inflater.inflate(R.layout.universal_pay_common_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before bindData writes into them; values set after this point are
        // not shown, as nothing copies them again.
        bindViews(view);
        bindData();
    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.universal_common_dialog_close);
        titleText = view.findViewById(R.id.universal_common_dialog_title);
        detailText = view.findViewById(R.id.universal_common_dialog_detail);
        confirmButton = view.findViewById(R.id.universal_common_dialog_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindData() {
        // A null label takes the default confirm text, looked up here, where the dialog is attached.
        confirmButton.setText(confirmLabel != null ? confirmLabel : getString(R.string.universal_confirm));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and dismiss follows in every case.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });

        detailText.setText(detail);

        // A null or empty title hides the view with GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    public void setDetail(String text) {
        detail = text;
    }

    public void setTitle(String text) {
        title = text;
    }

    public void setConfirm(String label, View.OnClickListener listener) {
        confirmLabel = label;
        confirmListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            // Width is the full display width in pixels read from the activity, and height wraps
            // the content; with gravity BOTTOM the dialog sits across the bottom edge of the
            // screen.
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Callback receiving the dialog and an int code.
     */
    public interface DismissListener {
        void onDismiss(DialogFragment dialog, int code);
    }
}
