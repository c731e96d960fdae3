/*
 * Floating-window adapter that treats the overlay permission as always granted: it reports true
 * for any context, and it immediately calls back with the provider's context and null without
 * asking the user. It shows its window as TYPE_SYSTEM_ALERT.
 */
package com.didi.sdk.business.assistantwindow.adapter;

import android.content.Context;
import android.view.WindowManager;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.foundation.tools.OverlayPermissionUtils;

final class LegacyWindow extends BaseFloatWindowAdapter {

    LegacyWindow(Context context, Cache.CacheStore store) {
        super(context, store);
    }

    @Override
    protected void requestOverlayPermission(OverlayPermissionUtils.PermissionCallback callback) {
        // A null callback is ignored.
        if (callback != null) {
            callback.onResult(ContextProviderService.getInstance().getContext(), null);
        }
    }

    @Override
    public boolean hasOverlayPermission(Context context) {
        return true;
    }

    @Override
    protected int getWindowType() {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
