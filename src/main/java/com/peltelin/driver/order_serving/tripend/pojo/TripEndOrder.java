/*
 * Holds one trip-end order as deserialized by Gson, with each field bound to its JSON key through
 * SerializedName. It implements IMServiceProvider.OrderInfo so the order can feed the IM service.
 * Most getters return a field directly. The driver id, driver phone and IM app credentials come
 * from app-wide singletons rather than the order, and the IM secret key is gated on the im_control
 * block.
 */
package com.peltelin.driver.order_serving.tripend.pojo;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.UserInfoManager;
import com.google.gson.annotations.SerializedName;
import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.serving.model.PassengerTagInfo;
import com.peltelin.driver.order_serving.serving.model.TagInfo;

import java.util.ArrayList;

/**
 * Gson fills fields by their SerializedName keys; when reading, the order id accepts order_id or
 * the alternate key oid.
 */
public class TripEndOrder implements IMServiceProvider.OrderInfo {
    //订单id
    @SerializedName(alternate = {"oid"}, value = "order_id")
    public String oid;

    /**
     * The special_price_tag key maps to FeeTips, not FeeTag; fee_tag is the key that maps to
     * FeeTag.
     */
    @SerializedName("special_price_tag")
    public FeeTips feeTips;
    @SerializedName("fee_tag")
    public FeeTag feeTag;

    @SerializedName("tag_info")
    public TagInfo tag_info;

    //分单id
    @SerializedName("serial_order_id")
    public String serialOid;
    @SerializedName("area")
    public String area;
    @SerializedName("control_title")
    public String controlTitle;
    //乘客头像
    @SerializedName("passenger_headpic")
    public String mPsgHeadUrl;
    @SerializedName("passenger_nickname")
    public String nickname;
    /**
     * TripEndFormatter.resolveActionType treats status 7, 11 or 12 as canceled; TripEndStateHelper
     * reports -1 when no order is set.
     */
    @SerializedName("order_status")
    public int status;

    //乘客标签
    @SerializedName("small_tag_info")
    public ArrayList<PassengerTagInfo> tagEntities;

    @SerializedName("im_key")
    public String imSecretKey;

    //乘客im的id
    @SerializedName("im_passenger_id")
    public long im_passenger_id;

    @SerializedName("strive_car_level")
    public String strive_car_level;

    //乘客pasid
    @SerializedName("passenger_id")
    public long passenger_id;

    //控制是否可发起im
    @SerializedName("im_control")
    public NOrderInfo.TripEndContactBtnControlInfo imControlInfo;

    /**
     * When non-empty, TripEndFormatter.getTitle shows this instead of the per-action default
     * title.
     */
    @SerializedName("page_title")
    public String pageTitle;

    @SerializedName("dest_remind")
    public String destRemind;
    @SerializedName("sub_text")
    public String subText;
    @SerializedName("sub_icon")
    public String subIcon;

    @SerializedName("im_driver_head_url")
    public String imDriverAvatarUrl;
    @SerializedName("play_txt")
    public String playTxt;
    @SerializedName("sid")
    public int mSid = 0;

    /**
     * The amount arrives as a string and is kept unparsed.
     */
    @SerializedName("total_fee")
    public String totalFee;
    @SerializedName("currency")
    public String currency;
    @SerializedName("currency_symbol")
    public String currencySymbol;

    /**
     * 由请求得到的支付状态
     * isPay 0 待支付 ，1已支付
     */
    @SerializedName("pay_status")
    public int isPay;
    /**
     * 由请求得到的支付方式文案
     */
    @SerializedName("pay_status_txt")
    public String payTypeTxt;

    //出发地
    @SerializedName ("from")
    public String startPOIName;
    //目的地
    @SerializedName("to")
    public String endPOIName;
    @SerializedName("business_id")
    public int business_id;

    /**
     * TripEndStateHelper reads only its face part, checking both this field and face for null.
     */
    @SerializedName("soter_detail")
    public SoterDetail soterDetail;

    @SerializedName("im_product_id")
    public int mImProductId;

    @Override
    public String getOrderId() {
        return oid;
    }

    @Override
    public int getOrderStatus() {
        return status;
    }

    @Override
    public int getImProductId() {
        return mImProductId;
    }

    @Override
    public String getStriveCarLevel() {
        return strive_car_level;
    }

    @Override
    public long getDriverUid() {
        // Comes from the logged-in user, not from the order JSON.
        return UserInfoManager.getInstance().getUserId();
    }

    @Override
    public String getDriverPhone() {
        return LoginManager.getInstance().getPhone();
    }

    @Override
    public String getImDriverAvatarUrl() {
        return imDriverAvatarUrl;
    }

    @Override
    public long getImPassengerId() {
        return im_passenger_id;
    }

    @Override
    public String getPassengerName() {
        return nickname;
    }

    @Override
    public String getPassengerAvatarUrl() {
        return mPsgHeadUrl;
    }

    @Override
    public String getImSecretKey() {
        // Null when im_control is missing or not visible, so the key is withheld even if im_key
        // was sent; with im_control visible, im_key is returned as is.
        if (null == imControlInfo || !imControlInfo.isVisible()) {
            return null;
        }
        return imSecretKey;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public String getImAppId() {
        // The IM app id and key are the app's config values, identical for every order.
        return AppConfigProvider.getInstance().getImAppId();
    }

    @Override
    public String getImAppKey() {
        return AppConfigProvider.getInstance().getImAppKey();
    }

    @Override
    public int getImBizType() {
        // Fixed at 0 for every order.
        return 0;
    }

    @Override
    public int getTextBackground() {
        return R.drawable.im_text_bg;
    }

    /**
     * Icon, text and status text from the fee_tag block.
     */
    public static class FeeTag {
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("status_text")
        public String statusText;
    }

    public static class FeeTips {
        @SerializedName("icon")
        public String feeTipsIcon;
        @SerializedName("text")
        public String feeTipsText;
    }

}
