/*
 * Fills the common dialog from an ErrorMessage, showing its text with a single button.
 */
package com.kf.universal.base.dialog;

import android.view.View;

import com.kf.universal.pay.biz.model.ErrorMessage;

/**
 * 常用错误信息对话框。包括详细描述和一个按钮。
 */
public class ErrorMessageDialog extends CommonDialog {
    public void showErrorMessage(ErrorMessage message) {
        setDetail(message.message);
        // Only one button is shown: cancelBtn wins over confirmBtn, and with neither the default
        // label is used with a listener that just dismisses.
        if (message.cancelBtn != null) {
            setConfirm(message.cancelBtn.text, message.cancelBtn.listener);
        } else if (message.confirmBtn != null) {
            setConfirm(message.confirmBtn.text, message.confirmBtn.listener);
        } else {
            // No label: the dialog takes its default confirm text once it has a context.
            setConfirm(null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
