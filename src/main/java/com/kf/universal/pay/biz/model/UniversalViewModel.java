/*
 * Holds the display data of a pay page as public fields, with nested holder types for fee lines,
 * jump tabs, the pay mode, a protocol link and fee messages. Static helpers build the channel
 * list: createPayItems turns verified channel beans into UniversalPayItemModel items with a
 * selection state, and filterPlatformChannels and filterThirdPayChannels split such a list using
 * UniversalPayChannelManager. JumpItem, PayModel, ProtocolModel and TotalFeeItem are inner, not
 * static, classes, so each instance needs an enclosing UniversalViewModel, while FeeMessage can be
 * created on its own.
 */
package com.kf.universal.pay.biz.model;

import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.pay.biz.manager.UniversalPayChannelManager;
import com.kf.universal.pay.onecar.model.FeeExplainInfo;
import com.kf.universal.pay.sdk.method.model.ActionType;
import com.kf.universal.pay.sdk.method.model.BillDetail.PrepayExplain;
import com.kf.universal.pay.sdk.method.model.GoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class UniversalViewModel implements Serializable {

    private static final String KEY_PREPAY_SUBTITLE_TEXT = "ex_prepay_subtitle_text";

    private static final String KEY_PREPAY_TITLE_TEXT = "ex_prepay_title_text";

    public static final int FLAG_CONFIRM_ARRIVAL = 1;

    public int scene;

    public String title;
    /**
     * title detail
     */
    public String titleDetail;
    public String totalFee;
    public String mPayFee;
    public String mDiscount;
    public String mPromoDescLeft;
    public String mPromoDescRight;
    public PayModel mPayModel;
    public ProtocolModel mProtocolModel;
    public List<TotalFeeItem> mTotalFeeList;
    public List<UniversalPayItemModel> paychannelsModel;
    public List<JumpItem> mJumplistModel;

    public long mShouldPayFee;

    public long mPromoFee;

    public boolean showConfirmArrivalStyle;

    public String iconUrl;

    public String subTitle;

    public ActionType[] actionTypes;

    public HashMap extra;

    public String prepayDeductText;

    public String prepayDeductUrl;

    public FeeExplainInfo feeExplainModel;

    public String priceExplain;

    /**
     * Returns a new list, never null: empty when items is null or empty, otherwise the items whose
     * id UniversalPayChannelManager reports as a platform channel, kept in input order; the input
     * list is left unchanged.
     */
    public static List<UniversalPayItemModel> filterPlatformChannels(List<UniversalPayItemModel> items){
        List<UniversalPayItemModel> result = new ArrayList<>();
        if (items == null || items.size() == 0){
            return result;
        }
        for (UniversalPayItemModel item : items){
            if (UniversalPayChannelManager.isPlatformPayChannel(item.id)){
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Same walk as filterPlatformChannels but keeps ids reported as third-party channels; each
     * item is tested on its own, so an id accepted by both checks would appear in both results.
     */
    public static List<UniversalPayItemModel> filterThirdPayChannels(List<UniversalPayItemModel> items){
        List<UniversalPayItemModel> result = new ArrayList<>();
        if (items == null || items.size() == 0){
            return result;
        }
        for (UniversalPayItemModel item : items){
            if (UniversalPayChannelManager.isThirdPayChannel(item.id)){
                result.add(item);
            }
        }
        return result;
    }

    public static class FeeMessage {
        public String iconUrl;

        public String text;

        public String title;

        public String subTitle;

        public String linkUrl;

        public String linkText;
    }

    public FeeMessage mPrePayFeeMessage;

    public FeeMessage mNeedFeeMessage;

    public PrepayExplain overPriceExplain;

    public String priceExplainUrl;

    public GoodsInfo mGoodsInfo;

    public class JumpItem {
        public int index;

        public String label;

        public String type;

        public boolean selected;

        public int position = -1;
    }

    public class PayModel {
        public static final int TYPE_PLATFORM = 0x1;

        public static final int TYPE_THIRD = 0x2;

        /**
         * Equals TYPE_PLATFORM | TYPE_THIRD (0x1 | 0x2 = 0x3), so a type can be tested bit by bit
         * for either channel kind.
         */
        public static final int TYPE_MIXED = 0x3;

        public int type;

        public String text;
    }

    public class ProtocolModel {
        public String title;

        public String url;

        public String content;
    }

    /**
     * Builds one UniversalPayItemModel per bean, copying channel id, icon and name, and returns an
     * empty list for null or empty input. Every bean whose channelID equals checkedChannelId gets
     * state 1, all others get 2; for beans with ids 7 and 9 and checkedChannelId 9 the states are
     * 2 and 1, and if no id matches every item gets 2.
     */
    public static List<UniversalPayItemModel> createPayItems(List<VerifyBean.ChannelBean> cb,int checkedChannelId) {
        List<UniversalPayItemModel> items = new ArrayList<>();
        UniversalPayItemModel itemModel;
        if (cb == null || cb.size() == 0){
            return items;
        }
        for (VerifyBean.ChannelBean bean : cb) {
            itemModel = new UniversalPayItemModel();
            itemModel.id              = bean.channelID;
            itemModel.iconURL         = bean.icon;
            itemModel.name            = bean.channelName;
            // Adding before setState is harmless: the list holds the same object, so the state set
            // next is visible through it.
            items.add(itemModel);
            // the checked channel gets state 1, every other channel state 2
            if (checkedChannelId == bean.channelID){
                itemModel.setState(1);
            } else {
                itemModel.setState(2);
            }
        }
        return items;
    }

    public static List<UniversalPayItemModel> getDefaultPayItems(){
        return null;
    }

    public class TotalFeeItem {

        public static final int TYPE_FREE     = 2008;
        public static final int TYPE_1        = 1;
        public static final int TYPE_2        = 2;
        public static final int TYPE_3        = 3;
        public static final int TYPE_106      = 106;
        public static final int TYPE_110      = 110;
        public static final int TYPE_119      = 119;
        public static final int TYPE_177      = 177;

        public static final int TYPE_4        = 4;

        public String tip;

        public String key;

        public String text;

        public String label;

        public long amount;

        public String desc;

        public String hint;

        public int code;

        public String options[];

        public String values[];

        public int count;

        /**
         * Defaults to 1; the no-argument constructor keeps this value and the two-argument
         * constructor passes 1 explicitly, so only the three-argument constructor can set another
         * level.
         */
        public int level = 1;

        public String payload;

        /**
         * 子文案
         */
        public String subText;

        public int position;

        public String detail;

        public int category;

        /**
         * key value
         *
         * @param key
         * @param text
         */
        public TotalFeeItem(String key, String text) {
            this(key, text, 1);
        }

        public TotalFeeItem(String key, String text, int level) {
            this.key = key;
            this.text = text;
            this.level = level;
        }

        public String name;
        public String icon;

        public TotalFeeItem() {

        }


    }
}
