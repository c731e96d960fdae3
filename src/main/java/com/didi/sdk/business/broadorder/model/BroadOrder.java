/*
 * Holds one broadcast order and answers the BroadOrderBase questions about it. Its fields arrive
 * either from parse, which reads a pushed JSONObject key by key, or by deserialisation through the
 * SerializedName keys, as in the pull and card replies. parse reads only some of those keys, so
 * card fields such as title_bg, key_point_info and mark_info come only by the second route. The
 * is* methods turn the server's 0/1 ints into booleans by comparing them with 1. The interface
 * methods with no backing field return fixed values. The filtered flag is transient, so
 * serialisation leaves it out and a restored order reads false.
 */
package com.didi.sdk.business.broadorder.model;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A broadcast order as the dispatch push announces it and the pull request fills it in: its id and
 * push token, what is said to the driver, how it is broadcast and how long it waits. The push's
 * JSON and the server's reply use the same keys.
 */
public class BroadOrder implements BroadOrderBase, Serializable {

    /** Pull type of an order that was grabbed for the driver at once (a top-speed order). */
    public static final int PULL_TYPE_TOP_SPEED = 4;

    @SerializedName("oid")
    public String mOid;
    @SerializedName("push_token")
    public String mPushToken;
    @SerializedName("play_txt")
    public String mPlayTxt;
    @SerializedName("extra_info")
    public String mExtraInfo;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("pull_type")
    public int mPullType;
    @SerializedName("order_type")
    public int mOrderType;
    @SerializedName("broadcast_type")
    public int mBroadcastType;
    @SerializedName("history_num")
    public int mHistoryNum;
    /**
     * Defaults to 1, so an order with no is_speak key is spoken; parse applies the same default.
     */
    @SerializedName("is_speak")
    public int mSpeak = 1;
    @SerializedName("force_play")
    public int mForcePlay;
    @SerializedName("is_serial")
    public int mSerial;
    /**
     * Defaults to 1 like is_speak, so a missing key reads as a realtime order.
     */
    @SerializedName("is_realtime")
    public int mRealtime = 1;
    @SerializedName("serving_required")
    public int mServingRequired;
    /** Seconds the order waits for the driver's grab; 0: no limit. */
    @SerializedName("t_wait")
    public int mTWait;
    @SerializedName("end_off_scene")
    public int mEndOffScene;
    @SerializedName("intercept_page_info")
    public DialogServiceProvider.DialogInfo mInterceptPageInfo;
    /**
     * Wall-clock millis that parse sets when it reads the order; isExpired measures the wait from
     * it.
     */
    public long receiveTime;
    public boolean isRecoveryFromCache;
    public boolean isFromHhOrderSelector;

    /**
     * The order of a pushed JSON message, or null when it names no order.
     */
    public static BroadOrder parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The order may sit under a data object or directly at the top level; both shapes are
        // read.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        String oid = data.optString("oid", null);
        // A missing or empty oid means the message names no order, so parse returns null rather
        // than an order without an id.
        if (oid == null || oid.isEmpty()) {
            return null;
        }
        BroadOrder order = new BroadOrder();
        order.mOid = oid;
        // Strings default to empty and ints to 0, except is_speak and is_realtime, which default
        // to 1.
        order.mPushToken = data.optString("push_token", "");
        order.mPlayTxt = data.optString("play_txt", "");
        order.mExtraInfo = data.optString("extra_info", "");
        order.mTitle = data.optString("title", "");
        order.mPullType = data.optInt("pull_type");
        order.mOrderType = data.optInt("order_type");
        order.mBroadcastType = data.optInt("broadcast_type");
        order.mHistoryNum = data.optInt("history_num");
        order.mSpeak = data.optInt("is_speak", 1);
        order.mForcePlay = data.optInt("force_play");
        order.mSerial = data.optInt("is_serial");
        order.mRealtime = data.optInt("is_realtime", 1);
        order.mServingRequired = data.optInt("serving_required");
        order.mTWait = data.optInt("t_wait");
        order.mEndOffScene = data.optInt("end_off_scene");
        // mFrom, mTWaitDesc, mFromName and mToName are declared further down but are filled here
        // like the rest.
        order.mFrom = data.optString("from", "");
        order.mTWaitDesc = data.optString("t_wait_desc", "");
        order.mFromName = data.optString("from_name", "");
        order.mToName = data.optString("to_name", "");
        // Set at parse time rather than taken from the push, so the wait starts when this device
        // read the message.
        order.receiveTime = System.currentTimeMillis();
        return order;
    }

    public String getOid() {
        return mOid;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public int getBroadcastType() {
        return mBroadcastType;
    }

    public int getHistoryNum() {
        return mHistoryNum;
    }

    public int getOrderType() {
        return mOrderType;
    }

    public boolean isRealtime() {
        // Any value other than 1 reads as not realtime.
        return mRealtime == 1;
    }

    public boolean isTopSpeed() {
        // Only pull type 4 counts as top speed.
        return mPullType == PULL_TYPE_TOP_SPEED;
    }

    public boolean needSpeak() {
        return mSpeak == 1;
    }

    public boolean isForcePlay() {
        return mForcePlay == 1;
    }

    public boolean isSerialOrder() {
        return mSerial == 1;
    }

    public boolean isServingRequired() {
        return mServingRequired == 1;
    }

    /**
     * Whether the order's wait has run out since it was received.
     */
    public boolean isExpired() {
        // A wait of 0 never expires. For example, with mTWait 30 and receiveTime T, the order is
        // expired once now minus T exceeds 30000 ms; the 1000L makes the product a long.
        return mTWait > 0 && System.currentTimeMillis() - receiveTime > mTWait * 1000L;
    }

    @Override
    public String getOrderId() {
        return mOid;
    }

    @Override
    public String getOrderTitle() {
        return mTitle;
    }

    /**
     * These return 0, false or null: this order carries no car pool, route or pay type, addresses
     * or service level.
     */
    @Override
    public int getCarPoolType() {
        return 0;
    }

    @Override
    public int getRouteType() {
        return 0;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public boolean isRoundTrip() {
        return false;
    }

    @Override
    public boolean isPriority() {
        // Priority is the force_play flag.
        return isForcePlay();
    }

    @Override
    public String getDepartureName() {
        return null;
    }

    @Override
    public boolean isNeedAirport() {
        return false;
    }

    @Override
    public boolean isRental() {
        return false;
    }

    @Override
    public int getServiceLevel() {
        return 0;
    }

    @Override
    public boolean isExpress() {
        return false;
    }

    @Override
    public boolean isInstant() {
        // isInstant and isScheduled are always opposite, since both read is_realtime.
        return isRealtime();
    }

    @Override
    public boolean isScheduled() {
        return !isRealtime();
    }

    @Override
    public boolean isShuttle() {
        return false;
    }

    @Override
    public int getOrderCategory() {
        // The category is the server's order_type.
        return mOrderType;
    }

    @Override
    public MapServiceProvider.Poi getStartPoi() {
        return null;
    }

    @Override
    public MapServiceProvider.Poi getEndPoi() {
        return null;
    }

    @Override
    public String toString() {
        // Prints only the oid, pull type and order type.
        return "BroadOrder{oid=" + mOid + ", pullType=" + mPullType + ", orderType=" + mOrderType + "}";
    }

    /** Whether the driver grabs it from a DMC message (sent with the order hall's grab). */
    public boolean isGrabFromDmcMsg;

    /**
     * Where the order comes from, the format of the spoken grab outcome ("%s" takes the outcome).
     */
    @SerializedName("from")
    public String mFrom;

    /**
     * The text shown after the countdown's seconds; empty shows the seconds alone.
     */
    @SerializedName("t_wait_desc")
    public String mTWaitDesc;

    /**
     * The pick-up and the destination as the order card shows them.
     */
    @SerializedName("from_name")
    public String mFromName;
    @SerializedName("to_name")
    public String mToName;

    /**
     * A placeholder order: its page closes at once. No pushed order is one.
     */
    public boolean isStubOrder;

    /**
     * Whether the broadcast filters kept this order from the driver (set when it is received).
     */
    public transient boolean filtered;

    @Override
    public boolean isFiltered() {
        return filtered;
    }

    /** The card's title background (an image URL; none: the app's colour). */
    @SerializedName("title_bg")
    public String mTitleBg;
    /** The card's key points, one row each. */
    @SerializedName("key_point_info")
    public ArrayList<BroadOrderKeyPointInfo> mKeyPointInfo;
    /** The card's corner badge (free of commission). */
    @SerializedName("tag_info")
    public TagInfo tagInfo;
    /**
     * Tag entities as the server sends them, each read as a BroadOrderTagInfo.
     */
    @SerializedName("tag_entities")
    public ArrayList<BroadOrderTagInfo> tagEntities;

    /** The serial order card's price line, its long-distance reward (text and icon URL), and what is said on its confirmation. */
    @SerializedName("price_info")
    public String mPriceInfo;
    @SerializedName("long_mile_content")
    public String mLongMileContent;
    @SerializedName("long_mile_icon")
    public String mLongMileIcon;
    @SerializedName("confirm_play_txt")
    public String mConfirmPlayTxt;

    /**
     * Holds the corner badge's icon URL.
     */
    public static class TagInfo implements Serializable {
        @SerializedName("tag_icon_url")
        public String tagIconUrl;
    }

    /** How the order is dispatched (the hall's grab dialog shows the steps of its type). */
    @SerializedName("dispatch_type")
    public int dispatchType;
    /** The order hall card's header mark: its picture, colours and tip. */
    @SerializedName("mark_info")
    public BroadOrderMarkInfo markInfo;
}
