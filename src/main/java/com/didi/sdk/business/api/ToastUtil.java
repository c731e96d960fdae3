/*
 * Shows a short toast through the Context the caller passes, for pages that hold their own; one
 * shared instance serves every caller.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the driver, shown from a page.
 */
public final class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
