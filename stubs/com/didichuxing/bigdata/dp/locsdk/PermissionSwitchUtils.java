/*
 * Stand-in for the location SDK's switch check: the device's location switch as the platform's
 * location mode reports it.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.provider.Settings;

public final class PermissionSwitchUtils {

    public enum LocationSwitchLevel {
        LOCATION_SWITCH_CLOSE,
        LOCATION_SWITCH_GPS_ONLY,
        LOCATION_SWITCH_NETWORK_ONLY,
        WIFI_SCAN_DISABLED,
        NORMAL_LOC_SWITCH
    }

    private PermissionSwitchUtils() {
    }

    @SuppressWarnings("deprecation")
    public static LocationSwitchLevel getLocationSwitchState(Context context) {
        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        switch (mode) {
            case Settings.Secure.LOCATION_MODE_OFF:
                return LocationSwitchLevel.LOCATION_SWITCH_CLOSE;
            case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                return LocationSwitchLevel.LOCATION_SWITCH_GPS_ONLY;
            case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                return LocationSwitchLevel.LOCATION_SWITCH_NETWORK_ONLY;
            default:
                return LocationSwitchLevel.NORMAL_LOC_SWITCH;
        }
    }
}
