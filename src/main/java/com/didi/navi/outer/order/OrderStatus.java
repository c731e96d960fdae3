/*
 * Named integer status constants running consecutively from 0 to 10. Nothing here checks that a
 * stored status falls inside that range.
 */
package com.didi.navi.outer.order;

public class OrderStatus {
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;
    public static final int STATUS_7 = 7;
    public static final int STATUS_8 = 8;
    public static final int STATUS_9 = 9;
    public static final int STATUS_10 = 10;
}
