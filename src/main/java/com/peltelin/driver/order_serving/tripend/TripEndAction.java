/*
 * Int codes for the trip-end page modes; with SOURCE retention the annotation itself is dropped at
 * compile time.
 */
package com.peltelin.driver.order_serving.tripend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TripEndAction {
    /**
     * 模式 -> 完单
     */
    int END = 0x2;

    /**
     * 模式 -> 行程详情
     */
    int DETAIL = 0x1;

    /**
     * 模式 -> 已取消
     */
    int CANCELED = 0x3;
}
