/*
 * Nests the real-time settings as the JSON does: grabMode is a choice setting, switches are keyed
 * switches, and realDest leads through the box data to the address and the direct-choice list.
 */
package com.didi.sdk.business.modesettings.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The real-time order settings: grab mode, switches and the destination.
 */
public class RealItems {

    @SerializedName("grab_mode")
    public Item grabMode;

    public ArrayList<Switch> switches;

    @SerializedName("real_dest")
    public RealDest realDest;

    public static class RealDest {

        @SerializedName("dest_set_box_data")
        public DestSetBoxData destSetBoxData;
    }

    public static class DestSetBoxData {

        @SerializedName("addr_info")
        public AddrInfo addrInfo;

        @SerializedName("is_direct")
        public ArrayList<IsDirect> isDirect;
    }

    public static class AddrInfo {

        public Address value;
    }

    public static class Address {

        @SerializedName("dest_name")
        public String destName;

        @SerializedName("dest_address")
        public String destAddress;

        /**
         * Coordinates arrive as strings, so callers parse them before use.
         */
        @SerializedName("dest_lat")
        public String destLat;

        @SerializedName("dest_lng")
        public String destLng;
    }

    public static class IsDirect {

        /**
         * An int flag marking the chosen entry of the isDirect list.
         */
        public int selected;

        public String title;

        public String desc;

        public int value;
    }
}
