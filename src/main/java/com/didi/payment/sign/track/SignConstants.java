/*
 * Holds analytics event ids and parameter key names as string constants in two nested classes.
 * SignTracker.trackBindError picks WECHAT_BIND_ERROR or ALIPAY_BIND_ERROR by channel id, while
 * SignTracker.trackWithParams writes "passenger_id" and "city_id" as literals whose text equals
 * the matching ParamKeys values.
 */
package com.didi.payment.sign.track;

public class SignConstants {
    /**
     * Each id is passed unchanged to OmegaSDK.trackEvent, so changing a value changes the event
     * that gets recorded, not just the constant.
     */
    public static class EventKeys {
        public static final String CHANNEL_SWITCH = "kf_payset_sign_channel_sw";
        public static final String CHANNEL_CLICK = "kf_payset_sign_channel_ck";
        public static final String CHANNEL_CLOSE_CLICK = "kf_payset_sign_channel_close_ck";
        public static final String CLOSE_POPUP_CONFIRM_CLICK = "kf_payset_sign_channel_close_popup_confirm_ck";
        public static final String CLOSE_POPUP_CANCEL_CLICK = "kf_payset_sign_channel_close_popup_cancel_ck";

        public static final String AUTOPAY_POPUP_SWITCH = "kf_autopay_popup_sw";
        public static final String AUTOPAY_PAYWAY_ITEM_CLICK = "kf_autopay_payway_item_ck";
        public static final String AUTOPAY_RETURN_CLICK = "kf_autopay_return_bt_ck";
        public static final String AUTOPAY_POPUP_CLOSE_CLICK = "kf_autopay_popup_close_ck";

        // 19 pay binding failed
        public static final String PAY19_BIND_ERROR = "tong_p_x_19pay__bind_error";
        // Net bank binding failed
        public static final String NETBANK_BIND_ERROR = "tong_p_x_password_free_netbank_bind_error";
        // Alipay binding failed
        public static final String ALIPAY_BIND_ERROR = "tong_p_x_password_free_alipay_bind_error";
        // QQ binding failed
        public static final String QQ_BIND_ERROR = "tong_p_x_password_free_qq_bind_error";
        // Wechat binding failed
        public static final String WECHAT_BIND_ERROR = "tong_p_x_password_free_wechat_bind_error";

        /**
         * These wallet payment ids are not picked by channel in SignTracker, so a caller has to
         * pass one directly to track or trackWithParams.
         */
        public static final String TRAVEL_CARD_SWITCH = "tone_p_x_wallet_payment_travelcard_sw";
        public static final String TRAVEL_CARD_CLICK = "tone_p_x_wallet_payment_travelcard_ck";
        public static final String PAYMENT_GUIDE_CLICK = "tone_p_x_wallet_payment_payment_guide_ck";
        public static final String DISCOUNT_SWITCH = "tone_p_x_wallet_payment_tehuifanli_sw";
        public static final String DISCOUNT_CLICK = "tone_p_x_wallet_payment_tehuifanli_ck";
        public static final String INSURED_CLICK = "tone_p_x_wallet_payment_payment_insured_ck";
    }

    /**
     * PASSENGER_ID and CITY_ID equal the literal keys that SignTracker.trackWithParams writes, so
     * a rename here has to be mirrored there; CHANNEL_ID also holds the same text as
     * SignManager.CHANNEL_ID.
     */
    public static class ParamKeys {
        public static final String PASSENGER_ID = "passenger_id";
        public static final String CITY_ID = "city_id";
        public static final String BUTTON_TEXT = "bt_txt";
        public static final String CHANNEL_ID = "channel_id";
        public static final String PAY_CHANNEL = "pay_channel";
        public static final String AUTO_PAY_STATUS = "auto_pay_status";
    }
}
