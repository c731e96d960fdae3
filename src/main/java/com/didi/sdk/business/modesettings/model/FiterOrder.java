/*
 * Gson maps the server's nested JSON onto these classes. settingItems holds the switch list and
 * the traffic-control block, whose item data gives, per city, a start and end time, a title, a
 * link and the rules for choosing.
 */
package com.didi.sdk.business.modesettings.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The order filter settings: switches and the traffic-control date ranges per city.
 */
public class FiterOrder {

    @SerializedName("setting_items")
    public FiterItems settingItems;

    public static class FiterItems {

        @SerializedName("button_list")
        public ArrayList<Switch> buttonList;

        @SerializedName("traffic_control")
        public TrafficControl trafficControl;
    }

    /**
     * A wrapper whose only content is the item_data list.
     */
    public static class TrafficControl {

        @SerializedName("item_data")
        public ArrayList<TrafficControlItemData> itemData;
    }

    public static class TrafficControlItemData {

        @SerializedName("city_id")
        public int cityId;

        @SerializedName("control_stime")
        public ControlTime controlStime;

        @SerializedName("control_etime")
        public ControlTime controlEtime;

        public String title;

        @SerializedName("item_remind_url")
        public String itemRemindUrl;

        @SerializedName("choose_date_info")
        public ChooseDateInfo chooseDateInfo;
    }

    /**
     * The days a range may be chosen in (epoch seconds, first and last), how many days a range
     * may hold, and the dialog that confirms or refuses a range.
     */
    public static class ChooseDateInfo {

        @SerializedName("can_choose_date")
        public long[] canChooseDate;

        @SerializedName("control_num")
        public int controlNum;

        @SerializedName("box_info")
        public BoxInfo boxInfo;
    }

    /**
     * Field initializers run because Gson uses this class's default constructor, so enable stays 1
     * when the JSON omits it; isUpdate is transient, so Gson neither reads nor writes it.
     */
    public static class ControlTime {

        public long value;

        public String title;

        @SerializedName("default_title")
        public String defaultTitle;

        /** 0: the day can no longer be chosen. */
        public int enable = 1;

        /** Chosen on this page (not sent). */
        public transient boolean isUpdate;
    }
}
