/*
 * A singleton whose two getters read the device model from the platform build constants and the
 * device id through a utility given the application context.
 */
package com.didi.sdk.business.api;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceInfoService {

    private static final DeviceInfoService INSTANCE = new DeviceInfoService();

    private DeviceInfoService() {
    }

    public static DeviceInfoService getInstance() {
        return INSTANCE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * The device's id (the platform's Android id).
     */
    public String getDeviceId() {
        return com.didi.sdk.tools.utils.DeviceIdUtils.getDeviceId(ContextProviderService.getInstance().getContext());
    }
}
