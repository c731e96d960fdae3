/*
 * Gson-mapped envelope for the extra-window endpoint: the inherited status fields plus a data
 * object whose keyed lists hold start-page entries and popup banners.
 */
package com.peltelin.driver.splash.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdResponse extends BaseNetResponse implements Serializable {
    @SerializedName(value = "data")
    public Data data;

    @Override
    public String toString() {
        return "AdResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Each list stays null when its key is absent from the JSON, and SplashFetcher passes it on
     * unchanged.
     */
    public static class Data implements Serializable {
        @SerializedName(value = "d_swan_startpage")
        public ArrayList<SplashResponse.Entity> splash;

        @SerializedName(value = "d_swan_popup")
        public ArrayList<BannerResponse.BannerInfo> homeBanner;

        @Override
        public String toString() {
            return "Data{" +
                    "splash=" + splash +
                    ", homeBanner=" + homeBanner +
                    '}';
        }
    }
}
