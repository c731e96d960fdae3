package com.didi.sdk.business.location_report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于约束上报的业务状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BizStatus {
    /**
     * 未服务中（未出车）
     */
    int STATUS_NOT_SERVING = 1;
    /**
     * 无单不单
     */
    int STATUS_NO_ORDER = 2;
    /**
     * 忙单状态
     */
    int STATUS_ORDER_BUSY = 3;
    /**
     * 出车待应答
     */
    int STATUS_ORDER_PENDING = 4;
    /**
     * 有单已应答上车前
     */
    int STATUS_ORDER_ACTIVE = 5;
}
