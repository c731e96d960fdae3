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
     * The app's name as the driver sees it.
     */
    default String getAppName() {
        return ContextProviderService.getInstance().getContext().getString(R.string.app_name);
    }
}
