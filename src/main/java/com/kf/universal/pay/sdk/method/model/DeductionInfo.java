/*
 * Gson model of one deduction entry, mapping snake_case JSON keys onto fields and implementing
 * Serializable so it can travel as a Java-serialized object. The amounts deduction and
 * deductionLeft arrive as strings, while cost is a long.
 */
package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeductionInfo implements Serializable {

    public static final int DEDUCTION_TYPE_1 = 1;
    public static final int DEDUCTION_TYPE_2 = 2;
    public static final int DEDUCTION_TYPE_3 = 3;
    public static final int DEDUCTION_TYPE_5 = 5;
    public static final int DEDUCTION_TYPE_6 = 6;
    public static final int DEDUCTION_TYPE_8 = 8;

    @SerializedName("type")
    public int type;

    @SerializedName("deduction")
    public String deduction;

    @SerializedName("deduction_left")
    public String deductionLeft;

    @SerializedName("cost")
    public long cost;

    @SerializedName("url")
    public String url;

    /**
     * Has no SerializedName, so Gson reads it from the key deduction_id exactly as the field is
     * named.
     */
    public String deduction_id;

    @SerializedName("coupon_id")
    public String couponId;

    @SerializedName("brand_coupon_id")
    public String brandCouponId;

    /**
     * Numeric, unlike the string coupon ids above it.
     */
    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("name")
    public String name;

    @SerializedName("tag")
    public String tag;

    @SerializedName("tag_icon")
    public String tag_icon;

    @SerializedName("status")
    public int status;

    @SerializedName("show_cancel_btn")
    public int showCancelBtn;

    @SerializedName("display_key")
    public DeductionDisplayKey displayKey;

    /**
     * Also unannotated, so Gson maps it to the JSON key info.
     */
    public String info;
}
