/*
 * Describes an order's status and business id, with yes-or-no checks against fixed status values
 * and setters that return the order.
 */
package com.didi.sdk.business.api.broadorder.filter;

public interface FilterOrder {

    boolean isStatus2011();

    boolean isStatus1();

    boolean isStatus2();

    boolean isStatus4();

    int getBusinessId();


    int getStatus();

    FilterOrder setStatus(int status);

    FilterOrder setBusinessId(int businessId);


}
