/*
 * Registry-provided location service that sits between the location SDK and the app's callbacks,
 * listeners and city lookups. 200 ms after construction it subscribes to audit changes and starts
 * a fixed-rate loop that calls startLocate every 36 s. startLocate runs checkLocateAllowed and
 * either starts the SDK and aggregated listeners or stops everything, so the loop both switches
 * location on and off as conditions change. SDK fixes update the shared latestLocation cache and
 * fan out to locateCallbacks. A fix that arrives when location is no longer allowed stops location
 * and reschedules the loop. City and county queries are delegated to CityInfoManager.
 */
package com.didi.sdk.foundation.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.AuditManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.ProcessManager;
import com.didi.sdk.business.api.push.OnStartPushListener;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.foundation.protobuf.CoordinateType;
import com.didi.sdk.tools.utils.TaskScheduler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocateResultInfo;
import com.didichuxing.bigdata.dp.locsdk.PermissionSwitchUtils;
import com.didichuxing.foundation.registry.Registry;

import java.util.concurrent.ScheduledFuture;

/**
 * 定位服务组件
 * <p>
 * 依赖定位SDK，接收并处理其定位和通知回调，并周期性检查是否允许定位（实时切换定位SDK开关）
 */
@Registry.Provider(service = LocationServiceProvider.class)
public class LocationService implements LoginStateSource.Callbacks.AuditCallback, LocationServiceProvider, DIDILocationListener {
    private static final String LOG_TAG = "LocationService -> ";
    /**
     * 切换定位服务请求码
     */
    public static final int REQUEST_CODE = 100;
    /**
     * 循环检查的执行间隔
     */
    public static final long LOOP_INTERVAL_MS = 36000;

    /**
     * 定位监听者管理器
     */
    private final LocationListeners listeners = new LocationListeners();

    /**
     * 定位回调者管理器
     */
    private final LocateCallbacks locateCallbacks = new LocateCallbacks();

    /**
     * 最新一次可信定位缓存管理器
     */
    private final LocationCache latestLocation = new LocationCache();

    /**
     * 循环检查定位开关状态任务
     */
    private ScheduledFuture<?> loopCheckFuture;

    /*************************************************立即执行区**********************************************************/
    public LocationService() {
        // Registration and the first loop run happen 200 ms after construction on the
        // TaskScheduler, not inside the constructor.
        TaskScheduler.postDelayed(this::registerAndStart, 200L);
    }

    private void registerAndStart() {
        AuditManager.getInstance().getAuditState().addAuditListener(this);
        // A delay of 0 makes the first startLocate check run immediately, then every
        // LOOP_INTERVAL_MS.
        this.startLoopCheck(0);
    }

    /************************************************对外接口区**********************************************************/
    /*--------------------------------------定位SDK--------------------------------------*/
    /**
     * 添加定位回调
     */
    @Override
    public void registerLocateCallback(LocateCallback callback) {
        // Evaluated before adding, so the SDK registration happens only on the change from zero
        // callbacks to one; removeLocateCallback undoes it on the change back to zero.
        boolean needRegister = !locateCallbacks.hasCallbacks();
        locateCallbacks.add(callback);

        if (needRegister) {
            // 向定位SDK注册回调
            LocationSdk.getInstance().addCallback(this);
        }

        // The cached fix is dispatched through the whole callback manager, so the new callback
        // does not wait for the next SDK fix.
        if (latestLocation.isValid()) {
            // 已有有效的缓存定位，立即分发
            locateCallbacks.notifyLocation(latestLocation.getLocation());
        }
    }

    /**
     * 移除定位回调
     */
    @Override
    public void removeLocateCallback(final LocateCallback cb) {
        locateCallbacks.remove(cb);

        if (!locateCallbacks.hasCallbacks()) {
            LocationSdk.getInstance().removeCallback(this);
        }
    }

    /*--------------------------------------聚合定位监听者--------------------------------------*/
    /**
     * 添加定位监听者
     */
    @Override
    public void addLocationListener(LocationListener listener) {
        listeners.add(listener);

        // If the SDK is not running yet, the listener stays idle until startLocate calls
        // listeners.start.
        if (this.isLocating()) {
            // 定位已在进行中，直接启动监听者
            listeners.start();
        }
    }

    /**
     * 移除定位监听者
     */
    @Override
    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /*--------------------------------------定位服务状态控制--------------------------------------*/
    /**
     * 主动启动定位
     */
    @Override
    public void startLocate() {
        // A refused start also stops the SDK and clears the cache, so each loop tick enforces the
        // current permission state.
        if (!this.checkLocateAllowed()) {
            log("Cancel to startLocate.");
            this.stopLocate();
            return;
        }

        // 驱动定位服务
        LocationSdk.getInstance().start();

        // 启动聚合监听
        listeners.start();
    }

    /**
     * 关闭定位
     */
    @Override
    public void stopLocate() {
        // 关闭定位
        LocationSdk.getInstance().stop();

        // 清空定位数据
        latestLocation.reset();

        // 停止聚合监听
        listeners.stop();
    }

    /**
     * 主动请求一次定位
     */
    @Override
    public void requestLocateOnce() {
        if (!this.checkLocateAllowed()) {
            log("Cancel to requestLocateOnce.");
            this.stopLocate();
            return;
        }

        LocationSdk.getInstance().requestOnce();
    }

    /*--------------------------------------定位状态/信息查询--------------------------------------*/
    /**
     * 是否正在定位
     */
    @Override
    public boolean isLocating() {
        return LocationSdk.getInstance().isLocating();
    }

    /**
     * 设置定位间隔时长
     */
    @Override
    public void setLocateInterval(long locInterval) {
        // 按间隔时长选择最接近的定位频率档位，超过低频档位时按审核状态选择省电模式
        DIDILocationUpdateOption.IntervalMode intervalMode;
        // Picks the first mode whose interval is not below the request, checking the modes from
        // highest to lowest frequency. For example, a request equal to NORMAL's interval gets
        // NORMAL. Anything above LOW_FREQUENCY's interval gets BATTERY_SAVE for an audited driver
        // and MORE_BATTERY_SAVE otherwise.
        if (locInterval <= DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getInterval()) {
            intervalMode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
        } else if (locInterval <= DIDILocationUpdateOption.IntervalMode.NORMAL.getInterval()) {
            intervalMode = DIDILocationUpdateOption.IntervalMode.NORMAL;
        } else if (locInterval <= DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY.getInterval()) {
            intervalMode = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;
        } else if (AuditManager.getInstance().getAuditState().isAudited()) {
            intervalMode = DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;
        } else {
            intervalMode = DIDILocationUpdateOption.IntervalMode.MORE_BATTERY_SAVE;
        }
        LocationSdk.getInstance().setIntervalMode(intervalMode);
    }

    /**
     * 获取最近一次可信定位信息
     */
    @Override
    public LocationInfo getLastLocation() {
        com.didichuxing.bigdata.dp.locsdk.DIDILocation location = LocationSdk.getInstance().getDidiLocation();
        // Returns null when the SDK has no fix yet; otherwise the SDK location is wrapped.
        return location != null ? new DidiLocationInfo(location) : null;
    }

    /**
     * 获取最近一次可信定位经纬度对象
     */
    @Override
    public LocationInfo2 getLatLng() {
        return LocationSdk.getInstance().getLatLng();
    }

    /**
     * 获取最近一次可信定位纬度
     */
    @Override
    public double getLatitude() {
        LocationInfo2 latLng = this.getLatLng();
        // Returns 0 when there is no fix, the same as a genuine zero coordinate.
        return latLng != null ? latLng.latitude : 0;
    }

    /**
     * 获取最近一次可信定位经度
     */
    @Override
    public double getLongitude() {
        LocationInfo2 latLng = this.getLatLng();
        return latLng != null ? latLng.longitude : 0;
    }

    /**
     * 获取最近一次坐标系编码
     */
    @Override
    public int getCoordinateCode() {
        // BD_09 maps to 1, GCJ_02 to 2, and every other type, including null, to 4.
        return toCoordinateCode(LocationSdk.getInstance().getCoordinateType());
    }
    /*--------------------------------------定位上下文--------------------------------------*/
    /**
     * 获取城市ID
     */
    @Override
    public String getCityId() {
        return CityInfoManager.getInstance().getCityId();
    }

    /**
     * 获取城市ID--并回调通知
     */
    @Override
    public void setLocateStateCallback(GetCityIdCallback getCityIdCallback) {
        CityInfoManager.getInstance().fetchCityId(getCityIdCallback);
    }

    /**
     * 获取城市ID(int类型)，解析失败返回0
     */
    @Override
    public int getRawInt() {
        int cityId = 0;
        try {
            // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric id,
            // so each of those yields 0.
            cityId = Integer.parseInt(this.getCityId());
        } catch (Exception ignored) {
        }
        return cityId;
    }

    /**
     * 获取当前城市名
     */
    @Override
    public String getCityName() {
        return CityInfoManager.getInstance().getCityName();
    }

    /**
     * Returns CityInfoManager's county id unchanged.
     */
    @Override
    public String getStoredValueB() {
        return CityInfoManager.getInstance().getCountyId();
    }

    /**
     * B值(int类型)，解析失败返回0
     */
    @Override
    public int getStoredInt() {
        int x = 0;
        try {
            // Same fallback as getRawInt: any parse failure leaves 0.
            x = Integer.parseInt(this.getStoredValueB());
        } catch (Exception ignored) {
        }
        return x;
    }

    /**
     * Returns CityInfoManager's county name unchanged.
     */
    @Override
    public String getStoredValueC() {
        return CityInfoManager.getInstance().getCountyName();
    }

    @Override
    public String getDistrictCode() {
        return CityInfoManager.getInstance().getDistrictCode();
    }
    /*--------------------------------------定位授权/开关--------------------------------------*/
    /**
     * 系统定位服务是否开启
     */
    @Override
    public boolean isLocationServiceOn() {
        return LocationSdk.getInstance().isLocationServiceOn();
    }

    @Override
    public void setLocateMode(LocateMode locateMode) {
        LocationSdk.getInstance().setLocateMode(locateMode);
    }

    /*************************************************接口实现区**********************************************************/
    /*--------------------------------------LoginStateSource.Callbacks.AuditCallback--------------------------------------*/
    /**
     * 审核状态变更回调:
     * 审核通过时启动定位服务
     */
    @Override
    public void onAuditChanged(boolean isAudit) {
        // A change to false does nothing here; if location should stop, the loop's next
        // startLocate check stops it.
        if (isAudit) {
            log("start locate.(driver audited)");
            this.startLocate();
        }
    }

    /*--------------------------------------DIDILocationListener--------------------------------------*/
    /**
     * 定位SDK新定位回调
     */
    @Override
    public void onDidiLocation(com.didichuxing.bigdata.dp.locsdk.DIDILocation location) {
        DidiLocationInfo current = new DidiLocationInfo(location);
        // The cache update and notification happen before the allow check, so even the fix that
        // triggers a stop still reaches callbacks, after which stopLocate resets the cache.
        latestLocation.update(current);

        // 广播定位结果
        locateCallbacks.notifyLocation(current);

        if (!this.checkLocateAllowed()) {
            log("onLocationChanged -> loc disable -> stop!!");
            // 当前不再允许定位，主动停止定位
            stopLocate();
            // 间隔一定时间后重新启动循环检查
            startLoopCheck(LOOP_INTERVAL_MS);
        }
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationResult(int code, LocateResultInfo result) {
        // A null SDK result is passed on as null.
        LocateResult locateResult = result != null ? new LocateResult(result.getDetail()) : null;
        locateCallbacks.notifyResult(code, locateResult);
    }

    /**
     * 定位SDK内部状态通知
     */
    @Override
    public void onNotify(String method, int code, String detail) {
        locateCallbacks.notifyMessage(method, code, detail);
    }

    /*************************************************内部类区**********************************************************/
    /**
     * 推送启动时，若尚未定位则启动定位
     */
    @Registry.Provider(service = OnStartPushListener.class)
    public static class AuditListener implements OnStartPushListener {
        @Override
        public void onStartPush(boolean isAudit) {
            // The isAudit flag is ignored; only whether location is already running decides.
            if (!LocationManager.getInstance().isLocating()) {
                LocationManager.getInstance().startLocate();
            }
        }
    }

    /*************************************************工具区**********************************************************/
    public static int toCoordinateCode(CoordinateType ct) {
        if (ct == CoordinateType.BD_09) return 1;
        if (ct == CoordinateType.GCJ_02) return 2;
        return 4;
    }

    public static CoordinateType fromCoordinateCode(int code) {
        if (code == 1) return CoordinateType.BD_09;
        if (code == 2) return CoordinateType.GCJ_02;
        return CoordinateType.WGS_84;
    }

    /*************************************************内部调用区**********************************************************/
    /*--------------------------------------定位开: 实时响应开关状态机--------------------------------------*/
    /**
     * 启动循环(实时状态机)检查
     */
    private void startLoopCheck(long delay) {
        // Cancelling first keeps this method from leaving two loops running.
        stopLoopCheck();

        log("startLoopCheckLoc");
        loopCheckFuture = TaskScheduler.scheduleAtFixedRate(this::startLocate, delay, LOOP_INTERVAL_MS);
    }

    /**
     * 停用循环(实时状态机)检查
     */
    private void stopLoopCheck() {
        if (loopCheckFuture != null) {
            try {
                // cancel(true) may interrupt a tick in progress; finally clears the reference even
                // if logging throws.
                log("stopLoopCheckLoc " + loopCheckFuture.cancel(true));
            } finally {
                loopCheckFuture = null;
            }
        }
    }
    /*--------------------------------------定位许可检查--------------------------------------*/

    /**
     * 检查是否允许定位
     * a 当前进程是否合法
     * b 不在线且不在服务中时，还需：已审核、处于前台、无有效缓存定位、顶部页面允许定位
     */
    private boolean checkLocateAllowed() {
        // The process check applies in every case. Being online or serving an order skips all the
        // checks below.
        if (!ProcessManager.getInstance().isLegalProcess()) {
            log("loc disable. (illegal process)");
            return false;
        }

        // Example: an offline driver who is audited, in the foreground, has no valid cached fix
        // and whose top activity lacks NoLocation gets true.
        if (!(DriverStateService.getInstance().isOnline() || OrderServingService.getInstance().isServing())) {
            if (!AuditManager.getInstance().getAuditState().isAudited()) {
                log("loc disable. (not audited)");
                return false;
            }

            if (!ProcessManager.getInstance().isForeground()) {
                log("loc disable. (run on background)");
                return false;
            }

            // A recent valid fix is treated as sufficient while offline, so no new locating is
            // started.
            if (latestLocation.isValid()) {
                log("loc disable. (mLatestLoc is valid: " + latestLocation + ") ");
                return false;
            }

            FragmentActivity activity = ContextProviderService.getInstance().getTopActivity();
            if (activity != null && activity.getClass().isAnnotationPresent(NoLocation.class)) {
                log("loc disable. (current top activity don't allow location)");
                return false;

            }
        }

        return true;
    }
    /*--------------------------------------定位开关操作--------------------------------------*/

    /**
     * 获取权限状态码
     */
    @Override
    public int getPermissionSwitchCode() {
        Context context = ContextProviderService.getInstance().getContext();

        // -1 is returned for any switch state not listed below.
        int locSwitchCode = -1;
        switch (PermissionSwitchUtils.getLocationSwitchState(context)) {
            case LOCATION_SWITCH_CLOSE:
                locSwitchCode = 0;
                break;
            case LOCATION_SWITCH_GPS_ONLY:
                locSwitchCode = 1;
                break;
            case LOCATION_SWITCH_NETWORK_ONLY:
                locSwitchCode = 2;
                break;
            case WIFI_SCAN_DISABLED:
                locSwitchCode = 3;
                break;
            case NORMAL_LOC_SWITCH:
                locSwitchCode = 4;
                break;
        }
        return locSwitchCode;
    }

    /**
     * 引导司机打开手机系统定位开关
     * <p>
     * 依次尝试打开定位设置页和系统设置页，均失败时交由回调处理
     */
    @Override
    public void gotoLocateTogglePage(final Context context, Runnable runnable) {
        Activity activity;
        // Falls back to the top activity when the context is not an Activity; without either,
        // nothing is launched and the runnable is not called.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ContextProviderService.getInstance().getTopActivity();
        }

        if (activity == null) {
            return;
        }

        final Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            // The return skips the fallback once the location settings page launches.
            activity.startActivityForResult(intent, REQUEST_CODE);
            return;
        } catch (Exception e) {
            //do nothing
        }

        // The same intent is reused with the general settings action. The runnable, if given, runs
        // only when both launches fail; otherwise the failure is logged.
        intent.setAction(Settings.ACTION_SETTINGS);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            if (runnable != null) {
                runnable.run();
            } else {
                LogService.getInstance().error("Failed to gotoLocateTogglePage. ", e);
            }
        }
    }

    /*--------------------------------------日志工具--------------------------------------*/
    static void log(String s) {
        log(s, null);
    }

    /**
     * Each message goes to both the info and debug channels under the same tag.
     */
    static void log(String s, Throwable e) {
        LogService.getInstance().info(LOG_TAG, s, e);
        LogService.getInstance().debug(LOG_TAG, s, e);
    }

    /**
     * The location service the registry binds (one instance for the process).
     */
    public static LocationServiceProvider getInstance() {
        // Resolves the provider through the registry's ServiceLoader instead of constructing it,
        // so callers get the registered instance.
        return com.didichuxing.foundation.registry.ServiceLoader.load(LocationServiceProvider.class).get();
    }
}
