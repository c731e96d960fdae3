/*
 * Persists the driver's last position as a JSON string in the "locate_data" cache store, and
 * returns it only while it is under 30 minutes old and location access is permitted. savePosition
 * stamps the point with the current clock time. getPosition checks permission, parses the JSON,
 * clears entries that are too old or dated in the future, and fills a DriverPosition. Both paths
 * go through the one LocateDataPrefs wrapper owned by the single lazily created instance, which
 * also keeps an independent string under the "hdns_json_string" key.
 */
package com.didi.sdk.foundation.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.tools.utils.SystemProperty;

import org.json.JSONObject;

/**
 * 司机最近一次定位存储控制器
 */
final class DriverPositionStore {
    /**
     * 定位有效时长
     */
    private static final long MAX_POSITION_AGE_MS = 30 * 60 * 1000;

    /**
     * 存储的键值对定义
     */
    public static final String KEY_DRIVER_POSITION = "driver_position";
    /**
     * Mutable result holder. Its KEY_* constants must equal the literal keys savePosition writes,
     * because getPosition reads the stored JSON with these constants.
     */
    public static class DriverPosition {
        public static final String KEY_LAT = "driver_position_lat";
        public static final String KEY_LNG = "driver_position_lng";
        public static final String KEY_SAVE_TIME = "driver_position_save_time";

        public double latitude;
        public long saveTime;
        public double longitude;
    }

    /**
     * 静态内部类持有单例
     */
    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, since the holder class is only initialized then;
         * class initialization runs once, so construction happens once.
         */
        private static final DriverPositionStore INSTANCE = new DriverPositionStore();
    }

    /**
     * 获取单例
     */
    public static DriverPositionStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 数据存储管理
     */
    private final LocateDataPrefs prefs = new LocateDataPrefs();

    private DriverPositionStore() {}

    /**
     * 读取键hdns_json_string的存储值
     */
    public String getHdnsJson() {
        return prefs.get("hdns_json_string", "");
    }

    /**
     * 写入键hdns_json_string的存储值
     */
    public void setHdnsJson(String value) {
        prefs.put("hdns_json_string", value);
    }

    /**
     * 存储的司机最近一次定位点
     */
    public void savePosition(double latitude, double longitude) {
        try {
            JSONObject obj = new JSONObject();
            // JSONObject.put rejects NaN or infinite doubles with a JSONException, which the catch
            // swallows, so such a point leaves the previously stored value in place.
            obj.put("driver_position_lat", latitude);
            obj.put("driver_position_lng", longitude);
            obj.put("driver_position_save_time", SystemProperty.clock.currentTimeMillis());
            prefs.put(KEY_DRIVER_POSITION, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取司机最近一次存储的定位点
     * 根据存储时间与当前时间的差值判断其有效性
     */
    public DriverPosition getPosition() {
        // When access is not permitted, the stored point is neither returned nor cleared.
        if (!isLocatePermitted()) return null;

        try {
            String dpJson = prefs.get(KEY_DRIVER_POSITION, "");
            if (!TextUtils.isEmpty(dpJson)) {
                JSONObject obj = new JSONObject(dpJson);

                DriverPosition position = new DriverPosition();
                // A missing save time defaults to 0, which makes the age enormous, so the entry is
                // cleared below.
                position.saveTime = obj.optLong(DriverPosition.KEY_SAVE_TIME, 0);

                // 有效性检查
                long age = SystemProperty.clock.currentTimeMillis() - position.saveTime;
                // Example: saved at 1,000,000 ms and read at 2,800,000 ms gives an age of
                // 1,800,000, so it is expired. A negative age means the clock moved backwards and
                // is discarded too. Writing "" works as a delete because the isEmpty check above
                // treats it as absent.
                if (age >= MAX_POSITION_AGE_MS || age < 0) {
                    // 清除过期数据
                    prefs.put(KEY_DRIVER_POSITION, "");
                    return null;
                }

                position.latitude = obj.optDouble(DriverPosition.KEY_LAT, 0D);
                position.longitude = obj.optDouble(DriverPosition.KEY_LNG, 0D);

                return position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 是否允许读取存储的定位点：
     * LocationConfig开关开启时直接允许；否则要求定位开关未关闭且已授予精确定位权限
     */
    private boolean isLocatePermitted() {
        // With the cache flag on, both the switch check and the runtime permission check are
        // skipped.
        if (!LocationFlavor.isLocationCacheEnable()) {
            // 0 is the closed-switch code in the mapping of
            // LocationService.getPermissionSwitchCode.
            if (LocationManager.getInstance().getPermissionSwitchCode() == 0) {
                return false;
            }

            // Runtime permissions exist only from API 23 (M), so older devices pass this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(
                            ContextProviderService.getInstance().getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

/*-------------------------------------------------------LocateDataPrefs---------------------------------------------------*/

    /**
     * 数据存储管理
     */
    private static final class LocateDataPrefs {
        private static final String PREFS_NAME = "locate_data";
        /**
         * Fetched once at construction and reused for every read and write.
         */
        private final Cache.CacheStore prefs;

        public LocateDataPrefs() {
            prefs = CacheManager.getInstance().getStore(PREFS_NAME);
        }

        public void put(String key, String value) {
            prefs.putString(key, value);
        }

        public String get(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }
    }
}
