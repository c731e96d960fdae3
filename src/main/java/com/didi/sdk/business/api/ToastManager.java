/*
 * Shows short toasts through the context from ContextProviderService, so callers need no Context;
 * the resource form turns the id into text and reuses the string path.
 */
package com.didi.sdk.business.api;

import android.widget.Toast;

/**
 * Short messages to the driver.
 */
public final class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the text; no text shows nothing.
     */
    public void showToast(String text) {
        if (text == null) {
            return;
        }
        Toast.makeText(ContextProviderService.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        // An unknown id throws from getString.
        showToast(ContextProviderService.getInstance().getContext().getString(resId));
    }
}
