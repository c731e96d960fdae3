package com.didi.payment.base.view;

import android.content.Context;

import com.didi.sdk.business.api.ToastManager;

public class PayToast {

    public static void showToast(Context context, int stringId) {
        String content = context.getString(stringId);
        showToast(context, content);
    }

    public static void showToast(Context context, String content) {
        // The app's ToastManager shows each text short, however long it is.
        ToastManager.getInstance().showToast(content);
    }

    public static void showStyledToast(Context context, int stringId) {
        String content = context.getString(stringId);
        showStyledToast(context, content);
    }

    public static void showStyledToast(Context context, String content) {
        // The app has one toast style.
        ToastManager.getInstance().showToast(content);
    }

}
