/*
 * Read-only view of a taken order: its business type and four state flags.
 */
package com.didi.sdk.business.api.broadorder.filter;

/**
 * An order the driver has taken, as the location stream reports its state.
 */
public interface BroadOrder {

    int getOrderBizType();

    boolean isCancelled();

    boolean isCompleted();

    boolean isInTransit();

    boolean isWaitingPickup();
}
