/*
 * Parses the server's hot map reply with Gson and turns its interval into milliseconds. The
 * top-level data object comes from HomeResponse. getHotMapInfo reaches into it and returns null
 * when either level is missing.
 */
package com.peltelin.driver.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply about the hot map: whether the home page's header shows its entrance, with
 * a tip, and how often to ask again.
 */
public class HomePopInfo extends HomeResponse<HomePopInfo.PopData> {

    public HotMapInfo getHotMapInfo() {
        // Null when the reply had no data object.
        return data == null ? null : data.hotMapInfo;
    }

    public static class PopData {

        @SerializedName("hot_map_info")
        public HotMapInfo hotMapInfo;
    }

    public static class HotMapInfo {

        /**
         * 1: the hot map's entrance is shown.
         */
        public int type;

        public String tip;

        /**
         * Seconds until the next request; 0 when the server gives none.
         */
        @SerializedName("time_interval")
        public long refreshIntervalInSeconds;

        /**
         * The interval in ms, or null when the server gives none.
         */
        public Long getRefreshInterval() {
            // Example: 30 seconds gives 30000, while 0 or a negative value gives null, so callers
            // must handle null.
            return refreshIntervalInSeconds > 0 ? refreshIntervalInSeconds * 1000 : null;
        }
    }
}
