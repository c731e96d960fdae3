/*
 * Gson model of the home menu response, where data bundles four optional sections: statistic
 * tiles, banner images, quick-link entries and the driver's registration and business state. Each
 * nested class maps one JSON object by the keys in its annotations, and the toString methods only
 * build log text.
 */
package com.peltelin.driver.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NIndexMenuResponse extends HomeResponse<NIndexMenuResponse.MenuData> {

    @Override
    public String toString() {
        return "NIndexMenuResponse{" +
                "data=" + data +
                '}';
    }

    public static class MenuData {
        /**
         * Each tile is a title, a display value with its unit, and a target URL; Gson leaves the
         * list null when data_info is missing.
         */
        @SerializedName("data_info")
        public ArrayList<MenuDataItem> dataInfo;

        @SerializedName("banner_info")
        public ArrayList<MenuBanner> bannerInfo;

        @SerializedName("quick_links")
        public ArrayList<MenuItem> quickLinks;

        /**
         * This is a single object, not a list, and is null when the key is absent.
         */
        @SerializedName("driver_info")
        public DriverInfo driverInfo;

        public MenuData() {
        }

        @Override
        public String toString() {
            return "Data{" +
                    "dataInfo=" + dataInfo +
                    ", bannerInfo=" + bannerInfo +
                    ", driverInfo=" + driverInfo +
                    '}';
        }

        public static class MenuDataItem {
            @SerializedName("title")
            public String title;
            @SerializedName("value")
            public String value;
            @SerializedName("unit")
            public String unit;
            @SerializedName("url")
            public String url;

            @Override
            public String toString() {
                return "Item{" +
                        "title='" + title + '\'' +
                        ", value='" + value + '\'' +
                        ", unit='" + unit + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }
        }

        public static class MenuBanner {
            /**
             * A banner pairs the image to show with the URL opened on click.
             */
            @SerializedName("img_url")
            public String imgUrl;
            @SerializedName("click_url")
            public String clickUrl;

            @Override
            public String toString() {
                return "Banner{" +
                        "imgUrl='" + imgUrl + '\'' +
                        ", clickUrl='" + clickUrl + '\'' +
                        '}';
            }
        }

        public static class MenuItem {
            @SerializedName("image_url")
            public String imageUrl;
            @SerializedName("jump_url")
            public String jumpUrl;

            /**
             * jump_type arrives as an integer; a missing key leaves it 0, which callers cannot
             * tell apart from a 0 sent by the server.
             */
            @SerializedName("jump_type")
            public int jumpUrlTypeInt;
            @SerializedName("content")
            public String content;

            @Override
            public String toString() {
                return "Item{" +
                        "imageUrl='" + imageUrl + '\'' +
                        ", jumpUrl='" + jumpUrl + '\'' +
                        ", content='" + content + '\'' +
                        '}';
            }
        }

        public static class DriverInfo {
            @SerializedName("title_img_url")
            public String titleImgUrl;
            /**
             * Registration and business states are raw integers from the server; absent keys read
             * as 0.
             */
            @SerializedName("reg_status")
            public int regStatus;

            @SerializedName("biz_status")
            public int bizStatus;
            @SerializedName("reg_url")
            public String regUrl;

            @Override
            public String toString() {
                return "DriverInfo{" +
                        "titleImgUrl='" + titleImgUrl + '\'' +
                        ", regStatus=" + regStatus +
                        ", bizStatus=" + bizStatus +
                        ", regUrl='" + regUrl + '\'' +
                        '}';
            }
        }
    }
}
