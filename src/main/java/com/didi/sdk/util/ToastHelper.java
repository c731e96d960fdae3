/*
 * Shows payment-page toasts at once with the caller's context. The styled variants go straight to
 * the plain short and long toasts, so both kinds look and last the same.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the payment pages, short or long. The app has one toast look, so a styled toast shows
 * as a plain one.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showShortInfo(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongInfo(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortStyled(Context context, String text) {
        showShortInfo(context, text);
    }

    public static void showLongStyled(Context context, String text) {
        showLongInfo(context, text);
    }
}
