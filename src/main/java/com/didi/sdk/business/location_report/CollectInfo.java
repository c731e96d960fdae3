/*
 * Serializable snapshot of one location-report upload, carried inside an Android Bundle. When the
 * bundle is written out, every non-null field must itself be serializable.
 */
package com.didi.sdk.business.location_report;

import com.didi.sdk.business.api.broadorder.filter.BroadOrder;
import com.didi.sdk.foundation.protobuf.DriverOrderMoneyGetReqV2;

import java.io.Serializable;

/**
 * 上报信息
 */
public class CollectInfo implements Serializable {

    public BroadOrder mOrder;
    public String trackId;
    public Boolean isBilling;
    public DriverOrderMoneyGetReqV2 plutus_data;

    public int bizStatus;
    public int gpsSource;
    public int sStatus;

    public String carLevel;

    public int orderStatus;

    @Override
    public String toString() {
        // Leaves out trackId, isBilling, carLevel and orderStatus, so logs show only the order,
        // the statuses and plutus_data.
        return "CollectInfo{" +
                "mOrder=" + mOrder +
                ", bizStatus=" + bizStatus +
                ", gpsSource=" + gpsSource +
                ", sStatus=" + sStatus +
                ", plutus_data=" + plutus_data +
                '}';
    }
}
