/*
 * Adds the driver's own setting-key names to the base set. Because it extends BaseConfigKeys, code
 * that reaches the keys through this interface sees both sets under one name, for example
 * DriverConfigKeys.apiLog. The values are only key strings; the settings they name are read
 * elsewhere.
 */
package com.peltelin.driver;

public interface DriverConfigKeys extends BaseConfigKeys {
    String timeOfEntrySavePowerMode = "time_of_entry_save_power_mode";

    String androidAudioUploadService = "driver_android_audio_upload_service";

    /**
     * Unlike the "driver_"-prefixed keys, these two keys use mixed case.
     */
    String dataTextSimple = "Data_Text_simple";
    String gsQualificationTextSimple = "GS_Qualification_Text_simple";

    String noPermissionAlertText = "nopermission_alertText";
    String checkLocationPermissionToggle = "driver_check_location_permission_toggle";

    String orderServingFinish = "driver_order_serving_finish";

    String microphoneNoPermissionAlertToggle = "driver_microphone_nopermission_alertText_toggle";
    String noWriteSdcardPermissionAlertText = "no_write_sdcard_permission_alertText";
    String driverFloatViewToggle = "driver_float_view_toggle";

    String h5EntranceUrl = "h5_entrance_url";

    /**
     * Mixed-case key, like the two "_simple" keys above.
     */
    String mapBasemapGsQualification = "Map_basemap_GS_Qualification";

    String startTargetActivity = "driver_start_target_activity";

    String uploadUrlCheckToggle = "driver_upload_url_check_toggle";

    String entranceActivity = "driver_entrance_activity";

    String recoveryTravel = "driver_recovery_travel";
}
