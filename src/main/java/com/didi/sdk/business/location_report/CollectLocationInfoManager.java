/*
 * Singleton that keeps sending the driver's reporting state at a fixed interval. A CountDown timer
 * with a Long.MAX_VALUE total calls sendCollectInfo on each tick. sendCollectInfo snapshots the
 * current order, online-based business status, GPS source, last reported status and car level into
 * a CollectInfo and hands it to UploadServiceController. Status changes, instant uploads and
 * location fixes that arrive two minutes or more after the last recordUpdateTime restart that
 * timer. Order filters found through ServiceFinder are collected into one OrderFilterChain, which
 * is shared through getOrderFilterChain.
 */
package com.didi.sdk.business.location_report;

import android.os.Bundle;

import com.didi.sdk.business.api.DriverInfoService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrder;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.location_report.upload.UploadServiceController;
import com.didi.sdk.foundation.protobuf.GPSSource;
import com.didi.sdk.tools.utils.CountDown;
import com.didichuxing.foundation.registry.ServiceFinder;

/**
 * 位置
 */
public final class CollectLocationInfoManager {

    private static final String LOG_TAG = "CollectLocationInfoManager -> ";

    /**
     * 根据出收车状态上报
     * 表示服务中状态
     */
    public static final int STATUS_SERVING = 1;
    /**
     * 表示出车状态
     */
    public static final int STATUS_ON_TRIP = 9999;
    /**
     * 表示收车状态
     * 要结合是否服务中状态
     */
    public static final int STATUS_FINISH_SERVING = 10000;

    /**
     * A location fix restarts the timer only when recordUpdateTime has not been called within this
     * window.
     */
    private static final int RESET_THRESHOLD_MS = 120 * 1000; // 2 min
    private static final int DEFAULT_INTERVAL_MS = 3 * 1000; // 3 s
    /**
     * Every assignment in this class uses DEFAULT_INTERVAL_MS, so uploads run every 3 s.
     * recordUpdateTime also puts it back if it is ever 0.
     */
    private int uploadIntervalMs = DEFAULT_INTERVAL_MS;
    /**
     * Static, unlike the rest of the state, and -1 until the first non-zero status arrives; it is
     * copied into CollectInfo.sStatus.
     */
    private static int currentStatus = -1;
    private long lastUpdateTime;
    /**
     * Interval used by the last restart from maybeScheduleUpload. It starts at 0, so the first
     * status change always restarts the timer.
     */
    private long lastScheduleKey = 0;

    private BroadOrder currentOrder;

    /**
     * Instance field initializers run before this body, so locationListener and orderFilterChain
     * already exist when they are used here.
     */
    private CollectLocationInfoManager() {
        LocationManager.getInstance().addListener(locationListener);
        loadOrderFilters();
    }

    /**
     * The holder class is initialized on the first call, so the instance, with its listener
     * registration and filter loading, is created lazily and once.
     */
    public static final CollectLocationInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final CollectLocationInfoManager INSTANCE = new CollectLocationInfoManager();
    }

    private final OrderFilterChain orderFilterChain = new OrderFilterChain();

    /**
     * Filters are appended in the order ServiceFinder yields them, which is the order the chain
     * tries them.
     */
    private void loadOrderFilters() {
        Iterable<DriverOrderFilter> filters = ServiceFinder.find(DriverOrderFilter.class);
        for (DriverOrderFilter f : filters) {
            orderFilterChain.addFilter(f);
        }
    }

    /**
     * 位置更新了
     */
    private final LocationServiceProvider.LocationListener locationListener = new LocationServiceProvider.SimpleLocationListener() {

        @Override
        public void onLocationChanged(LocationServiceProvider.LocationInfo location) {
            // Example: a last recordUpdateTime 150 s ago gives 150000 > 120000, so the timer
            // restarts; at 60 s ago the fix is ignored. If recordUpdateTime was never called,
            // lastUpdateTime is 0 and every fix restarts the timer.
            if (System.currentTimeMillis() - lastUpdateTime > RESET_THRESHOLD_MS) {
                scheduleUpload(uploadIntervalMs);
            }
        }
    };

    /**
     * Restarts the timer directly, leaving lastScheduleKey as it was.
     */
    public void startUpload() {
        uploadIntervalMs = DEFAULT_INTERVAL_MS;
        LocationReportService.logWithTag(LOG_TAG, "开始上报坐标流~startUpload，上报间隔：" + uploadIntervalMs + "毫秒");
        scheduleTimer(uploadIntervalMs);
    }

    public void updateOrder(BroadOrder order) {
        LocationReportService.logWithTag(LOG_TAG, "更新坐标流中订单信息：" + order);
        this.currentOrder = order;
    }

    /**
     * A status of 0 keeps the previous currentStatus but still reaches maybeScheduleUpload. Each
     * of the three named statuses resets the interval to the default, STATUS_FINISH_SERVING only
     * while no order is being served. Any other status keeps the current interval.
     */
    public void onBusinessStatusChanged(int bizStatus) {
        if (bizStatus != 0) {
            currentStatus = bizStatus;
        }
        if (bizStatus == CollectLocationInfoManager.STATUS_ON_TRIP) {
            uploadIntervalMs = DEFAULT_INTERVAL_MS;
            LocationReportService.logWithTag(LOG_TAG, "根据业务状态（" + bizStatus + ": 出车状态）更新坐标流上报间隔：" + uploadIntervalMs + "毫秒");
        } else if (bizStatus == CollectLocationInfoManager.STATUS_FINISH_SERVING) {
            if (OrderServingService.getInstance().getServingState().getCurrentOrder() == null) {
                uploadIntervalMs = DEFAULT_INTERVAL_MS;
                LocationReportService.logWithTag(LOG_TAG, "根据业务状态（" + bizStatus + ": 收车状态且未服务）更新坐标流上报间隔：" + uploadIntervalMs + "毫秒");
            }
        } else if (bizStatus == CollectLocationInfoManager.STATUS_SERVING) {
            uploadIntervalMs = DEFAULT_INTERVAL_MS;
            LocationReportService.logWithTag(LOG_TAG, "根据业务状态（" + bizStatus + ": 服务中）更新坐标流上报间隔：" + uploadIntervalMs + "毫秒");
        }
        maybeScheduleUpload(bizStatus, uploadIntervalMs);
    }

    /**
     * Online maps to STATUS_ON_TRIP and offline to STATUS_FINISH_SERVING, so currentStatus is
     * overwritten either way.
     */
    public void resetIntervalOnFinish() {
        if (DriverStateService.getInstance().isOnline()) {
            LocationReportService.logWithTag(LOG_TAG, "根据出收车状态（已出车）重置坐标流上报间隔~resetFinishServingStatus");
            onBusinessStatusChanged(STATUS_ON_TRIP);
        } else {
            LocationReportService.logWithTag(LOG_TAG, "根据出收车状态（已收车）重置坐标流上报间隔~resetFinishServingStatus");
            onBusinessStatusChanged(STATUS_FINISH_SERVING);
        }
    }

    /**
     * 立即上传，会重新调度下次上传
     * 使用scheduleTimer
     */
    public void instantUpload() {
        LocationReportService.logWithTag(LOG_TAG, "触发坐标流立即上报~instantUpload，并重置上报间隔为：" + uploadIntervalMs + "毫秒");
        scheduleUpload(uploadIntervalMs);
    }

    /**
     * 触发立即上报，不会重新调度下次上报
     */
    public void sendCollectInfo() {
        LocationReportService.logWithTag(LOG_TAG, "触发坐标流上报~doSendNotifyUpload");
        Bundle bundle = new Bundle();
        CollectInfo collectInfo = buildCollectInfo();
        bundle.putSerializable("param_collect_info", collectInfo);
        UploadServiceController.startUpload(
                "HH_ACTION_UPLOAD_COLLECT_INFO", bundle);
    }

    /**
     * The timestamp set here gates the location listener's restart, and a zero interval is
     * restored to the default.
     */
    public void recordUpdateTime() {
        if (uploadIntervalMs == 0) {
            uploadIntervalMs = DEFAULT_INTERVAL_MS;
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Offline gives 1 whatever the order. Online gives 2 with no order, 3 when completed or
     * cancelled, 4 when waiting for pickup, 5 when in transit and 6 otherwise. The checks run in
     * this order, so an order that is both completed and in transit yields 3.
     */
    private int getBizStatus() {
        int bizStatus;
        if (DriverStateService.getInstance().isOnline()) {
            if (currentOrder == null) {
                bizStatus = BizStatus.STATUS_NO_ORDER;
            } else if (currentOrder.isCompleted() || currentOrder.isCancelled()) {
                bizStatus = BizStatus.STATUS_ORDER_BUSY;
            } else if (currentOrder.isWaitingPickup()) {
                bizStatus = BizStatus.STATUS_ORDER_PENDING;
            } else if (currentOrder.isInTransit()) {
                bizStatus = BizStatus.STATUS_ORDER_ACTIVE;
            } else {
                bizStatus = 6;
            }
        } else {
            bizStatus = BizStatus.STATUS_NOT_SERVING;
        }
        return bizStatus;
    }

    private int getGpsSource() {
        LocationServiceProvider.LocationInfo locationInfo = LocationManager.getInstance().getLastLocation();
        int gpsSource;
        // A null last location falls through to the network source, as does any non-GPS fix.
        if (locationInfo != null && locationInfo.isGpsLocation()) {
            gpsSource = GPSSource.GPSSourceFromGPSModel.getValue();
        } else {
            gpsSource = GPSSource.GPSSourceFromNetwork.getValue();
        }
        return gpsSource;
    }

    private CollectInfo buildCollectInfo() {
        // trackId, isBilling, plutus_data and orderStatus are not set here and keep their Java
        // defaults, null or 0.
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.mOrder = currentOrder;
        collectInfo.bizStatus = getBizStatus();
        collectInfo.gpsSource = getGpsSource();
        collectInfo.sStatus = currentStatus;
        collectInfo.carLevel = DriverInfoService.getInstance().getCarLevel();
        return collectInfo;
    }

    private UploadTimer uploadTimer;

    /**
     * Cancelling first means repeated calls replace the timer rather than add another.
     */
    private void scheduleTimer(long delayMs) {
        if (uploadTimer != null) {
            uploadTimer.cancel();
        }
        // 总时长取最大值，相当于按间隔循环上报
        uploadTimer = new UploadTimer(Long.MAX_VALUE, delayMs);
        uploadTimer.start();
    }

    private void scheduleUpload(long delayMs) {
        scheduleTimer(delayMs);
    }

    /**
     * Example: on the first call the key is 0 and the interval 3000, so the timer restarts and the
     * key becomes 3000. A repeat with 3000 while the timer runs changes nothing.
     */
    private void maybeScheduleUpload(int appearedStatus, long intervalMs) {
        if (lastScheduleKey != intervalMs || uploadTimer == null
                || !uploadTimer.isRunning()) {
            scheduleTimer(intervalMs);
            lastScheduleKey = intervalMs;
        }
    }

    private class UploadTimer extends CountDown {

        public UploadTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            sendCollectInfo();
        }

        @Override
        public void onFinish() {
            //没有什么功能
        }
    }

    public OrderFilterChain getOrderFilterChain() {
        return orderFilterChain;
    }

}
