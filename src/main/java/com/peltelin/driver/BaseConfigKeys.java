/*
 * Holds shared setting-key names as interface constants, which Java makes implicitly public,
 * static and final; DriverConfigKeys builds on them.
 */
package com.peltelin.driver;

public interface BaseConfigKeys {
    String dbWalModeToggle = "driver_db_wal_mode_toggle";

    String idcDegradeToggle = "driver_idcDegrade_toggle";

    /**
     * Unlike most keys here, this one and the last two have no "driver_" prefix.
     */
    String timeSpeedParam = "timeSpeedParam";
    String daemonToggle = "driver_daemon_toggle";

    String audioPlayTimeoutParam = "DComponet_Audio_play_timeout_param";

    String uploadLocationMaxNumber = "driver_upload_location_max_number";

    String updateCityIdConfig = "driver_update_city_id_config";

    String preferencesOptimization = "driver_preferences_optimization";

    String apiLog = "api_log";
    String timeInterval = "time_interval";
}
