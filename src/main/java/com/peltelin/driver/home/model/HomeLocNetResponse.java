/*
 * Response whose data carries the location row for the home list: city and place names, a
 * show/hide status and a server refresh period in seconds. The data class turns these into a
 * visibility decision and a millisecond timer interval.
 */
package com.peltelin.driver.home.model;

import com.didi.sdk.tools.utils.TextUtil;
import com.google.gson.annotations.SerializedName;
import com.peltelin.driver.home.component.mainview.HomeListAdapter;

import java.io.Serializable;

public class HomeLocNetResponse extends HomeResponse<HomeLocNetResponse.LocationData> implements Serializable {

    public static class LocationData implements HomeListAdapter.ItemData {

        public static final int STATUS_VISIBLE = 1;
        public static final int STATUS_HIDDEN = 0;
        public static final long DEFAULT_REFRESH_INTERVAL_MS = 3 * 60 * 1000L;
        public static final long MIN_REFRESH_INTERVAL_SECONDS = 10L;

        @SerializedName("city_name")
        public String cityName;
        @SerializedName("status")
        public int viewStatus;
        @SerializedName("time_interval")
        public long refreshIntervalInSeconds;
        @SerializedName("poi_name")
        public String poiName;

        /**
         * The row is shown only when status is 1 and at least one of the two names is non-empty; a
         * visible status with both names empty still hides it.
         */
        public boolean isDisplayable() {
            return viewStatus == STATUS_VISIBLE
                    && (!TextUtil.isEmpty((CharSequence) cityName) || !TextUtil.isEmpty((CharSequence) poiName));
        }

        /**
         * Values of 10 s or more are used as given, so 30 becomes 30000 ms; anything shorter,
         * including 0 when the key is absent, falls back to 180000 ms.
         */
        public long getRefreshIntervalMs() {
            if (refreshIntervalInSeconds >= MIN_REFRESH_INTERVAL_SECONDS) {
                return refreshIntervalInSeconds * 1000;
            }
            return DEFAULT_REFRESH_INTERVAL_MS;
        }

        @Override
        public String toString() {
            return "GeoReverseResponse{" +
                    ", cityName='" + cityName + '\'' +
                    ", viewStatus=" + viewStatus +
                    ", refreshIntervalInSeconds=" + refreshIntervalInSeconds +
                    ", poiName='" + poiName + '\'' +
                    '}';
        }

        @Override
        public Object getSelf() {
            return this;
        }

        @Override
        public int getViewType() {
            return 14;
        }
    }

}
