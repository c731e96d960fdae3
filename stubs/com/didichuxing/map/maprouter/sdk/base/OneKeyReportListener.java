/*
 * Stand-in for the map router SDK's one-key report listener: what the host app tells the SDK's
 * report button about the driver, the order in service and the page it shows on.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.app.Activity;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

public interface OneKeyReportListener {

    FixInfo getFixInfo();

    String getCityId();

    String getOrderId();

    int getOrderStatus();

    String getPassengerId();

    String getStartName();

    String getEndName();

    Activity getActivity();
}
