/*
 * Gson model of the hot-map reply: errno and errmsg from BaseNetResponse, and data with the
 * dispatch centre and the banner. The SerializedName keys map the server's snake_case names onto
 * the fields; fields without one are read under their own names. A key the reply lacks leaves its
 * object field null and its number 0, so a dispCenter without lat and lng sits at 0, 0.
 */
package com.didi.sdk.foundation.map.hotmap.mode;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's reply to the hot-map request: the recommended dispatch centre and the banner above
 * the map.
 */
public class XHotMapInfoResponse extends BaseNetResponse {

    /**
     * Null when the reply has no data; HotMapController then reports the reply as empty instead of
     * loaded.
     */
    public XHotMapInfo data;

    public static class XHotMapInfo {

        @SerializedName("disp_center")
        public DispCenter dispCenter;

        @SerializedName("top_banner")
        public TopBanner topBanner;

        /**
         * The hot zone the driver is sent to; type 1 is a usable one, any other type carries the
         * reason it is not in name and ext_title.
         */
        public static class DispCenter {
            public int type;
            public String name;
            public double lat;
            public double lng;
            @SerializedName("dist_desc")
            public String distDesc;
            @SerializedName("eta_desc")
            public String etaDesc;
            @SerializedName("ext_title")
            public String extTile;
            @SerializedName("rec_type")
            public String recType;
            public List<Label> labels;
            @SerializedName("ext_infos")
            public List<ExtInfo> extInfos;
        }

        public static class Label {
            public String desc;
            public String icon;
            @SerializedName("color_start")
            public String colorStart;
            @SerializedName("color_end")
            public String colorEnd;
        }

        /**
         * num is text, as the server sends it, not a number.
         */
        public static class ExtInfo {
            public String desc;
            public String num;
        }

        public static class TopBanner {
            public String title;
            public String icon;
            @SerializedName("background_color")
            public String backgroundColor;
            @SerializedName("background_color_end")
            public String backgroundColorEnd;
        }
    }
}
