/*
 * Builds the server values that pages read from the remote driver config. Each getServerConfig
 * call reads the config afresh and captures the customer service phone in an immutable
 * ServerConfig.
 */
package com.didi.sdk.business.api;

/**
 * The server's config as the pages read it (the remote driver config of ConfigManager).
 */
public final class ConfigService {

    private static final ConfigService INSTANCE = new ConfigService();

    private ConfigService() {
    }

    public static ConfigService getInstance() {
        return INSTANCE;
    }

    public ServerConfig getServerConfig() {
        // The number is read from the key "customer_service_phone" at the moment of the call, so
        // seeing a later config change needs a new ServerConfig.
        return new ServerConfig(ConfigManager.getInstance().getConfigProvider().getString("customer_service_phone"));
    }

    public static final class ServerConfig {

        private final String customerServicePhone;

        ServerConfig(String customerServicePhone) {
            this.customerServicePhone = customerServicePhone;
        }

        /**
         * The number drivers call for help; null when the config names none.
         */
        public String getCustomerServicePhone() {
            return customerServicePhone;
        }
    }
}
