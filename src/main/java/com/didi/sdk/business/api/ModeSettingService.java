package com.didi.sdk.business.api;

/**
 * The driver's order-mode settings. Their page belongs to the mode-settings area
 * (com.didi.sdk.business.modesettings), which is not in the build yet: until it is, a request to
 * show them is logged and nothing opens.
 */
public final class ModeSettingService {

    private static final ModeSettingService INSTANCE = new ModeSettingService();

    private ModeSettingService() {
    }

    public static ModeSettingService getInstance() {
        return INSTANCE;
    }

    public void showModeSetting() {
        LogService.getInstance().info("ModeSettingService", "mode settings are not in this build");
    }
}
