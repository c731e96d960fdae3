package com.didi.sdk.business.api;

import com.didi.sdk.tools.utils.SystemProperty;

/**
 * The app's configs as loaded in this process.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final UpdateCityIdConfig driverUpdateCityIdConfig = new UpdateCityIdConfig();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public UpdateCityIdConfig getDriverUpdateCityIdConfig() {
        return driverUpdateCityIdConfig;
    }

    /**
     * The config of the city refresh; its update time is when it was loaded.
     */
    public static final class UpdateCityIdConfig {

        private final long updateTime = SystemProperty.currentTimeMillis();

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
