package com.didi.sdk.business.api;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloConfig;

/**
 * The app's configuration as the server hands it out through the remote configs.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public DriverConfig getDriverConfig() {
        return new DriverConfig(Apollo.getConfig("driver_config"));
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
    }
}
