/*
 * Declares the controls of the location upload stream: starting it, an immediate point, and the
 * order and business status it follows.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.business.api.broadorder.filter.BroadOrder;

/**
 * The location stream's controls: start it, send a point now, follow the order and the
 * driver's business state.
 */
public interface LocationReportCallback {

    void startUpload();

    void instantUpload();

    void sendCollectInfo();

    void updateOrder(BroadOrder order);

    void onBusinessStatusChanged(int status);

    void resetIntervalOnFinish();
}
