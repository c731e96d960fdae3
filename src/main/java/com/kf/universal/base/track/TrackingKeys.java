/*
 * Holds the string constants used with OmegaTracker: event ids in EventKeys and map keys in
 * ParamKeys. Only the values reach the SDK, so a constant can be renamed freely, but changing a
 * value changes what is reported.
 */
package com.kf.universal.base.track;

public class TrackingKeys {
    /**
     * Event ids passed as eventId to OmegaTracker.trackEvent. Most come in pairs whose names end
     * in SWITCH and CLICK, with values ending in sw and ck.
     */
    public static class EventKeys {
        //交易链路埋点
        public static final String DEFAULT_CHANNEL = "kf_pay_default_channel";

        /**
         * Values here share the kf_pay_ prefix of the trade group above; the bubble ids below use
         * kf_bubble_ instead.
         */
        public static final String GOODS_TAG_SWITCH = "kf_pay_goods_tag_sw";
        public static final String GOODS_ICON_CLICK = "kf_pay_goods_icon_ck";

        public static final String ECONOMIC_CARD_SWITCH = "kf_pay_economic_card_sw";
        public static final String ECONOMIC_CARD_BUTTON_CLICK = "kf_pay_economic_card_button_ck";

        public static final String BUBBLE_PRE_PAY_SWITCH = "kf_bubble_prePay_sw";
        public static final String BUBBLE_PRE_PAY_OK_CLICK = "kf_bubble_prePay_ok_ck";
        public static final String BUBBLE_PRE_PAY_ITEM_CLICK = "kf_bubble_prePay_item_ck";
        public static final String BUBBLE_PRE_PAY_AGREE_CLICK = "kf_bubble_prePay_agree_ck";
        public static final String BUBBLE_PRE_PAY_MONTH_PAY_SWITCH = "kf_bubble_prePay_monthPay_sw";
        public static final String BUBBLE_PAY_WAY_OK_CLICK = "kf_bubble_payWay_ok_ck";
        public static final String BUBBLE_PAY_WAY_ITEM_CLICK = "kf_bubble_payWay_item_ck";
        public static final String BUBBLE_PAY_WAY_SWITCH = "kf_bubble_payWay_sw";

        /**
         * End price ids drop the pay segment and start with kf_end_price_.
         */
        public static final String END_PRICE_EXPLAIN_SWITCH = "kf_end_price_explain_sw";
        public static final String END_PRICE_EXPLAIN_CLICK = "kf_end_price_explain_ck";
        public static final String END_PRICE_QUESTIONS_SWITCH = "kf_end_price_questions_sw";
        public static final String END_PRICE_QUESTIONS_CLICK = "kf_end_price_questions_ck";

        //        要素组件
        public static final String FEE_WARNING_SWITCH = "kf_pay_feeWarning_sw";
        /**
         * Values are sent exactly as written, letter case included, so this id and the switch id
         * above differ in case.
         */
        public static final String FEE_WARNING_CLICK = "kf_pay_feewarning_ck";
        public static final String PAY_BILL_SWITCH = "kf_pay_bill_sw";
        public static final String PAY_PAGE_BILL_CLICK = "kf_pay_page_bill_ck";
        public static final String PAY_PAGE_BILL_REFUND_CLICK = "kf_pay_page_bill_refund_ck";
        public static final String PAY_WAY_CLICK = "kf_pay_payWay_ck";

        //        支付按钮
        public static final String PAY_IT_CLICK = "kf_pay_payIt_ck";
        /**
         * The pay button has a click id and a separate success switch id, both under kf_pay_payIt.
         */
        public static final String PAY_IT_SUCCESS_SWITCH = "kf_pay_payIt_success_sw";

        //行政月付收银台埋点
        public static final String XZYF_CASHIER_SWITCH = "fin_pay_xzyf_cashier_sw";
        /**
         * This group's values start with fin_pay_ rather than the kf_ prefix used above.
         */
        public static final String XZYF_CASHIER_POLICY_SELECTBOX_CLICK = "fin_pay_xzyf_cashier_policy_selectbox_ck";
        public static final String XZYF_CASHIER_CONTRACT_SWITCH = "fin_pay_xzyf_cashier_contract_sw";
        public static final String XZYF_CASHIER_CONTRACT_CLICK = "fin_pay_xzyf_cashier_contract_ck";
    }

    /**
     * Keys for the map passed to OmegaTracker.trackEvent.
     */
    public static class ParamKeys {
        //公共参数
        public static final String BUSINESS_ID = "business_id";
        public static final String ORDER_ID = "order_id";
        public static final String ORDER_STATUS = "order_status";
        public static final String CAR_LEVEL = "carlevel";
        public static final String SOURCE = "source";

        //        要素组件打点
        public static final String STATUS = "status";
        public static final String TYPE = "type";
        public static final String SKU_ID = "sku_id";
        public static final String SKU_TYPE = "sku_type";
        public static final String BILL_STATUS = "bill_status";
        public static final String PAGE = "page";
        public static final String TITLE = "title";
        public static final String FEE_TIP_TYPE = "fee_tip_type";
        public static final String DETAIL_ID = "detail_id";

        //收银台打点字段
        public static final String PAY_TYPE = "pay_type";
        public static final String PAY_CHANNEL = "pay_channel";
        public static final String AUTHORIZATION_STATUS = "authorization_status";
        public static final String CONTRACT_NAME = "contract_name";
        public static final String REALNAME_STATUS = "realname_status";
        public static final String REALNAME_NAME = "realname_name";
        public static final String CASH_SHOW_STATUS = "cash_show_status";

        /**
         * Also supplied by callers; nothing in these files writes them.
         */
        public static final String DEFAULT_CHECKBOX = "default_checkbox";
        public static final String PAY_MODEL = "pay_model";
        public static final String SCENE = "scene";
    }
}
