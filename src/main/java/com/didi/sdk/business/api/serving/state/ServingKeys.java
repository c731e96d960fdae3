/*
 * Gathers the string keys used to pass serving parameters and to name order-flow actions. Senders
 * and receivers must use these exact strings, because matching is by string equality.
 */
package com.didi.sdk.business.api.serving.state;

/**
 * OrderServing 相关 Key 定义
 */
public interface ServingKeys {

    interface Keys {
        /**
         * 参数信息相关key
         */
        interface ParamKeys {
            /**
             * These are parameter key names, and each is a plain lowercase string, with one
             * exception noted below.
             */
            String IM_PRODUCT_ID = "im_product_id";
            String PARAMS_OID = "params_oid";
            String PARAMS_DATA = "params_data";
            String PARAMS_PAY_STATUS = "params_pay_status";
            String PARAMS_TRAVEL_ID = "params_travel_id";
            /**
             * This value is camelCase rather than snake_case, so any lookup has to match it
             * exactly as written.
             */
            String IS_ORDER_PRE_FINISHED = "isOrderPreFinished";
            String O_STATE = "o_state";
            String ORDER_PASSENGER_ID = "order_passenger_id";
            String ORDER_BUSINESS_ID = "order_business_id";
        }

        /**
         * 订单流程相关Action key
         */
        interface ActionKeys {

            String ACTION_ORDER_SERVING_ACTIVITY_FINISHED = "action_order_serving_activity_finished";
            String ACTION_ORDER_FINISH_SUCCESS = "action_order_finish_success";
            String ACTION_ORDER_STATUS_ERROR = "action_order_status_error";
            // 订单状态改变
            String ACTION_ORDER_STATUS_CHANGED = "action_order_status_changed";
            // 乘客主动取消订单
            String ACTION_ORDER_CANCEL_BY_PASSENGER = "action_order_cancel_by_passenger";
            // 订单被司机取消
            String ACTION_ORDER_CANCELED_BY_DRIVER = "action_order_canceled_by_driver";

            /**
             * This value is upper case, unlike the other action keys, so its spelling must be kept
             * as written.
             */
            String ACTION_GET_PAYMENT = "ACTION_GET_PAYMENT";
        }
    }

}
