package com.didi.sdk.business.api;

/**
 * The app's configuration and the signed-in driver's information as the server sees it.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final UserInfo userInfo = new UserInfo();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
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
            return System.currentTimeMillis() / 1000;
        }
    }

    private final ServerConfig serverConfig = new ServerConfig();

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * The difference between the server's clock and this device's. This device's clock is taken
     * to agree with the server's (as in UserInfo), so there is no difference and nothing to sync.
     */
    public static final class ServerConfig {

        /**
         * The server's clock less this device's, in ms.
         */
        public long getServerTime() {
            return 0;
        }

        public boolean isTimeSyncNeeded() {
            return false;
        }

        public void sync() {
        }
    }
}
