package com.didi.sdk.business.api.broadorder.filter;

import com.didi.sdk.business.api.MapServiceProvider;

/**
 * Read-only view of a broadcast order used by the filter and score calculation.
 */
public interface BroadOrderBase {
    public static final int TYPE = 2;

    String getOrderId();

    String getOrderTitle();

    int getCarPoolType();

    int getRouteType();

    int getPayType();

    boolean isRoundTrip();

    boolean isPriority();

    String getDepartureName();

    boolean isNeedAirport();

    boolean isRental();

    int getServiceLevel();

    boolean isExpress();

    boolean isInstant();

    boolean isScheduled();

    boolean isShuttle();

    int getOrderCategory();

    /**
     * May come from map services; callers should not assume non-null.
     */
    MapServiceProvider.Poi getStartPoi();

    MapServiceProvider.Poi getEndPoi();

    String getOid();

    String getPushToken();

    int getOrderType();

    int getBroadcastType();

    int getHistoryNum();

    /**
     * An order that is shown even over pages where orders are not.
     */
    boolean isForcePlay();

    /**
     * A next order, offered while the driver is taking a passenger to the destination.
     */
    boolean isSerialOrder();

    /**
     * Whether the broadcast filters kept the order from the driver.
     */
    boolean isFiltered();
}
