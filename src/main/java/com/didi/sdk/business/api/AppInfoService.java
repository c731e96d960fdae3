package com.didi.sdk.business.api;

import androidx.core.content.ContextCompat;

import com.peltelin.driver.R;

/**
 * What the modules ask about the app itself.
 */
public interface AppInfoService {

    AppInfoService DEFAULT = new AppInfoService() {
    };

    static AppInfoService getInstance() {
        return DEFAULT;
    }

    /**
     * The colour of highlighted text and buttons: the app's primary colour.
     */
    default int getHighlightColor() {
        return ContextCompat.getColor(ContextProviderService.getInstance().getContext(), R.color.primary_color);
    }

    /**
     * Whether this is a debug build of the app.
     */
    default boolean isDebuggable() {
        return (ContextProviderService.getInstance().getContext().getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
