/*
 * Only nests the Common contract; the outer interface has no members of its own.
 */
package com.didi.sdk.business.api;

/**
 * What every kind of order has.
 */
public interface OrderBase {

    /**
     * The order's state: its status and the sub-status within it.
     */
    interface Common {

        int getStatusCode();

        int getSubStatus();
    }
}
