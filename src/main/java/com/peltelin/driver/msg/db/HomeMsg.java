/*
 * A message as Gson parses it and as Room stores it, one row per msg_id in broadcastcard; the same
 * object is also a home list item. Times are in seconds since the epoch, the unit of the now()
 * that HomeMsgDb passes to its queries. normalize first has initialize fill the push time, then
 * derives the owner and the disappear time from it. The small helpers interpret the int flags, and
 * toDeleted returns a copy whose display ends now.
 */
package com.peltelin.driver.msg.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.tools.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.peltelin.driver.home.component.mainview.HomeListAdapter;

/**
 * 首页/消息盒子消息：推送或服务端下发的一条消息，按 msg_id 存于本地 broadcastcard 表
 */
@Entity(tableName = "broadcastcard", indices = {@Index("msg_type"), @Index("msg_sub_type"),
        @Index("pushTime"), @Index("disappear_time"), @Index("uid")})
public class HomeMsg implements HomeListAdapter.ItemData {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "msg_id")
    @SerializedName("msg_id")
    public String mMsgId = "";

    @ColumnInfo(name = "uid")
    @SerializedName("uid")
    public String mUid;

    // 1 means read; see isRead and markRead.
    @ColumnInfo(name = "read")
    @SerializedName("read")
    public int mRead;

    @ColumnInfo(name = "scene_type")
    @SerializedName("scene_type")
    public int mSceneType;

    @ColumnInfo(name = "title")
    @SerializedName("title")
    public String mTitle;

    @ColumnInfo(name = "sub_title")
    @SerializedName("sub_title")
    public String mSubTitle;

    @ColumnInfo(name = "tts_text")
    @SerializedName("tts_text")
    public String mTtsText;

    // Seconds since the epoch. 0 or less means none was given, and normalize then derives it
    // unless the type is 0.
    @ColumnInfo(name = "disappear_time")
    @SerializedName("disappear_time")
    public long mDisappearTime;

    @ColumnInfo(name = "text")
    @SerializedName("text")
    public String mText;

    @ColumnInfo(name = "sub_text")
    @SerializedName("sub_text")
    public String mSubText;

    // 0 is a home card and 1 a block message. Type 0 is also left without a derived disappear time
    // in normalize.
    @ColumnInfo(name = "msg_type")
    @SerializedName("msg_type")
    public int mMsgType;

    @ColumnInfo(name = "msg_sub_type")
    @SerializedName("msg_sub_type")
    public int mMsgSubType;

    @ColumnInfo(name = "left_pic_url")
    @SerializedName("left_pic_url")
    public String mLeftPicUrl;

    // 0 means the driver may not delete the message (isPersistent).
    @ColumnInfo(name = "could_cancel")
    @SerializedName("could_cancel")
    public int mCouldCancel;

    @ColumnInfo(name = "mShowInMsgList")
    @SerializedName("mShowInMsgList")
    public int mShowInMsgList;

    @ColumnInfo(name = "source")
    @SerializedName("source")
    public String mSource;

    @ColumnInfo(name = "posType")
    @SerializedName("posType")
    public int mPosType;

    @ColumnInfo(name = "showType")
    @SerializedName("showType")
    public int mShowType;

    @ColumnInfo(name = "pushTime")
    @SerializedName("pushTime")
    public long mPushTimeInSeconds;

    // Seconds the message stays shown after its push time; 0 or less falls back to
    // DEFAULT_SHOW_SECONDS.
    @ColumnInfo(name = "expireTime")
    @SerializedName("expireTime")
    public int mExpireTime;

    @ColumnInfo(name = "voiceUrl")
    @SerializedName("voiceUrl")
    public String mVoiceUrl;

    @ColumnInfo(name = "portalType")
    @SerializedName("portalType")
    public int mPortalType;

    @ColumnInfo(name = "portalUrl")
    @SerializedName("portalUrl")
    public String mPortalUrl;

    @ColumnInfo(name = "urgent")
    @SerializedName("urgent")
    public int mUrgent;

    @ColumnInfo(name = "picUrl")
    @SerializedName("picUrl")
    public String mPicUrl;

    @ColumnInfo(name = "redirect_type")
    @SerializedName("redirect_type")
    public int mRedirectType;

    // 1 means the message is announced on arrival (isSilent).
    @ColumnInfo(name = "announceType")
    @SerializedName("announceType")
    public int mAnnounceType;

    @ColumnInfo(name = "bc_type")
    @SerializedName("bc_type")
    public int mBcType;

    @ColumnInfo(name = "h5_text")
    @SerializedName("h5_text")
    public String mH5Text;

    @ColumnInfo(name = "needPublicParams")
    @SerializedName("needPublicParams")
    public int mNeedPublicParams;

    @ColumnInfo(name = "needShow")
    @SerializedName("needShow")
    public int mNeedShow;

    @ColumnInfo(name = "extendValue")
    @SerializedName("extendValue")
    public String mExtendValue;

    @ColumnInfo(name = "oid")
    @SerializedName("oid")
    public String mOid;

    @ColumnInfo(name = "statistics_content")
    @SerializedName("statistics_content")
    public String mStatisticsContent;

    // Embedded without a prefix, so its columns tag_color, tag_text and pic_url sit beside the
    // entity's own columns and must not share their names.
    @Embedded
    @SerializedName("tag")
    public Tag mTag;

    // The prefix turns the button's columns into button_type, button_text and button_url. Without
    // it, the button's text column would clash with the message's own text column.
    @Embedded(prefix = "button_")
    @SerializedName("button")
    public ActionButton mActionButton;

    // Stored as bottom_type, bottom_text and bottom_url.
    @Embedded(prefix = "bottom_")
    @SerializedName("bottom")
    public BottomButton mBottom;

    // Embedded without a prefix as disappear_msg_id and disappear_type, separate from
    // disappear_time.
    @Embedded
    @SerializedName("disappear_strategy")
    public DisappearStrategy mDisappearStrategy;

    /** 未带展示时长的消息（首页卡片除外）的展示时长（秒） */
    private static final long DEFAULT_SHOW_SECONDS = 7 * 24 * 3600L;

    /**
     * 推送消息入库前的规整：补推送时间、所属司机，以及展示截止时间（推送时间 + 有效期）
     */
    public void normalize() {
        // Runs first, so the disappear time below is built on a real push time rather than 0.
        initialize();
        if (StringUtils.isEmpty(mUid)) {
            // The same user id that HomeMsgDb's queries filter on.
            mUid = ContextProviderService.getInstance().getUserInfo();
        }
        // Example: pushed at 1000 with expireTime 0 gives 1000 + 604800 = 605800, and with
        // expireTime 3600 it gives 4600. Type-0 messages and messages that already carry a
        // disappear time are left as they are.
        if (mDisappearTime <= 0 && mMsgType != 0) {
            mDisappearTime = mPushTimeInSeconds + (mExpireTime > 0 ? mExpireTime : DEFAULT_SHOW_SECONDS);
        }
    }

    public boolean isRead() {
        return mRead == 1;
    }

    public void markRead() {
        mRead = 1;
    }

    public boolean hasVoice() {
        return !StringUtils.isEmpty(mVoiceUrl);
    }

    public boolean isSpeakable() {
        // True when there is a voice address, a TTS text or plain text to read out.
        return hasVoice() || !StringUtils.isEmpty(mTtsText) || !StringUtils.isEmpty(mText);
    }

    /** 仅 announceType 为 1 的消息到达时播报 */
    public boolean isSilent() {
        return mAnnounceType != 1;
    }

    /** 仅在听单（出车）场景下展示/播报 */
    public boolean isOnlineOnly() {
        return mSceneType == 1;
    }

    /** 拦截消息（类型 1） */
    public boolean isBlockMsg() {
        return mMsgType == 1;
    }

    /** 司机不可删除的消息 */
    public boolean isPersistent() {
        return mCouldCancel == 0;
    }

    /**
     * 逻辑删除：展示截止时间置为此刻的副本
     */
    public HomeMsg toDeleted() {
        Gson gson = new Gson();
        // A JSON round trip gives a deep copy, embedded objects included, so the original is not
        // changed. The transient msgTabType is not carried over and is 0 in the copy.
        HomeMsg deleted = gson.fromJson(gson.toJson(this), getClass());
        // Now in seconds, the unit that mDisappearTime uses everywhere else.
        deleted.mDisappearTime = System.currentTimeMillis() / 1000;
        return deleted;
    }

    /**
     * 服务端消息初始化：未带推送时间的消息以收到的时刻为推送时间
     */
    public void initialize() {
        if (mPushTimeInSeconds <= 0) {
            // Seconds, the same unit as the disappear time.
            mPushTimeInSeconds = System.currentTimeMillis() / 1000;
        }
    }

    public static class Tag {
        @ColumnInfo(name = "tag_color")
        @SerializedName("color")
        public String mColor;

        @ColumnInfo(name = "tag_text")
        @SerializedName("text")
        public String mText;

        @ColumnInfo(name = "pic_url")
        @SerializedName("pic_url")
        public String mPicUrl;
    }

    public static class ActionButton {
        @ColumnInfo(name = "type")
        @SerializedName("type")
        public int mType;

        @ColumnInfo(name = "text")
        @SerializedName("text")
        public String mText;

        @ColumnInfo(name = "url")
        @SerializedName("url")
        public String mUrl;
    }

    /**
     * The card's bottom button: the same fields as the action button, under its own column prefix.
     */
    public static class BottomButton extends ActionButton {
    }

    /**
     * 扩展数据中的订单跳转：订单号与跳转类型
     */
    public static class OrderExtend {
        @SerializedName("oid")
        public String orderId;

        @SerializedName("type")
        public int jumpType;

        public boolean isValid() {
            // Valid only with an order id; the jump type is not checked.
            return !StringUtils.isEmpty(orderId);
        }
    }

    public static class DisappearStrategy {
        @ColumnInfo(name = "disappear_msg_id")
        @SerializedName("disappear_msg_id")
        public String mDisappearMsgId;

        @ColumnInfo(name = "disappear_type")
        @SerializedName("disappear_type")
        public int mDisappearType;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    /**
     * The home card it shows as: 5 with a picture, 6 a notice of an order (it names the order),
     * else 3, the plain card.
     */
    @Override
    public int getViewType() {
        // The picture wins: a message with both a left picture and an order id shows as 5.
        if (!StringUtils.isEmpty(mLeftPicUrl)) {
            return 5;
        }
        return StringUtils.isEmpty(mOid) ? 3 : 6;
    }

    /** The message box tab (request id) the message was listed under; not stored. */
    public transient int msgTabType;
}
