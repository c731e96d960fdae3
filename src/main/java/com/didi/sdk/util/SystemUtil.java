/*
 * Reads the device id through the app-wide context that ContextProviderService holds, so callers
 * need no context of their own.
 */
package com.didi.sdk.util;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.tools.utils.DeviceIdUtils;

/**
 * Facts about the system the app runs on.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    /**
     * The device's id where the IMEI was asked: apps may no longer read the IMEI, so the device's
     * Android id stands for it.
     */
    public static String getIMEI() {
        return DeviceIdUtils.getDeviceId(ContextProviderService.getInstance().getContext());
    }
}
