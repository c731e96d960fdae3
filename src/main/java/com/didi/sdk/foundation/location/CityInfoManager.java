/*
 * Caches the located country, city, county and district in a key-value store and serves them
 * synchronously, treating an empty or "0" city id as unknown. When no id is cached, fetchCityId
 * saves the caller's callback and starts one update through LocationFlavor.updateCityId, with this
 * object as the callback; onSuccess or onFail passes the result on to that saved caller. Each
 * activity start may also register a location callback that, on the first fix, starts the same
 * update on a background thread. saveCityInfo stores the fields and the update time that the
 * refresh interval is measured from.
 */
package com.didi.sdk.foundation.location;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.didi.sdk.business.api.ActivityLifecycleAdapter;
import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.PermissionChecker;
import com.didi.sdk.tools.utils.StringUtils;
import com.didi.sdk.tools.utils.SystemProperty;
import com.didi.sdk.tools.utils.ThreadUtils;

/**
 * 主动获取城市信息
 */
public final class CityInfoManager implements LocationServiceProvider.GetCityIdCallback {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile CityInfoManager instance;

    private final static String CITY_NAME_KEY = "location_country"; //国家
    /**
     * Key of the city id in the city cache store
     */
    private static final String NEW_CITY_ID_KEY = "new_city_id";
    /**
     * Key of the city name in the city cache store
     */
    private static final String CITY_NAME = "city_name";
    private static final String COUNTY_ID_KEY = "location_countyid";
    private static final String COUNTY_NAME_KEY = "location_county_name";
    /**
     * Key of the district code
     */
    private static final String DISTRICT_CODE_KEY = "district_code";

    /**
     * Starts at 0, so the first activity start after launch passes the interval check whenever
     * permission is granted.
     */
    private long lastUpdateTime = 0L;

    private final CityLocationCallback cityLocationCallback = new CityLocationCallback();

    /**
     * Holds at most one pending caller, cleared when the result arrives. It stays null when the
     * update was started by the activity-start path.
     */
    private LocationServiceProvider.GetCityIdCallback cityIdCallback = null;
    /**
     * Set before an update starts and cleared in onSuccess or onFail. Triggers that arrive in
     * between don't start a second update.
     */
    private boolean requesting = false;

    private final Cache.CacheStore cityConfig = CacheManager.getInstance().getStore("city_id_config");

    private CityInfoManager() {
        // Runs once, from the first getInstance call, so the activity hook is registered only once
        // per process.
        registerLifecycle(ContextProviderService.getInstance().getApp());
    }

    public static CityInfoManager getInstance() {
        if (instance == null) {
            synchronized (CityInfoManager.class) {
                if (instance == null) {
                    instance = new CityInfoManager();
                }
            }
        }
        return instance;
    }


    /**
     * 得到cityid
     * 同步方式，可能为空
     *
     * @return CityId
     */
    public String getCityId() {
        // The default "0" means a missing key and a stored "0" both end up as the empty string
        // below.
        String id = cityConfig.getString(NEW_CITY_ID_KEY, "0");
        if (!StringUtils.isEmpty(id) && !id.equals("0")) {
            return id;
        } else {
            return "";
        }
    }

    /**
     * 异步获取CityId接口
     * 不保证结果总是返回, 请注意用户体验
     * 未定位成功会回调onFail
     */
    public void fetchCityId(LocationServiceProvider.GetCityIdCallback callback) {
        String id = getCityId();
        if (!StringUtils.isEmpty(id) && !id.equals("0")) {
            callback.onSuccess(id);
            return;
        }

        // A second fetch before the result arrives replaces the earlier callback. The earlier
        // caller then gets neither onSuccess nor onFail.
        cityIdCallback = callback;
        requestLocation();
    }

    private void requestLocation() {
        if (!requesting) {
            requesting = true;
            LocationFlavor.updateCityId(this);
        }
    }

    @Override
    public void onSuccess(String cityId) {
        // With no pending caller, the result only resets the in-flight flag.
        if (cityIdCallback != null) {
            cityIdCallback.onSuccess(cityId);
            cityIdCallback = null;
        }
        requesting = false;
    }

    @Override
    public void onFail() {
        if (cityIdCallback != null) {
            cityIdCallback.onFail();
            cityIdCallback = null;
        }
        requesting = false;
    }

    /**
     * Gets the city name of the last call.
     * 不能保证返回是最新的数据  或者是正确的 慎用
     *
     * @return City name if returns success
     */
    public String getCityName() {
        return cityConfig.getString(CITY_NAME, "");
    }

    /**
     * Returns cached country
     *
     * @return Country
     */
    @Deprecated
    public String getCountry() {
        return cityConfig.getString(CITY_NAME_KEY, "");
    }

    /**
     * Returns cached county id
     * <p>The default value is "", or previous good value</p>
     *
     * @return County Id
     */
    public String getCountyId() {
        return cityConfig.getString(COUNTY_ID_KEY, "");
    }

    /**
     * Returns the county name
     * <p>The default value is "", or previous good value</p>
     *
     * @return County name, default is ""
     */
    public String getCountyName() {
        return cityConfig.getString(COUNTY_NAME_KEY, "");
    }

    /**
     * Gets the district code, default is ""
     *
     * @return The district code
     */
    public String getDistrictCode() {
        return cityConfig.getString(DISTRICT_CODE_KEY, "");
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (shouldRefreshCity()) {
                    // Registered on every activity start while the check passes. The callback
                    // removes itself after its first fix, so the registration doesn't stay behind.
                    LocationManager.getInstance().registerLocateCallback(cityLocationCallback);
                }
            }

            private boolean shouldRefreshCity() {
                // 已获取权限的前提下，再满足一下任意条件，才会尝试更新城市
                return PermissionChecker.getInstance().getPermissionStatus().isGranted() &&
                        (
                                // 距离上次更新的间隔达到更新间隔
                                SystemProperty.currentTimeMillis() - lastUpdateTime >= LocationFlavor.getUpdateCityInterval()
                                        // 或者cityId是0
                                        || TextUtils.equals(getCityId(), "0")
                        );
            }
        });
    }

    /**
     * 保存城市信息
     */
    void saveCityInfo(String country, String newCityId, String cityName, String countyId, String countyName, String districtCode) {
        // Writes all six keys in one call. A value a caller passes as empty replaces the earlier
        // good value.
        cityConfig.putString(CITY_NAME_KEY, country);
        cityConfig.putString(NEW_CITY_ID_KEY, newCityId);
        cityConfig.putString(CITY_NAME, cityName);
        cityConfig.putString(COUNTY_ID_KEY, countyId);
        cityConfig.putString(COUNTY_NAME_KEY, countyName);
        cityConfig.putString(DISTRICT_CODE_KEY, districtCode);
        // The stamp comes from the update config, not the device clock. For example, with a stamp
        // of 1,000,000 and an interval of 600,000, the next refresh becomes due once
        // currentTimeMillis reaches 1,600,000.
        lastUpdateTime = ConfigManager.getInstance().getDriverUpdateCityIdConfig().getUpdateTime();
    }

    public class CityLocationCallback extends LocationServiceProvider.LocationCallback {

        @Override
        public void onDidiLocation(LocationServiceProvider.DIDILocation didiLocation) {
            // The update request is handed to a background thread, and the callback is removed
            // right after that.
            ThreadUtils.runInBackground(() -> refreshCity(CityInfoManager.this));
            LocationManager.getInstance().removeLocateCallback(this);
        }

        private static void refreshCity(final CityInfoManager cityInfoManager) {
            // Goes through requestLocation, so an update that is already running is not started
            // again.
            cityInfoManager.requestLocation();
        }
    }
}
