/*
 * Gson-mapped popup banner: a single BannerInfo under data, with display text, image, link,
 * tracking URL lists and an H5 display ratio.
 */
package com.peltelin.driver.splash.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerResponse extends BaseNetResponse {
    /**
     * Also the element type of AdResponse.Data.homeBanner. Several Java names differ from their
     * JSON keys; for example, pic_url reads image and to_page_link reads link.
     */
    public static class BannerInfo {
        @SerializedName(value = "activity_id")
        public String id;
        @SerializedName(value = "type")
        public String type;
        @SerializedName(value = "image")
        public String pic_url;
        @SerializedName(value = "link")
        public String to_page_link;

        @SerializedName(value = "title")
        public String title;
        @SerializedName(value = "content")
        public String content;
        @SerializedName(value = "imp_tracks")
        public ArrayList<String> impTracks;
        @SerializedName(value = "click_tracks")
        public ArrayList<String> clickTracks;
        @SerializedName(value = "close_tracks")
        public ArrayList<String> closeTracks;
        @SerializedName(value = "log_data")
        public HashMap<String, Object> logData;
        /**
         * This is a primitive, so it is 0 rather than null when the key is missing.
         */
        @SerializedName(value = "h5_display_ratio")
        public float h5DisplayRatio;
        @SerializedName(value = "popup_h5")
        public String displayH5Url;
    }

    @SerializedName(value = "data")
    public BannerInfo mData;

}
