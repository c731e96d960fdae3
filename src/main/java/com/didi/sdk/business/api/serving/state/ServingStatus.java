package com.didi.sdk.business.api.serving.state;

import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.OrderBase;

/**
 * Read-only view of a serving order's state; it also listens for IM events.
 */
public interface ServingStatus extends IMServiceProvider.Listener, OrderBase.Common {

    /**
     * FLAG_DEFAULT has the same value as FLAG_YES, so an unset value reads as yes.
     */
    int FLAG_YES = 1;
    int FLAG_NO = 0;
    int FLAG_DEFAULT = 1;

    // 返回当前订单状态码
    @Override
    int getStatusCode();

    /**
     * 获取乘客接车点
     *
     * @return 起始Poi数据
     */
    MapServiceProvider.Poi getCurrentPoi();

    /**
     * 获取乘客送达点
     *
     * @return 终点数据
     */
    MapServiceProvider.Poi getDestinationPoi();

    /**
     * 是否是待接单状态
     */
    boolean isPending();

    /**
     * 是否为已关闭状态
     */
    boolean isCanceled();

    /**
     * 是否已经接受
     */
    boolean isAccepted();

    /**
     * @return 是否可取消
     */
    boolean isCancelable();

    /**
     * @return 是否已经报单上线
     */
    boolean isOnline();

    /**
     * @return 是否已支付
     */
    boolean isPaid();

    /**
     * @return 是否正在导航
     */
    boolean isNavigating();

    /**
     * @return 是否等待中
     */
    boolean isWaiting();

    /**
     * 是否可退款
     */
    boolean isRefundable();

    /**
     * @return 返回订单是否已经评价完
     */
    boolean isRated();

    /**
     * No contract is given here for when passengers count as on board; see the implementation.
     */
    boolean isPassengerOnBoard();

    boolean isBookable();

    /**
     * 是否正在调度中
     */
    boolean isDispatching();

    /**
     * @return 返回是否有分享权限
     */
    boolean isShareable();

    boolean isLocked();

    /**
     * The returned Countdown exposes expiry and remaining milliseconds.
     */
    Countdown getTimer();

    String getOrderId();

    boolean isMapEnabled();

    boolean isRouteShown();

    /**
     * Returned as a raw int with no mapping defined in this interface.
     */
    int getCancelReason();

    int getOrderState();

    @Override
    int getSubStatus();


    /**
     * 倒计时接口
     */
    interface Countdown {
        boolean isExpired();
        long getRemainingMillis();
    }

    int getOrderStatus();

    boolean isCarpool();

    String getCarpoolOrderId();

    /**
     * The channel the order came through.
     */
    int getChannelCode();

    String getPassengerId();

    /**
     * Where the passenger is picked up and where the trip ends.
     */
    MapServiceProvider.Poi getStartPoint();

    MapServiceProvider.Poi getEndPoint();

    /**
     * The order's status code.
     */
    int getStatus();
}
