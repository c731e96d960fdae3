/*
 * Gson-mapped start-page model: a list of entities, each with an image, a link, text, tracking URL
 * lists, log data and time segments. Helpers report whether the list holds anything, the image's
 * file suffix, whether it is a GIF, and whether a segment covers a given time. SplashFetcher fills
 * the list directly from AdResponse.
 */
package com.peltelin.driver.splash.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.tools.utils.TextUtil;
import com.didichuxing.foundation.util.FileUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashResponse extends BaseNetResponse implements Serializable {
    @SerializedName(value = "data")
    public ArrayList<Entity> entities;

    /**
     * False for both a null list and an empty one.
     */
    public boolean hasEntities() {
        return entities != null && !entities.isEmpty();
    }

    @Override
    public String toString() {
        return "SplashResponse{" +
                "entities=" + entities +
                ", errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }

    public static class Entity implements Serializable {
        @SerializedName("activity_id")
        public String activityId;
        @SerializedName("timesegs")
        public List<TimeSegment> timeSegments;
        @SerializedName("image")
        public String imageUrl;
        /**
         * Gson also accepts the key url for this field.
         */
        @SerializedName(value = "link", alternate = "url")
        public String redirecturl;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("imp_tracks")
        public ArrayList<String> impTracks;
        @SerializedName("click_tracks")
        public ArrayList<String> clickTracks;
        @SerializedName("close_tracks")
        public ArrayList<String> closeTracks;
        @SerializedName("log_data")
        public HashMap<String, Object> logData;
        @SerializedName("jump_text")
        public String jumpText;

        /**
         * Returns an empty string for a null or empty URL, otherwise the suffix from FileUtils in
         * upper case.
         */
        public String getImageSuffix() {
            if (TextUtil.isEmpty((CharSequence) imageUrl)) {
                return "";
            }
            return FileUtils.getFileSuffix(imageUrl).toUpperCase();
        }

        /**
         * Plain case-sensitive substring tests over the whole URL, query included. a.gif passes,
         * a.GIF fails, and a.gif?f=.jpg fails because .jpg appears.
         */
        public boolean isGifImage() {
            return !TextUtil.isEmpty((CharSequence) imageUrl)
                    && imageUrl.contains(".gif")
                    && !imageUrl.contains(".jpg");
        }

        /**
         * Leaves out the tracking lists and jumpText.
         */
        @Override
        public String toString() {
            return "Entity{" +
                    "activityId='" + activityId + '\'' +
                    ", timeSegments=" + timeSegments +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", redirecturl='" + redirecturl + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", logData=" + logData +
                    '}';
        }

        public static class TimeSegment implements Serializable {
            @SerializedName("start_time")
            public long startTime;
            @SerializedName("end_time")
            public long endTime;

            /**
             * Half-open range in the same unit as the stored fields. With start 1000 and end 2000,
             * 1000 and 1999 match but 2000 does not. A segment with equal bounds never matches,
             * including one where both keys were missing and both values are 0.
             */
            public boolean isActiveAt(long timeMs) {
                return timeMs >= startTime && timeMs < endTime;
            }

            @Override
            public String toString() {
                return "TimeSegment{" +
                        "endTime=" + endTime +
                        ", startTime=" + startTime +
                        '}';
            }
        }
    }
}
