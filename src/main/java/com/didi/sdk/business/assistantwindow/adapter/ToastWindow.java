/*
 * Floating-window adapter that shows its window as TYPE_TOAST. It delegates the overlay permission
 * check and the request to OverlayPermissionUtils, and it requests with the context from
 * ContextProviderService. hasOverlayPermission ignores the context it is given.
 */
package com.didi.sdk.business.assistantwindow.adapter;

import android.content.Context;
import android.view.WindowManager;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.foundation.tools.OverlayPermissionUtils;

/**
 * Toast悬浮窗实现
 */
final class ToastWindow extends BaseFloatWindowAdapter {

    ToastWindow(Context context, Cache.CacheStore store) {
        super(context, store);
    }

    @Override
    protected void requestOverlayPermission(OverlayPermissionUtils.PermissionCallback callback) {
        OverlayPermissionUtils.requestPermission(ContextProviderService.getInstance().getContext(), callback);
    }

    @Override
    public boolean hasOverlayPermission(Context context) {
        return OverlayPermissionUtils.hasPermission();
    }

    @Override
    protected int getWindowType() {
        return WindowManager.LayoutParams.TYPE_TOAST;
    }
}
