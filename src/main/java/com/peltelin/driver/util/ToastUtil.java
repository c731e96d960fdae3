/*
 * Shows short messages through the SDK's ToastManager; showToast resolves the string resource with
 * the context from ContextProviderService, so its callers need no context of their own.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.ToastManager;

/**
 * Short messages to the driver.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String text) {
        ToastManager.getInstance().showToast(text);
    }

    public static void showToast(int resId) {
        show(com.didi.sdk.business.api.ContextProviderService.getInstance().getContext().getString(resId));
    }
}
