/*
 * Public entry point for location reporting, registered as the LocationReportCallback service.
 * Each callback checks the feature flag at call time and, if it is enabled, forwards to the
 * CollectLocationInfoManager singleton. When the flag is disabled the call is dropped, not queued.
 * The static helpers route log lines for the package to LogService.
 */
package com.didi.sdk.business.location_report;

import com.didi.sdk.business.api.DriverInfoService;
import com.didi.sdk.business.api.LocationReportCallback;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.broadorder.filter.BroadOrder;
import com.didichuxing.foundation.registry.annotation.Service;

/**
 * 坐标上报流服务
 */
@Service(value = LocationReportCallback.class)
public class LocationReportService implements LocationReportCallback {

    @Override
    public void startUpload() {
        // The first enabled call to any of these methods creates the manager, which also registers
        // its location listener and loads the order filters.
        if (DriverInfoService.getInstance().getFeatureConfig().isEnabled()) {
            CollectLocationInfoManager.getInstance().startUpload();
        }
    }

    @Override
    public void instantUpload() {
        if (DriverInfoService.getInstance().getFeatureConfig().isEnabled()) {
            CollectLocationInfoManager.getInstance().instantUpload();
        }
    }

    @Override
    public void sendCollectInfo() {
        if (DriverInfoService.getInstance().getFeatureConfig().isEnabled()) {
            CollectLocationInfoManager.getInstance().sendCollectInfo();
        }
    }
    @Override
    public void updateOrder(BroadOrder order) {
        if (DriverInfoService.getInstance().getFeatureConfig().isEnabled()) {
            CollectLocationInfoManager.getInstance().updateOrder(order);
        }
    }

    @Override
    public void onBusinessStatusChanged(int status) {
        if (DriverInfoService.getInstance().getFeatureConfig().isEnabled()) {
            CollectLocationInfoManager.getInstance().onBusinessStatusChanged(status);
        }
    }

    @Override
    public void resetIntervalOnFinish() {
        if (DriverInfoService.getInstance().getFeatureConfig().isEnabled()) {
            CollectLocationInfoManager.getInstance().resetIntervalOnFinish();
        }
    }

    /**
     * Uses the fixed tag loc-report, whereas with logWithTag the caller picks the tag.
     */
    public static void logLocationReport(String msg) {
        LogService.getInstance().log("loc-report", msg);
    }

    public static void logWithTag(String tag, String msg) {
        LogService.getInstance().log(tag, msg);
    }

    /**
     * Passes the throwable along so LogService can record it with the message.
     */
    public static void logWithError(String tag, String msg, Throwable tr) {
        LogService.getInstance().log(tag, msg, tr);
    }
}
