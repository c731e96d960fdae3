/*
 * Records billing track points from location updates into a local database and offers asynchronous
 * query, delete and clear operations on them. A delayed lifecycle listener registers the location
 * callback one second after the location service starts and removes it one second after it stops.
 * Each fix is checked for login and an encoded phone, then handed to a single background thread
 * that builds a Track and inserts it. All database work runs on that one thread, so inserts,
 * queries and deletes execute one at a time in submission order. Logging in and logging out both
 * clear the whole cache.
 */
package com.didi.sdk.business.location_report.db;

import android.text.TextUtils;

import com.didi.business.location_report.LocationReportFlavor;
import com.didi.mapbizinterface.point.ExtraPointBuilder;
import com.didi.mapbizinterface.point.LocationWrapper;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.location_report.LocationReportService;
import com.didi.sdk.foundation.tools.SensorCollector;
import com.didi.sdk.tools.utils.KeyValueCodec;
import com.didi.sdk.tools.utils.StringUtils;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.registry.annotation.Register;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 负责计费点和计费点缓存的注册、收集和管理
 */
public final class TrackManager {

    //------------ 日志信息 --------------
    private static final String TAG = "TrackManager -> ";

    /**
     * One worker thread serializes every database access in this class. Tasks passed to submit()
     * keep their exceptions inside the returned Future. Only the execute() call used for inserts
     * lets a failure reach the handler below, which reports it to EventTracker and the log.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TrackManagerThread");
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    EventTracker.getInstance().trackException("driver_track", throwable);
                    LocationReportService.logWithError(TAG, "计费点处理线程异常!", throwable);
                }
            });
            return thread;
        }
    });

    /**
     * Only the logged-out case (false) clears the cache; a change to logged-in does nothing here.
     */
    private static final LoginStateSource.StateListener loginStateListener = loginState -> {
        if(!loginState) {
            LocationReportService.logWithTag(TAG, "计费点模块监听到退出登录");
            clearTrackCache();
        }
    };

    /**
     * A successful login also clears the cache, so the table starts empty for the account that
     * just logged in.
     */
    private static final LoginStateSource.SuccessCallback loginSuccessCallback = () -> {
        LocationReportService.logWithTag(TAG, "计费点模块监听到登录成功");
        clearTrackCache();
    };

    static {
        // Runs once when TrackManager is first used, so both listeners are added a single time per
        // class load.
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.addLoginStateListener(loginStateListener);
        loginManager.addLoginSuccessCallback(loginSuccessCallback);
    }

    private TrackManager() {
    }

    static class TrackRegistry {

        /**
         * Runs on the location provider's thread. The encoded phone is read here and captured, so
         * each row carries the account that was logged in when the fix arrived.
         */
        private static final LocationServiceProvider.LocationCallback collectCallback = new LocationServiceProvider.LocationCallbackAdapter() {
            @Override
            public void onLocation(LocationServiceProvider.LocationResult result) {
                if(result == null) {
                    LocationReportService.logWithTag(TAG, "取消收集计费点数据.(数据为空)");
                    return;
                }

                if(!LoginManager.getInstance().isLogin()) {
                    LocationReportService.logWithTag(TAG, "取消收集计费点数据.(账户已退出)");
                    return;
                }

                final String phone = getEncryptedPhone();
                if(phone == null || TextUtils.isEmpty(phone)) {
                    LocationReportService.logWithTag(TAG, "取消收集计费点数据.(账户手机号信息为空)");
                    return;
                }

                // execute() is used instead of submit(), so an exception in insertTrack reaches
                // the executor thread's uncaught handler instead of being held in a Future.
                executor.execute(() -> insertTrack(phone, result));
            }

            private void insertTrack(String phone, LocationServiceProvider.LocationResult result) {
                // The result's location is cast to DIDILocation; any other type throws on the
                // worker thread and goes to the uncaught handler.
                Track track = buildTrack(phone, (DIDILocation) result.getLocation());
                // A -1 return is treated as a failed insert; the point is only logged and then
                // dropped, with no retry.
                if(-1 == DriverDatabase.getInstance().insert(track)) {
                    // The phone is logged in its stored encrypted form.
                    LocationReportService.logWithTag(TAG, "插入计费点数据异常！！phone = "  + track.phone + ", track_id = " + (track.orderInfo != null? track.orderInfo.trackId: null));
                }
            }
        };

        static void stop() {
            unregisterLocation();
        }

        /**
         * Order info and sensor values are read on the worker thread when the row is built, which
         * can be slightly later than the fix itself.
         */
        private static Track buildTrack(String phone, DIDILocation location) {
            Track track = new Track();
            track.phone = phone;
            track.extraPoint = ExtraPointBuilder.getInstance().build(new LocationWrapper(location));
            track.orderInfo = Track.OrderInfo.fromCurrentOrder();
            track.location = Track.LocationSnapshot.from(location);
            track.sensor = Track.SensorData.from(SensorCollector.getInstance());
            return track;
        }

        /**
         * Sensors are started together with the callback and stopped in unregisterLocation, so
         * they run only while points are being collected.
         */
        private static void registerLocation() {
            LocationReportService.logWithTag(TAG, "计费点模块注册定位回调");
            SensorCollector.getInstance().start();
            LocationManager.getInstance().registerLocateCallback(collectCallback);
        }

        private static void unregisterLocation() {
            LocationReportService.logWithTag(TAG, "计费点模块反注册定位回调");
            SensorCollector.getInstance().stop();
            LocationManager.getInstance().removeLocateCallback(collectCallback);
        }
    }

    /**
     * 把 location 注册延后1s中
     */
    @Register(api = LocationServiceProvider.LifecycleListener.class)
    public static class DelayedStateListener implements LocationServiceProvider.LifecycleListener {

        /**
         * Fixed Runnable instances let removeCallbacks cancel exactly the task posted earlier.
         */
        private final Runnable registerTask = TrackManager::register;
        private final Runnable unregisterTask = TrackManager::unregister;

        @Override
        public void onStart() {
            // Example: onStart at 0 ms posts register for 1000 ms. If onStop comes at 500 ms, it
            // cancels that task and posts unregister for 1500 ms, so no callback is ever
            // registered.
            ThreadUtil.removeCallbacks(unregisterTask);
            ThreadUtil.postDelayed(registerTask, 1000L);
        }

        @Override
        public void onStop() {
            ThreadUtil.removeCallbacks(registerTask);
            ThreadUtil.postDelayed(unregisterTask, 1000L);
        }
    }



    //---------------- public method -----------------

    /**
     * 注册(开启计费点记录)
     */
    public static void register() {
        TrackRegistry.registerLocation();
    }

    /**
     * 反注册(关闭计费点记录)
     */
    public static void unregister() {
        TrackRegistry.stop();
    }

    /**
     * 加载未上报的计费点
     * @return 未上报的计费点
     */
    public static Future<List<Track>> loadUnreportedTracks() {
        // get() on this Future waits for all tasks queued before it, such as a pending clear.
        return executor.submit(TrackManager::queryPendingTracks);
    }

    /**
     * 询未上报的计费点
     * @return 未上报的计费点
     */
    private static List queryPendingTracks() throws Exception {
        // The query uses the current account's encoded phone and is capped at the per-upload point
        // count. When no one is logged in, the phone argument is null.
        List<Track> tracks = DriverDatabase.getInstance().queryTracks(getEncryptedPhone(), LocationReportFlavor.getPointCountForEachUpload());
        LocationReportService.logWithTag(TAG, "加载到未上报的计费点缓存 " + (tracks != null ? tracks.size() : 0) + "条");
        return tracks;
    }

    /**
     * 根据 id 删除计费点数据
     * @param id 主键id
     */
    public static Future<Integer> deleteTracksUpTo(long id) {
        // The log describes the removed rows as those with a sequence number up to and including
        // id.
        return executor.submit(() -> doDeleteTracks(id));
    }

    /**
     * 根据 id 删除计费点数据
     * @param id 主键id
     */
    private static Integer doDeleteTracks(long id) throws Exception {
        int end = DriverDatabase.getInstance().deleteById(id);
        LocationReportService.logWithTag(TAG, "移除了" + end + "条序列号<="+ id +"的计费点数据");
        return end;
    }

    /**
     * 清空计费点缓存
     */
    public static Future<Integer> clearTrackCache() {
        return executor.submit(TrackManager::doClearTrackCache);
    }

    /**
     * 清空计费点缓存
     */
    private static Integer doClearTrackCache() throws Exception {
        // Removes every row, whatever phone it was stored under.
        final int count = DriverDatabase.getInstance().deleteAll();
        LocationReportService.logWithTag(TAG, "清空计费点缓存，共移除" + count + "条数据");
        return count;
    }

    //---------------- public method -----------------

    public static String getEncryptedPhone() {
        String phone = LoginManager.getInstance().getPhone();
        // A null or empty phone gives null, which makes the collect callback skip the point.
        // Otherwise the encoded form is used both as the stored Track.phone and as the query key.
        return !StringUtils.isEmpty(phone) ? KeyValueCodec.encodeValue(phone) : null;
    }

    /**
     * 把加密的手机号还原为明文，否则原样返回
     */
    public static String resolvePhone(String phone) {
        final String rawPhone = LoginManager.getInstance().getPhone();
        // Only a value equal to the encoding of the currently logged-in phone is turned back into
        // plain text. A value stored under another account is returned unchanged.
        if(StringUtils.equals(phone, KeyValueCodec.encodeValue(rawPhone))) {
            return rawPhone;
        }
        return phone;
    }

}
