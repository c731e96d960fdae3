/*
 * Collects configuration for the pages behind one eagerly built singleton. Remote driver settings
 * are read again on each getDriverConfig call and wrapped in DriverConfig, whose lookups tolerate
 * a missing config. The server's config store, the city refresh config and the user and clock
 * helpers are single objects, built with the singleton and shared by every caller.
 */
package com.didi.sdk.business.api;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloConfig;
import com.didi.sdk.tools.utils.SystemProperty;

/**
 * The app's configuration as the server hands it out through the remote configs, and the
 * signed-in driver's information as the server sees it.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final UserInfo userInfo = new UserInfo();

    private final UpdateCityIdConfig driverUpdateCityIdConfig = new UpdateCityIdConfig();

    private final ConfigServiceProvider.ConfigStore configStore = new ConfigServiceProvider.ConfigStore();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public DriverConfig getDriverConfig() {
        // A new wrapper is made on each call, so callers see the values the remote config library
        // holds at that moment. A DriverConfig built from a null config answers null for every
        // key.
        return new DriverConfig(Apollo.getConfig("driver_config"));
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The addresses of the driver's account pages; a page with no address is not offered.
     */
    public static final class DriverConfig {

        private final ApolloConfig config;

        DriverConfig(ApolloConfig config) {
            this.config = config;
        }

        private String get(String key) {
            return config == null ? null : config.getString(key, null);
        }

        public String getAccountCancelUrl() {
            return get("account_cancel_url");
        }

        public String getPaymentCancelUrl() {
            return get("payment_cancel_url");
        }

        public String getPersonalDataUrl() {
            return get("personal_data_url");
        }

        /**
         * The config's value of the key; null when it has none.
         */
        public String getString(String key) {
            return get(key);
        }

        /**
         * How often (ms) the serving page asks for its order's state: the config's
         * order_state_poll_interval, else 10 s.
         */
        public long getPollInterval() {
            try {
                // A missing key makes get return null, and Long.parseLong(null) throws
                // NumberFormatException, so the default applies. For example, "5000" gives 5000
                // ms, while "0", "-3" or "abc" give 10000 ms.
                long interval = Long.parseLong(get("order_state_poll_interval"));
                return interval > 0 ? interval : DEFAULT_POLL_INTERVAL;
            } catch (NumberFormatException e) {
                return DEFAULT_POLL_INTERVAL;
            }
        }

        private static final long DEFAULT_POLL_INTERVAL = 10_000L;
    }

    public static final class UserInfo {

        private UserInfo() {
        }

        /**
         * The signed-in driver's id, or null when none is signed in.
         */
        public String getDriverId() {
            return ContextProviderService.getInstance().getUserInfo();
        }

        /**
         * The server's clock, in seconds; this device's clock is taken to agree with it.
         */
        public long getServerTimeInSeconds() {
            // Integer division truncates, so 12999 ms reads as 12 s.
            return System.currentTimeMillis() / 1000;
        }
    }

    public UpdateCityIdConfig getDriverUpdateCityIdConfig() {
        return driverUpdateCityIdConfig;
    }

    /**
     * The config of the city refresh; its update time is when it was loaded.
     */
    public static final class UpdateCityIdConfig {

        /**
         * Set once, when the single instance is built with ConfigManager, so every caller sees the
         * same time until the process restarts.
         */
        private final long updateTime = SystemProperty.currentTimeMillis();

        public long getUpdateTime() {
            return updateTime;
        }
    }

    public ConfigServiceProvider.ConfigStore getConfigStore() {
        return configStore;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * Declared after its getter but still initialised at construction, like every instance field,
     * so getServerConfig never returns null.
     */
    private final ServerConfig serverConfig = new ServerConfig();

    /**
     * The server's clock against this device's: the device's clock is taken to agree with it
     * (as {@link UserInfo#getServerTimeInSeconds()}), so there is no difference to sync.
     */
    public static final class ServerConfig {

        private ServerConfig() {
        }

        /**
         * The server clock's lead over this device's, in milliseconds.
         */
        public long getServerTime() {
            // Always zero, matching isTimeSyncNeeded's false. A caller that adds this lead to the
            // device clock gets the device clock back.
            return 0L;
        }

        public boolean isTimeSyncNeeded() {
            return false;
        }
    }

    /**
    /**
     * The remote driver config, read key by key.
     */
    public DriverConfig getConfigProvider() {
        // Same as getDriverConfig: a fresh wrapper over the current remote config on each call.
        return getDriverConfig();
    }
}
