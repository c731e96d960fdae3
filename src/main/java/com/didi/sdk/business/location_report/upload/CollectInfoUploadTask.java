/*
 * Runs one upload of the collected location stream when its action is dispatched. It stops early
 * if uploads are disabled, if the app is in the background with no order being served and the
 * driver offline, or if the last fix is missing or too old. Otherwise it loads unreported tracks
 * from the local database and takes order fields either from the first track or from the current
 * serving status. It builds a billing request from the leading tracks of that one order, sends it
 * as a binary message, and on a non-zero session id deletes the stored tracks up to the last one
 * consumed. The fields carry state between these steps, so processPendingRecords must run before
 * buildRequest, and buildRequest before logUploadResult.
 */
package com.didi.sdk.business.location_report.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.business.location_report.LocationReportFlavor;
import com.peltelin.driver.app.ForegroundMonitor;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.push.BusinessApiFacade;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.location_report.CollectInfo;
import com.didi.sdk.business.location_report.CollectLocationInfoManager;
import com.didi.sdk.business.location_report.LocationReportService;
import com.didi.sdk.business.location_report.db.Track;
import com.didi.sdk.business.location_report.db.TrackManager;
import com.didi.sdk.foundation.location.LocationService;
import com.didi.sdk.foundation.protobuf.DriverOrderMoneyGetReqV2;
import com.didi.sdk.foundation.protobuf.GulfstreamOrderType;
import com.didi.sdk.foundation.protobuf.LocationInfo;
import com.didi.sdk.foundation.protobuf.LocationType;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.foundation.registry.Registration;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 上报定位/普通坐标流
 */
@Registration.Register(action = "HH_ACTION_UPLOAD_COLLECT_INFO", task = LocationReportModule.class)
public class CollectInfoUploadTask extends LocationReportModule {

    final static String LOG_TAG = "CollectInfoUploadTask -> ";
    static final int DEFAULT_VALUE = 0;
    /**
     * Tracks loaded for this run. The first one sets the order fields, and buildLocationInfos
     * walks them in list order.
     */
    private List<Track> pendingRecords = new ArrayList<>();

    private boolean billing = false;
    private String orderId = null;
    private boolean carpool = false;
    private int orderStatus = DEFAULT_VALUE;
    private boolean needsCacheClear = false;
    /**
     * Only buildLocationInfos assigns this; resetState leaves it as it was. logUploadResult passes
     * it to deleteTracksUpTo.
     */
    private long latestRecordId = Long.MIN_VALUE;

    @Override
    protected void init(Context context, Bundle arg) {
        if (!LoginManager.getInstance().getUploadConfig().isEnabled()) {
            LocationReportService.logWithTag(LOG_TAG, "取消上报坐标流（未准入）");
            return;
        }

        // Skips only when all three hold: the app is in the background, no order is being served,
        // and the driver is offline. Any one of them being false lets the upload go on.
        if (ForegroundMonitor.getInstance().isBackground() &&
                !OrderServingService.getInstance().isServing() &&
                !DriverStateService.getInstance().isOnline()) {
            LocationReportService.logWithTag(LOG_TAG, "取消上报坐标流（未服务&在后台）");
            return;
        }

        LocationServiceProvider.LocationFix fix = LocationManager.getInstance().getLastLocation();
        if (fix == null) {
            LocationReportService.logWithTag(LOG_TAG, "取消上报坐标流（定位数据异常）");
            return;
        }
        // Returns the same fix, or null when it falls outside the age window.
        LocationServiceProvider.LocationFix freshFix = checkLocationFresh(fix);
        if (freshFix == null) {
            LocationReportService.logWithTag(LOG_TAG, "取消上报坐标流（定位数据已过期，定位时间：" + fix.getTimeString() + "）");
            return;
        }

        // If the bundle lacks this entry, collectInfo is null, the first field write throws, and
        // the catch below logs it.
        CollectInfo collectInfo = (CollectInfo) arg.getSerializable("param_collect_info");
        try {
            // get() blocks this thread until the database load finishes.
            pendingRecords = TrackManager.loadUnreportedTracks().get();

            // Must run before buildRequest, because billing, orderId and carpool set here drive
            // both the track filter and the request contents.
            processPendingRecords();

            collectInfo.isBilling = billing;
            collectInfo.plutus_data = buildRequest();
            collectInfo.orderStatus = orderStatus;
            collectInfo.trackId = orderId;

            BigInteger sessionId = sendCollectInfo(collectInfo, freshFix);
            logUploadResult(sessionId);

            CollectLocationInfoManager.getInstance().recordUpdateTime();
        } catch (Throwable throwable) {
            LocationReportService.logWithError(LOG_TAG, "坐标流上报流程异常！！！", throwable);
        }
    }

    /**
     * 检查定位点是否已过期
     *
     * @param fix 定位点
     * @return 有效则返回自身，无效返回null
     */
    private LocationServiceProvider.LocationFix checkLocationFresh(LocationServiceProvider.LocationFix fix) {
        int maxLocAgeInSeconds = LocationReportFlavor.getMaxLocAgeInSeconds();
        // A non-positive threshold turns the age check off entirely.
        if (maxLocAgeInSeconds <= 0) {
            return fix;
        }

        long now = System.currentTimeMillis();
        long locTime = fix.getTime();
        // Integer division truncates toward zero. A fix 59.9 s old gives 59 and passes a 60 s
        // limit; a fix 0.5 s in the future gives 0 and passes; one 1.5 s in the future gives -1
        // and is rejected.
        long diff = (now - locTime) / 1000;

        if (diff >= 0 && diff < maxLocAgeInSeconds) {
            return fix;
        } else {
            LocationReportService.logWithTag(LOG_TAG, "定位点已过期（当前时间：" + now + ", 定位时间：" + locTime + ", diff：" + diff + ", 有效时间阈值：" + maxLocAgeInSeconds + "）");
            return null;
        }
    }

    private void processPendingRecords() {
        // Clears the previous run's order fields so they cannot leak into this run.
        resetState();
        if (pendingRecords.isEmpty()) {
            // 未查询到数据库信息，取当前行程（如有）的订单状态
            loadOrderInfo();
        } else {
            // 查到数据库记录，取其中订单信息
            loadRecordFields();
            // Read only by logUploadResult, which warns about a failed delete only when tracks
            // were actually pending.
            needsCacheClear = true;
        }
    }

    private void resetState() {
        billing = false;
        orderId = null;
        orderStatus = DEFAULT_VALUE;
        carpool = false;
        needsCacheClear = false;
    }

    private void loadOrderInfo() {
        ServingStatus servingStatus = OrderServingService.getInstance().getServingInfo().getStatus();
        if (servingStatus == null) {
            return;
        }
        orderStatus = servingStatus.getOrderStatus();
        // && binds tighter than ||, so billing is true when the order is rated, or when it is both
        // pending and locked.
        billing = servingStatus.isRated() || servingStatus.isPending() && servingStatus.isLocked();
        carpool = servingStatus.isCarpool();
        // Carpool orders are identified by their carpool order id.
        orderId = carpool ? servingStatus.getCarpoolOrderId() : servingStatus.getOrderId();
    }

    private void loadRecordFields() {
        // Only the first record decides the order. Later records are only compared against it in
        // buildLocationInfos.
        Track head = pendingRecords.get(0);
        Track.OrderInfo headOrderInfo = head.orderInfo;
        if (headOrderInfo == null) {
            return;
        }
        // An empty trackId keeps the defaults, so those tracks go up as non-billing with no order
        // id. Status 4 alone marks billing here.
        if (!TextUtils.isEmpty(headOrderInfo.trackId)) {
            billing = headOrderInfo.orderStatus == 4;
            orderId = headOrderInfo.trackId;
            carpool = headOrderInfo.flagCarpool == 1;
            orderStatus = headOrderInfo.orderStatus;
        }
    }

    private DriverOrderMoneyGetReqV2 buildRequest() {
        List<LocationInfo> locations = buildLocationInfos();
        String phone = LoginManager.getInstance().getPhone();
        String token = LoginManager.getInstance().getToken();

        DriverOrderMoneyGetReqV2 request = null;
        // Returns null when the phone or token is empty or no track produced a location. The
        // caller stores that null into plutus_data.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(token) && !locations.isEmpty()) {
            request = createRequest(locations, phone, token);
        }
        return request;
    }

    private BigInteger sendCollectInfo(CollectInfo collectInfo, LocationServiceProvider.LocationFix fix) {
        // A null message skips sending and returns null, which logUploadResult treats as a failure
        // with no deletion.
        BinaryMsg binaryMsg = CollectLocationMsgGenerator.buildCollectMessage(CollectLocationInfoManager.getInstance().getOrderFilterChain(), collectInfo, fix);
        MsgType msgType = MsgType.kMsgTypeCollectSvrNoRspReq;
        BigInteger error = null;
        if (binaryMsg != null) {
            error = BusinessApiFacade.getInstance().sendBinaryMessage(msgType.getValue(), binaryMsg);
        }
        return error;
    }

    private void logUploadResult(BigInteger sessionId) throws ExecutionException, InterruptedException {
        // Reports failure for a null or zero session id and success for any other value.
        LocationReportService.logWithTag(LOG_TAG, "坐标流上报" + (sessionId == null || sessionId.intValue() == 0 ? "失败" : "成功") + "(" + sessionId + ")" + ", 订单标识：" + orderId + ", 最新上报的坐标数据库行id：" + latestRecordId
                + "\n"
        );

        if (sessionId == null) {
            return;
        }

        // A zero session id means the message was not accepted, so the stored tracks stay for the
        // next run.
        boolean cacheDeleteResult = sessionId.intValue() != 0;

        if (cacheDeleteResult) {
            // The delete result is cast to int, and zero counts as failure. The warning is only
            // logged when this run actually had pending tracks.
            cacheDeleteResult = (int) TrackManager.deleteTracksUpTo(latestRecordId).get() != 0;
            if (!cacheDeleteResult && needsCacheClear) {
                LocationReportService.logWithTag(LOG_TAG, "坐标流上报成功，但本地缓存删除失败！！ 订单标识：" + orderId);
            }
        }
    }

    /**
     * 根据待处理的坐标数据库记录列表生成定位信息数据
     */
    private List<LocationInfo> buildLocationInfos() {
        List<LocationInfo> infos = new ArrayList<>();
        // A record without order info is consumed but not uploaded: its id advances
        // latestRecordId, so it is deleted after a successful send.
        for (Track record : pendingRecords) {
            Track.OrderInfo orderInfo = record.orderInfo;
            if (orderInfo == null) {
                latestRecordId = record.id;
                continue;
            }
            // Stops at the first record that belongs to a different order. With orderId "A" and
            // records A, A, B, A, the first two are consumed, the loop stops at B, and the later A
            // stays stored for a later run. With no orderId, any record carrying a trackId stops
            // the loop.
            if (orderId == null && !TextUtils.isEmpty(orderInfo.trackId)
                    || orderId != null && !orderId.equals(orderInfo.trackId)) {
                break;
            }

            // Advanced even when toLocationInfo returns null, so a record missing its sensor or
            // location data is deleted after success without being sent.
            latestRecordId = record.id;

            LocationInfo locationInfo = toLocationInfo(record);
            if (locationInfo != null) {
                infos.add(locationInfo);
            }
        }
        return infos;
    }

    private LocationInfo toLocationInfo(Track track) {
        Track.SensorData sensor = track.sensor;
        if (sensor == null) {
            return null;
        }
        Track.LocationSnapshot location = track.location;
        if (location == null) {
            return null;
        }
        // Returns null when either the sensor or the location part is missing. The timestamp is
        // converted from milliseconds to whole seconds and cast to int.
        return new LocationInfo.Builder()
                .x(location.longitude)
                .y(location.latitude)
                .type(LocationService.toCoordinateCode(LocationManager.getInstance().getCoordinateType()))
                .accuracy(location.accuracy)
                .direction(location.direction)
                .speed(location.speed)
                .acceleratedSpeedX(sensor.orientationPitch)
                .acceleratedSpeedY(sensor.accelerometerY)
                .acceleratedSpeedZ(sensor.accelerometerX)
                .includedAngleYaw(sensor.orientationRoll)
                .includedAngleRoll(sensor.orientationYaw)
                .includedAnglePitch(sensor.accelerometerZ)
                .timestamp((int) (location.timestamp / 1000))
                .locType(toLocationType(location.provider))
                .mapExtraPointData(track.extraPoint)
                .build();
    }

    /**
     * The two network provider names map to LOC_NET, "gps" maps to LOC_GPS, and anything else,
     * including null, maps to LOC_OTHER.
     */
    private static LocationType toLocationType(String provider) {
        if ("gps".equals(provider)) {
            return LocationType.LOC_GPS;
        } else if ("tencent_network".equals(provider)
                || "didi_wifi".equals(provider)) {
            return LocationType.LOC_NET;
        } else {
            return LocationType.LOC_OTHER;
        }
    }

    /**
     * 生成计费请求
     */
    private DriverOrderMoneyGetReqV2 createRequest(List<LocationInfo> locations, String phone, String token) {
        String plutusData = null;

        // A billing request with no order id yields no request at all.
        if (billing) {
            // 计费中，必须携带订单标识
            if (TextUtils.isEmpty(orderId)) {
                return null;
            }

            if (carpool) {
                plutusData = OrderServingService.getInstance().getServingInfo().getCarpoolBillingData(orderId);
            } else {
                plutusData = OrderServingService.getInstance().getServingInfo().getBillingData(orderId);
            }
        }
        return new DriverOrderMoneyGetReqV2.Builder()
                .id(TextUtils.isEmpty(orderId) ? "" : orderId)
                .phone(LocationReportFlavor.shouldAppendPhoneInBillInfo() ? phone : "")
                .token(token)
                .info(locations)
                .order_type(carpool ? GulfstreamOrderType.CARPOOL : GulfstreamOrderType.NONCARPOOL)
                .plutus_data(billing && !TextUtils.isEmpty(plutusData) ? plutusData : "")
                .build();
    }
}
