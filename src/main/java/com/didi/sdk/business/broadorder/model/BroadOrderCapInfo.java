/*
 * Gson-mapped model of a styled banner: a background image, two gradient colours, a caption and a
 * list of award items. Each item has its own background, value, unit, description and tag image.
 * Both classes expose public fields only, and their toString output lists every field for logging.
 */
package com.didi.sdk.business.broadorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BroadOrderCapInfo {
    @SerializedName("background_url")
    public String bgIconUrl;

    @SerializedName("background_color_from")
    public String bgColorFrom;

    @SerializedName("background_color_to")
    public String bgColorTo;

    /**
     * Filled from the JSON key "desc", not "title", and stays null when the key is absent.
     */
    @SerializedName("desc")
    public String title;

    @SerializedName("award_list")
    public List<Item> items;

    public static class Item {
        @SerializedName("item_background_url")
        public String bgUrl;

        @SerializedName("item_content")
        public String value;

        @SerializedName("item_unit")
        public String unit;

        @SerializedName("item_desc")
        public String desc;

        @SerializedName("item_tag_url")
        public String tagUrl;

        @Override
        public String toString() {
            return "Item{" +
                    "bgUrl='" + bgUrl + '\'' +
                    ", value='" + value + '\'' +
                    ", unit='" + unit + '\'' +
                    ", desc='" + desc + '\'' +
                    ", tagUrl='" + tagUrl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Items print through List.toString, which calls Item.toString for each entry; a missing
        // list prints as null.
        return "BroadOrderCapInfo{" +
                "bgIconUrl='" + bgIconUrl + '\'' +
                ", bgColorFrom='" + bgColorFrom + '\'' +
                ", bgColorTo='" + bgColorTo + '\'' +
                ", title='" + title + '\'' +
                ", items=" + items +
                '}';
    }
}
