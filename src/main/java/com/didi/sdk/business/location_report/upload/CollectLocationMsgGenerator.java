/*
 * Builds the binary push message for one location report. A coordinate request protobuf is filled
 * from the location fix, the CollectInfo state, sensor readings and map extras, then serialized
 * into a BinaryMsg whose type marks it as a coordinate request. buildCollectMessage is the only
 * entry point. It fills the listen fields through fillListenInfo when an order filter chain is
 * given, writes a readable summary through logReport, and returns the message. The describe
 * helpers turn status codes into log labels, and only logReport uses them.
 */
package com.didi.sdk.business.location_report.upload;

import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.UserInfoManager;
import com.didi.sdk.business.api.broadorder.filter.BroadOrder;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.business.location_report.CollectInfo;
import com.didi.sdk.business.location_report.LocationReportService;
import com.didi.sdk.business.location_report.OrderFilterChain;
import com.didi.sdk.foundation.location.LocationService;
import com.didi.sdk.foundation.protobuf.CollectSvrCoordinateReq;
import com.didi.sdk.foundation.protobuf.CollectSvrMessageType;
import com.didi.sdk.foundation.protobuf.CoordinateType;
import com.didi.sdk.foundation.protobuf.DriverOrderMoneyGetReqV2;
import com.didi.sdk.foundation.protobuf.GulfstreamOrderType;
import com.didi.sdk.foundation.tools.SensorCollector;
import com.didi.sdk.tools.utils.SystemProperty;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.mapbizinterface.extra.MapExtraHelper;
import com.didi.mapbizinterface.extra.MapExtraParams;
import com.didi.business.location_report.LocationReportFlavor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okio.ByteString;

/** 上报坐标流信息生成器 */
public final class CollectLocationMsgGenerator {
    /**
     * Prefix passed to logWithTag so every log line from this generator can be found by one tag.
     */
    private static final String logTag = "CollectLocationMsgGenerator -> ";

    /**
     * No instances are needed because every member is static.
     */
    private CollectLocationMsgGenerator() {}


    /**
     * Returns null when locationData is null, and callers must handle that; otherwise it returns a
     * built message. info is read without a null check, so it must be non-null.
     */
    @SuppressWarnings({"checkstyle:Indentation", "checkstyle:NestedIfDepth", "checkstyle:MethodLength"})
    public static BinaryMsg buildCollectMessage(OrderFilterChain filterChain,
                            CollectInfo info, LocationServiceProvider.LocationData locationData) {
        if (locationData == null) {
            LocationReportService.logWithTag(logTag, "取消生成坐标流数据（定位点为空）");
            return null;
        }
        LocationReportService.logWithTag(logTag, "开始生成坐标流数据");


        // Maps the fix's coordinate code to the protobuf enum; logReport later calls type.name(),
        // so this value must not be null.
        CoordinateType coordinateType = LocationService.fromCoordinateCode(locationData.getCoordinateCode());
        // The sensor singleton is read once for the acceleration and angle fields, so those six
        // values come from the same source reference.
        SensorCollector sensorSnapshot = SensorCollector.getInstance();
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder()
                //公共属性 common
                .biztype(LocationReportFlavor.getBizType())
                .user_id(UserInfoManager.getInstance().getUserId())
                .car_levels(info.carLevel)
                .phone("")
                //位置坐标数据属性
                .lng(locationData.getLongitude())
                .lat(locationData.getLatitude())
                .altitude((float) locationData.getAltitude())
                .gps_source(info.gpsSource)
                .accuracy((double) locationData.getAccuracy())
                .direction((double) locationData.getDirection())
                .speed((double) locationData.getSpeed())
                //传感器属性
                .acceleratedSpeedX(sensorSnapshot.getAccelX())
                .acceleratedSpeedY(sensorSnapshot.getAccelY())
                .acceleratedSpeedZ(sensorSnapshot.getAccelZ())
                .includedAngleYaw(sensorSnapshot.getYaw())
                .includedAnglePitch(sensorSnapshot.getPitch())
                .includedAngleRoll(sensorSnapshot.getRoll())
                .air_pressure(SensorCollector.getInstance().getAirPressure())
                //时间属性
                .local_time64_mobile(SystemProperty.getLocalTime())
                .local_time64_gps(locationData.getLocalTimeGps())
                //其他属性
                .type(coordinateType)
                .pull_peer(false)
                .state(info.sStatus)
                .bizstatus(info.bizStatus)
                .plutus_data(info.plutus_data)
                .is_billing(info.isBilling)
                .order_status(info.orderStatus)
                .state_ext(LocationReportFlavor.getCarLevel())
                .location_vdr(getVdrInfo(locationData))
                .map_extra_message_data(MapExtraHelper.getInstance().buildMessage(new MapExtraParams(
                        "", info.trackId, (DIDILocation) locationData.getDidiLocation())));

        // With a chain, the listen fields come from the filter result. Without one, listen_status
        // is 2, and carpool, rt_status and order_biztype are left unset.
        if (filterChain != null) {
            fillListenInfo(builder, filterChain, info.mOrder);
        } else {
            builder.listen_status(2);
        }


        // Runs after every field, including the listen fields, is set, because logReport reads the
        // builder's fields directly and should show the final values.
        logReport(builder, locationData);

        // The payload is the serialized request, and the type value tells the receiver which
        // message to decode it as.
        BinaryMsg.Builder binaryBuilder = new BinaryMsg.Builder()
                .type(CollectSvrMessageType.kCollectSvrMessageTypeCollectSvrCoordinateReq.getValue())
                .payload(ByteString.of(builder.build().toByteArray()));
        return binaryBuilder.build();
    }


    /**
     * Returns the fix's VDR string, or null when getVdrData throws; any exception is swallowed so
     * a missing VDR value never stops the message from being built.
     */
    private static String getVdrInfo(LocationServiceProvider.LocationData locationData) {
        String vdrInfo = null;
        try {
            vdrInfo = locationData.getVdrData();
        } catch (Exception ignore) {
            //ignore
        }
        return vdrInfo;
    }



    /**
     * Copies listen_status, carpool, rt_status and order_biztype from the filter result, each only
     * when non-null, so absent values leave the builder field as it was. When findFilterResult
     * gives null, listen_status falls back to 2 and order_biztype is taken straight from the
     * order, if there is one.
     */
    private static void fillListenInfo(CollectSvrCoordinateReq.Builder builder,
                                       OrderFilterChain filterChain, BroadOrder order) {
        // Guard only; the only caller passes a freshly made builder.
        if(builder == null) { return; }
        // order may be null here, and it is passed on unchanged to the chain.
        BroadOrderHelper orderHelper = filterChain.findFilterResult(order);
        if (orderHelper != null) { //正常
            if (orderHelper.getListenStatus() != null) {
                builder.listen_status(orderHelper.getListenStatus());
            }
            if (orderHelper.getCarpool() != null) {
                builder.carpool(orderHelper.getCarpool());
            }
            if (orderHelper.getRtStatus() != null) {
                builder.rt_status(orderHelper.getRtStatus());
            }
            if (orderHelper.getOrderBizType() != null) {
                builder.order_biztype(orderHelper.getOrderBizType());
            }
        } else { //filterChain异常
            // Same fallback value that buildCollectMessage uses when no chain is given.
            builder.listen_status(2);
            if (order != null) {
                builder.order_biztype(order.getOrderBizType());
            }
        }
    }






    /**
     * Builds one multi-line string with three sections, coordinate, billing data and business
     * state, and logs it in a single call so the parts stay together in the log.
     */
    @SuppressWarnings({"checkstyle:Indentation", "checkstyle:NestedIfDepth", "checkstyle:MethodLength"})
    private static void logReport(CollectSvrCoordinateReq.Builder builder, LocationServiceProvider.LocationData locationData) {
        // Created per call, so no SimpleDateFormat, which is not thread-safe, is shared between
        // callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        StringBuilder logMsg = new StringBuilder();
        logMsg.append("\n\n").append("上报坐标流：");
        logMsg.append("\n");
            logMsg.append("坐标点-> ");
            logMsg.append("经纬度：").append(builder.lng).append(",").append(builder.lat);
            logMsg.append(", 坐标系(type)：").append(builder.type.name());
            // Uses the fix's own time from locationData, not a builder field, so it can differ
            // from local_time64_gps printed below.
            logMsg.append(", 坐标获取时间(local_time64_gps)：").append(formatTime(locationData.getTime(), sdf));
            logMsg.append(", 是否gps点(gps_source)：").append(builder.gps_source);
            logMsg.append(", 手机本地GPS时间(local_time64_gps)：").append(formatTime(builder.local_time64_gps, sdf));
            logMsg.append(", 手机本地时间(local_time64_gps)：").append(formatTime(builder.local_time64_mobile, sdf));
            logMsg.append(", 速度：").append(builder.speed);
            logMsg.append(", vdr信息：").append(builder.location_vdr);
            logMsg.append("\n");

            logMsg.append("计费点-> ");
            // plutus_data holds the billing request; when it is null, only a placeholder line is
            // written for this section.
            DriverOrderMoneyGetReqV2 releaseOrder = builder.plutus_data;
            if (releaseOrder != null) {
                logMsg.append("计费标识(订单id/行程id)：").append(releaseOrder.id);
                logMsg.append(", 订单拼单类型(order_type)：");
                // Three-way label: a null order_type prints "null", CARPOOL gets the carpool
                // label, and any other value gets the non-carpool label.
                logMsg.append(((releaseOrder.order_type == null) ? null
                        : (releaseOrder.order_type == GulfstreamOrderType.CARPOOL) ? "拼车单" : "非拼车单"));
                // Number of billing points, or 0 when the list is null, so a missing list and an
                // empty one print the same.
                logMsg.append(", 计费点数量(info)：").append((releaseOrder.info != null) ? releaseOrder.info.size() : 0);
                logMsg.append(", 账单备份数据(plutus_data)：").append(releaseOrder.plutus_data);
                logMsg.append(", 司机手机号(phone)：").append(releaseOrder.phone);
                logMsg.append("\n");
            } else {
                logMsg.append("无~");
                logMsg.append("\n");
            }


            logMsg.append("业务状态-> ");
            logMsg.append("订单产品线id(order_biztype)：").append(builder.order_biztype);
            logMsg.append(", 车型(car_levels)：").append(builder.car_levels);
            // A null Boolean makes the ternary yield a null String, which StringBuilder prints as
            // "null".
            logMsg.append(", 是否计费(is_billing)：").append((builder.is_billing == null) ? null
                    : builder.is_billing ? "计费中" : "未计费");
            // Only a carpool value of 1 counts as carpool; for example, 0 or 2 both print the
            // non-carpool label.
            logMsg.append(", 拼车状态(carpool)：").append(builder.carpool == null ? null
                    : builder.carpool == 1 ? "拼车单" : "非拼车单");
            logMsg.append(", 订单状态(order_status)：").append(describeOrderStatus(builder.order_status));
            logMsg.append(", 业务状态(bizstatus)：").append(describeLongLinkStatus(builder.bizstatus));
            logMsg.append(", 听单状态(listen_status)：").append(describeListenStatus(builder.listen_status));
            logMsg.append(", 不可听单业务状态(rt_status)：").append(describeRtStatus(builder.rt_status));
            logMsg.append(", 出收车/服务状态(state)：").append(describeState(builder.state));
            logMsg.append(", 业务线代号(biztype)：").append(builder.biztype);
            logMsg.append(", 角色代号(role)：").append(builder.role);
            logMsg.append(", 用户id(user_id)：").append(builder.user_id);

        LocationReportService.logWithTag(logTag, logMsg.toString());
    }















    /**
     * DateFormat.format accepts a Number as epoch milliseconds in the default time zone; a null
     * timestamp gives an empty string instead of throwing.
     */
    private static String formatTime(Long timestamp, SimpleDateFormat sdf) {
        return (timestamp != null) ? sdf.format(timestamp) : "";
    }

    /**
     * Every describe helper follows this pattern: a null code returns null, which prints as
     * "null", and an unlisted code returns the unknown label plus the number, so 3 gives "未知状态：3".
     */
    private static String describeOrderStatus(Integer status) {
        if (status == null) { return null; }
        switch (status) {
            case 1:  return "接驾中";
            case 2:  return "等乘客中";
            case 4:  return "送驾中";
            case 5:  return "已完单";
            case 7:  return "订单已取消";
            case 8:  return "订单已改派";
            case 11: return "订单已取消：后台关单";
            case 12: return "订单已过期";
            case 2011: return "预约单：准备接驾";
            default: return "未知状态："+status;
        }
    }

    /**
     * Labels for bizstatus codes 1 to 6; any other code falls to the unknown label.
     */
    private static String describeLongLinkStatus(Integer status) {
        if (status == null) { return null; }
        switch (status) {
            case 1:  return "长链接在线，已收车";
            case 2:  return "长链接在线，已出车";
            case 3:  return "长链接在线，已出车，接驾中";
            case 4:  return "长链接在线，已出车，等驾中";
            case 5:  return "长链接在线，已出车，送驾中";
            case 6:  return "默认状态：6";
            default: return "未知状态："+status;
        }
    }

    /**
     * Code 2 is the value buildCollectMessage and fillListenInfo fall back to.
     */
    private static String describeListenStatus(Integer status) {
        if (status == null) { return null; }
        switch (status) {
            case 0:  return "默认无状态（用于本地记录）";
            case 1:  return "不可听单";
            case 2:  return "可听单";
            default: return "未知状态："+status;
        }
    }


    /**
     * Labels for rt_status; only codes 1001 to 1004 are named.
     */
    private static String describeRtStatus(Integer status) {
        if (status == null) { return null; }
        switch (status) {
            case 1001: return "正在打电话";
            case 1002: return "当前页面不可听单";
            case 1003: return "正在播单：实时单";
            case 1004: return "正在播单：预约单";
            default:   return "未知状态："+status;

        }
    }

    /**
     * Codes 9999 and 10000 are named alongside 1; any other value, 0 included, falls to the
     * unknown label.
     */
    private static String describeState(Integer status) {
        if (status == null) { return null; }
        switch (status) {
            case 9999:  return "已出车";
            case 10000: return "已收车";
            case 1:     return "订单服务中";
            default:    return "未知状态："+status;
        }
    }
}
