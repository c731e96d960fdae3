/*
 * Static helpers that decode strings through a native method and build a cached device
 * fingerprint. The fingerprint is the device ID plus a hash of the system build.prop modification
 * time, hashed again as a whole.
 */
package com.peltelin.driver.lib;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.business.api.LogService;
import com.didichuxing.foundation.util.HashUtils;
import com.peltelin.driver.util.DeviceUtil;

import java.io.File;

public final class SecurityLib {

    /**
     * 设备指纹缓存。
     */
    private static volatile String cachedKey;

    /**
     * 解码字符串，异常 silent。
     *
     * @param context       context；
     * @param encodedString String。
     * @return String。
     */
    public static String decodeSafely(final Context context, final String encodedString) {
        // A null context, empty input or any exception from the native decode all yield null, and
        // the exception itself is not logged.
        if (context == null || TextUtils.isEmpty(encodedString)) {
            return null;
        }

        try {
            return decodeToken(context, encodedString);
        } catch (Exception e) {
            LogService.getInstance().error("decodeToken has exception!");
        }
        return null;
    }

    /**
     * 生成设备指纹并缓存。
     *
     * @param context context。
     * @return String。
     */
    public static String getFingerprint(final Context context) {
        if (context == null) {
            return null;
        }

        // The first call builds the fingerprint under the class lock and stores it in the volatile
        // field, so later calls from any thread return the stored value without locking.
        if (cachedKey == null) {
            synchronized (SecurityLib.class) {
                String raw = buildFingerprintSource(context);
                cachedKey = HashUtils.hash(raw);
            }
        }
        return cachedKey;
    }

    private static String buildFingerprintSource(Context context) {
        // 设备标识 + build.prop 修改时间的 hash
        return DeviceUtil.getDeviceId(context)
                + HashUtils.hash(String.valueOf(new File("/system/build.prop").lastModified()));
    }

    private SecurityLib() {
    }

    private static native String decodeToken(Context context, String encodedString);
}
