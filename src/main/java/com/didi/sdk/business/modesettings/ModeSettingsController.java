/*
 * Registry-bound service that gives other modules this module's mode settings. Config reads go
 * through an adapter over the ModeSettingStore singleton, and state checks, config fetching and
 * page opening go to ModeSettingsHelper. After a pre-login success the stored settings are reset,
 * and page tags are resolved for the settings activity and fragment.
 */
package com.didi.sdk.business.modesettings;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.ModeSettingsService;
import com.didi.sdk.business.api.PageTagManager;
import com.didi.sdk.business.modesettings.view.ModeSettingActivity;
import com.didi.sdk.business.modesettings.view.fragment.ModeSettingFragment;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didichuxing.foundation.registry.Registry;

/**
 * Mode settings service: exposes the stored mode config, page tags and
 * navigation to the mode settings page.
 */
@Registry.ServiceInfo(service = ModeSettingsService.class)
public class ModeSettingsController implements ModeSettingsService, LoginStateSource.Listener {

    /**
     * Field initializers run before the constructor body, so the store singleton is already
     * created, and its cached response loaded, before register(this) is called.
     */
    private final ModeConfig modeConfig = new ModeSettingsStoreAdapter();
    private final PageTagManager.Callback pageTagResolver = new PageTagResolver();

    public ModeSettingsController() {
        OmegaTracker.register(this);
    }

    @Override
    public ModeConfig getModeConfig() {
        return modeConfig;
    }

    @Override
    public boolean isListenModeEnabled() {
        return ModeSettingsHelper.isConfigLoaded();
    }

    @Override
    public void resetModeSettings() {
        ModeSettingsHelper.fetchModeConfig();
    }

    @Override
    public boolean isAutoGrabEnabled() {
        return ModeSettingsHelper.isShowing();
    }

    @Override
    public void showGrabModeDialog() {
        GrabModeDialog.show();
    }

    @Override
    public void openModeSettings(Activity activity) {
        if (!ActivityUtils.isUnavailable(activity)) {
            // The cast requires callers to pass a FragmentActivity; an unavailable activity opens
            // nothing.
            ModeSettingsHelper.openOrderSettings((FragmentActivity) activity);
        }
    }

    @Override
    public void openModeSettingsForCurrentActivity() {
        FragmentActivity activity = OmegaTracker.getTopFragmentActivity();
        // Only an alive, available top activity hosts the settings screen directly; otherwise the
        // Context overload receives the same object.
        if (OmegaTracker.isActivityAlive(activity) && !ActivityUtils.isUnavailable(activity)) {
            ModeSettingsHelper.openOrderSettings(activity);
        } else {
            ModeSettingsHelper.openModeSettings((Context) activity);
        }
    }

    @Override
    public String getConfigFailToast() {
        Context context = OmegaTracker.getAppContext();
        return context.getString(R.string.config_fail_toast);
    }

    @Override
    public PageTagManager.Callback getPageTagResolver() {
        return pageTagResolver;
    }

    @Override
    public void onPreLoginSucceed() {
        // Clears the cached response and destination and restores order mode 3 and assign-grab -1.
        getModeConfig().reset();
    }

    /**
     * Gives read-only access to a few stored values, plus reset, which runs the store's clear.
     */
    public static class ModeSettingsStoreAdapter implements ModeConfig {

        private final ModeSettingStore store = ModeSettingStore.getInstance();

        @Override
        public int getOrderMode() {
            return store.getOrderMode();
        }

        @Override
        public int getAutoGrabFlag() {
            return store.getAutoGrabFlag();
        }

        @Override
        public String getDestName() {
            return store.getDestName();
        }

        @Override
        public int getReceiveLevelsType() {
            return store.getReceiveLevelsType();
        }

        @Override
        public void reset() {
            store.clear();
        }
    }

    private static class PageTagResolver implements PageTagManager.Callback {

        @Override
        public String getPageTag(Activity activity) {
            // Returns the "mode_settings" tag for the module's own settings activity or fragment,
            // and null for anything else.
            if (activity instanceof ModeSettingActivity) {
                return "mode_settings";
            }
            return null;
        }

        @Override
        public String getPageTag(Fragment fragment) {
            if (fragment instanceof ModeSettingFragment) {
                return "mode_settings";
            }
            return null;
        }
    }
}
