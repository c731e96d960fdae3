/*
 * Declares the pay presenter contract: callers first set order inputs such as coupon, times card,
 * flag, goods, channel ids, outside trade id and pay method, then drive the flow with
 * doGetPayInfo, doPay, doPoll and doQuit. Results go to the added PayCallback and PayViewCallback,
 * and a host-set PayInterceptor can take over intents, the order-info fetch, errors per Action
 * step, and view-model setup.
 */
package com.kf.universal.pay.biz.presenter;

import android.content.Intent;

import com.kf.universal.base.http.model.Error;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.PayViewCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.PollState;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.sdk.method.model.PayInfo;

public interface IUniversalPayPresenter {

    /**
     * 是否先展示预支付页面
     */
    int FLAG_CONFIRM_ARRIVAL = 1 << 0;

    enum Action {
        /** 获取支付数据 */
        GET_PAY_INFO,
        /** 获取预支付数据 */
        PREPAY,
        /** 支付动作 */
        PAY,
        /** 轮询订单状态 */
        POLL,
        /** 关闭支付页面 */
        CLOSED,
        /** 获得订单支付结果状态 */
        GET_PAY_STATUS,
    }

    /**
     * 创建支付参数所需要的拦截方法
     */
    interface PayInterceptor {

        /**
         * intent业务拦截
         * @param intent
         */
        void onIntent(Intent intent);

        /**
         * 是否拦截执行 get order info 操作
         * @return
         */
        boolean shouldIntercept();

        /**
         * 拦截case的error处理
         * @param action
         * @param error
         * @return
         */
        boolean shouldInterceptError(Action action ,Error error);

        /**
         * 视图数据的配置
         */
        void onViewModel(UniversalViewModel model);

        void onIntentResult(Intent intent , int requestCode);
    }

    /**
     * 获取当前支付参数
     * @return
     */
    UniversalPayParams getPayParams();

    void setCouponID(String couponID);

    void setTimesCardID(String timesCardID);

    void setFlag(int flag);

    void setGoodsCartAction(int goodsCartAction);

    void setGoodsID(String goodsID);

    /**
     * The two overloads differ by parameter count: a call with one int always binds to this
     * privilege variant, while a channel change needs the two-argument form with its confirm flag.
     */
    void changePayInfo(int injectPrivilege);

    void changePayInfo(int channelID, boolean needConfirm);

    void addChannelId(int channelId);

    void removeChannelID(int channelId);

    /**
     *
     * 设置对外订单id
     * @param outTradeId
     */
    void setOutTradeId(String outTradeId);

    /**
     * 支付方式
     * @param payType
     * @param payExtra
     */
    void setPayMethod(int payType, String payExtra);

    void doPoll(IUniversalPayView.Action current);

    /**
     * Variant of doPoll that also takes a PollState alongside the current view action.
     */
    void doPoll(IUniversalPayView.Action current, PollState state);

    void doPay(IUniversalPayView.Action current);

    void doQuit(boolean checkPayStatus);

    void doGetPayInfo();

    void getBillDetail();

    void addCallBack(PayCallback payCallback);

    void addPayViewCallBack(PayViewCallback payViewCallback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    PayInfo getPayInfoCache();

    /**
     * 设置拦截器 业务相关
     * @param interceptor
     */
    void setInterceptor(PayInterceptor interceptor);

}
