/*
 * Floating-window adapter that shows its window as TYPE_SYSTEM_ALERT. It delegates both the
 * permission check and the permission request to OverlayPermissionUtils, and it requests with the
 * provider's application-wide context rather than the context passed in. hasOverlayPermission
 * ignores its context argument.
 */
package com.didi.sdk.business.assistantwindow.adapter;

import android.content.Context;
import android.view.WindowManager;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.foundation.tools.OverlayPermissionUtils;

/**
 * SYSTEM_ALERT悬浮窗实现
 */
final class SystemAlertWindow extends BaseFloatWindowAdapter {

    SystemAlertWindow(Context context, Cache.CacheStore store) {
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
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
