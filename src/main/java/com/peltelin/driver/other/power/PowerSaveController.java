/*
 * Only logs the switch on and off. An instance holds no state, so enable and disable may be called
 * in any order and any number of times.
 */
package com.peltelin.driver.other.power;

import com.didi.sdk.business.api.LogService;

/**
 * Power saving while the app is in the background: on after the app has gone to the background,
 * off when it comes back or the online state changes.
 */
public class PowerSaveController {

    public void enable() {
        LogService.getInstance().info("PowerSaveController", "power saving on");
    }

    public void disable() {
        LogService.getInstance().info("PowerSaveController", "power saving off");
    }
}
