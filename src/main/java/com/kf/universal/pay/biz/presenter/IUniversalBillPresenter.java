/*
 * Declares a presenter that fetches a bill's details, a callback that receives the BillDetail and
 * a completion signal, and an interceptor the host sets to take over intents, the order-info fetch
 * and the filling of a loaded bill's pay model.
 */
package com.kf.universal.pay.biz.presenter;

import android.content.Intent;

import com.kf.universal.pay.sdk.method.model.BillDetail;

public interface IUniversalBillPresenter {

    void getBillDetail();

    interface BillCallback {
        void onResult(BillDetail bill);

        void onComplete();
    }

    interface BillInterceptor {

        /**
         * intent业务拦截
         * @param intent
         */
        void onInterceptIntent(Intent intent);

        /**
         * 拦截执行 get order info 操作
         */
        void onIntercept();

        /**
         * 拦截装载站位符
         * @param bill
         */
        void onInterceptPayModel(BillDetail bill);

        void onInterceptIntentForResult(Intent intent, int requestCode);
    }

    /**
     * 设置拦截器 业务相关
     * @param interceptor
     */
    void setInterceptor(BillInterceptor interceptor);

}
