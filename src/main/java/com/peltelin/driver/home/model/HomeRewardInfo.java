/*
 * Maps the rewards reply's JSON onto nested classes with Gson, which fills each field from its
 * SerializedName key. Data holds each area exactly as parsed. isHidden is only carried in these
 * classes; no code here reads it. Heads, native cards and web cards are list items that each
 * return their own view type, while banners are banner view items instead.
 */
package com.peltelin.driver.home.model;

import com.didi.sdk.business.view.banner.HhBannerView;
import com.google.gson.annotations.SerializedName;
import com.peltelin.driver.home.component.mainview.HomeListAdapter;

import java.util.List;
import java.util.Map;

/**
 * The server's reply about the driver's rewards: the reward area's head and cards, the banners,
 * the new-driver activity and the web card areas. The server may mark any entry hidden.
 */
public class HomeRewardInfo extends HomeResponse<HomeRewardInfo.Data> {

    public static class Data {

        public Head head;

        @SerializedName("card_groups")
        public List<CardGroup> cardGroups;

        public List<HomeRewardData.RewardItem> banners;

        @SerializedName("new_driver_activity")
        public H5CardGroup newDriverActivity;

        @SerializedName("reward_cards")
        public List<WebCard> rewardCards;

        @SerializedName("h5_card_area")
        public List<H5CardGroup> h5CardArea;

        /**
         * The head of a card area: its title and the page its "more" link opens.
         */
        public static class Head implements HomeListAdapter.ItemData {

            public String title;

            @SerializedName("jump_url")
            public String jumpUrl;

            /**
             * The head itself, or an untitled one when the server gave none.
             */
            public static Head get(Head head) {
                // A new Head has a null title and a null jump address.
                return head != null ? head : new Head();
            }

            @Override
            public Object getSelf() {
                return this;
            }

            @Override
            public int getViewType() {
                // 4 marks a card area's head row.
                return 4;
            }
        }

        /**
         * One native reward card.
         */
        public static class CardGroup implements HomeListAdapter.ItemData {

            public String title;

            public String content;

            @SerializedName("jump_url")
            public String jumpUrl;

            @SerializedName("is_hidden")
            public boolean isHidden;

            @Override
            public Object getSelf() {
                return this;
            }

            @Override
            public int getViewType() {
                // 7 marks a native reward card row.
                return 7;
            }
        }

        /**
         * One card shown as a web page; receiveTime is when it came (elapsed realtime).
         */
        public static class WebCard implements HomeListAdapter.ItemData {

            public String url;

            public int height;

            @SerializedName("is_hidden")
            public boolean isHidden;

            /**
             * Being transient, Gson neither reads nor writes it, so it stays 0 until the receiving
             * code sets it.
             */
            public transient long receiveTime;

            @Override
            public Object getSelf() {
                return this;
            }

            @Override
            public int getViewType() {
                // 8 marks a web card row.
                return 8;
            }
        }

        /**
         * A web card area: its head and its cards.
         */
        public static class H5CardGroup {

            public Head header;

            public List<WebCard> cards;

            /**
             * Gives the area an untitled head when the server gave none.
             */
            public void normalize() {
                // After this, header is never null, but cards may still be.
                header = Head.get(header);
            }
        }
    }

    /**
     * Only a container for RewardItem, with no fields of its own.
     */
    public static class HomeRewardData {

        /**
         * One banner of the reward area.
         */
        public static class RewardItem implements HhBannerView.BannerItemData {

            @SerializedName("img_url")
            public String imgUrl;

            @SerializedName("jump_url")
            public String jumpUrl;

            @SerializedName("is_hidden")
            public boolean isHidden;

            /** How the jump address opens: "h5" a web page, "applets" a mini program. */
            @SerializedName("jump_url_type")
            public String jumpUrlType;

            /** What the item's show and tap events carry. */
            @SerializedName("log_data")
            public Map<String, Object> logData;

            @Override
            public String getImageUrl() {
                // The banner view reads the picture through this.
                return imgUrl;
            }
        }
    }
}
