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
    }

    public static class ControlTime {

        public long value;
    }
}
