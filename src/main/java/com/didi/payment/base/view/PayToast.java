/*
 * Shows plain or styled toasts whose duration depends on text length; the resource-id overloads
 * resolve the string first.
 */
package com.didi.payment.base.view;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;

public class PayToast {

    public static void showToast(Context context, int stringId) {
        String content = context.getString(stringId);
        showToast(context, content);
    }

    public static void showToast(Context context, String content) {
        // Text over 20 characters gets the long toast: 21 characters is long and 20 is short. A
        // null content throws NullPointerException.
        if (content.length() > 20) {
            ToastHelper.showLongInfo(context, content);
        } else {
            ToastHelper.showShortInfo(context, content);
        }
    }

    public static void showStyledToast(Context context, int stringId) {
        String content = context.getString(stringId);
        showStyledToast(context, content);
    }

    public static void showStyledToast(Context context, String content) {
        // Uses the same 20-character threshold as the plain toast.
        if (content.length() > 20) {
            ToastHelper.showLongStyled(context, content);
        } else {
            ToastHelper.showShortStyled(context, content);
        }
    }

}
