/*
 * A thin front for ModeSettingsService. When listening mode is on, it opens the settings page over
 * the current top page. When it is off, it resets the stored settings and leaves the opening to
 * OmegaTracker once they are loaded.
 */
package com.didi.sdk.business.api;

/**
 * The driver's order-mode settings page (the mode-settings service under the name the deep links
 * use). Without the server's settings it asks for them first and opens the page once they arrive.
 */
public final class ModeSettingService {

    private static final ModeSettingService INSTANCE = new ModeSettingService();

    private ModeSettingService() {
    }

    public static ModeSettingService getInstance() {
        return INSTANCE;
    }

    public void showModeSetting() {
        ModeSettingsService service = ModeSettingsService.getInstance();
        if (service.isListenModeEnabled()) {
            service.openModeSettingsForCurrentActivity();
        } else {
            service.resetModeSettings();
            com.didi.sdk.business.modesettings.OmegaTracker.openWhenLoaded();
        }
    }
}
