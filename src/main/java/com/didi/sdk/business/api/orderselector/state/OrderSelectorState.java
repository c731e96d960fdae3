package com.didi.sdk.business.api.orderselector.state;

import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.OrderBase;

/**
 * Combines the IM listener and common order fields with the start, end and online state that the
 * selector page needs.
 */
public interface OrderSelectorState extends IMServiceProvider.Listener, OrderBase.Common {
    /**
     * 获取接车点
     *
     * @return 起始Poi数据
     */
    MapServiceProvider.Poi getStartPoi();

    /**
     * 获取送到点
     *
     * @return 终点Poi数据
     */
    MapServiceProvider.Poi getEndPoi();

    /**
     * 当前是否报单上线
     *
     * @return 在线状态
     */
    boolean isOnline();
}//end interface
