/*
 * Contract for the listening-mode settings, taken from the service registry on every getInstance
 * call rather than cached here. All members are abstract except isSettingsPageShowing, which
 * combines isAutoGrabEnabled with a check of the top page's package.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The listening-mode settings: the driver's order mode, destination and date ranges, their page
 * and the grab-mode prompt. The registry binds the mode-settings area's ModeSettingsController.
 */
public interface ModeSettingsService {

    /**
     * The trailing dot limits the prefix match to classes inside that package, not to packages
     * whose names merely begin the same way.
     */
    String SETTINGS_PACKAGE = "com.didi.sdk.business.modesettings.";

    static ModeSettingsService getInstance() {
        return ServiceLoader.load(ModeSettingsService.class).get();
    }

    ModeConfig getModeConfig();

    boolean isListenModeEnabled();

    void resetModeSettings();

    boolean isAutoGrabEnabled();

    void showGrabModeDialog();

    void openModeSettings(Activity activity);

    void openModeSettingsForCurrentActivity();

    String getConfigFailToast();

    PageTagManager.Callback getPageTagResolver();

    /**
     * The page in front, or shown over it: the controller answers the latter under the name
     * isAutoGrabEnabled (the settings dialog's showing).
     */
    default boolean isSettingsPageShowing() {
        Activity top = ContextProviderService.getInstance().getTopActivity();
        // The && binds tighter than the ||, so this reads isAutoGrabEnabled() || (top != null &&
        // the name check); with no top page only the first answer counts.
        return isAutoGrabEnabled() || top != null && top.getClass().getName().startsWith(SETTINGS_PACKAGE);
    }

    /**
     * The stored settings the server last answered.
     */
    interface ModeConfig {

        int getOrderMode();

        int getAutoGrabFlag();

        String getDestName();

        int getReceiveLevelsType();

        void reset();
    }
}
