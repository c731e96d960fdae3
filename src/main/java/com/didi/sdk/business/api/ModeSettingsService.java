package com.didi.sdk.business.api;

import android.app.Activity;

/**
 * The listening-mode settings: whether their page is in front of the driver.
 */
public final class ModeSettingsService {

    private static final String SETTINGS_PACKAGE = "com.didi.sdk.business.modesettings.";

    private static final ModeSettingsService INSTANCE = new ModeSettingsService();

    private ModeSettingsService() {
    }

    public static ModeSettingsService getInstance() {
        return INSTANCE;
    }

    public boolean isSettingsPageShowing() {
        Activity top = ContextProviderService.getInstance().getTopActivity();
        return top != null && top.getClass().getName().startsWith(SETTINGS_PACKAGE);
    }
}
