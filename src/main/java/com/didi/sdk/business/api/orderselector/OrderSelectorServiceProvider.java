/*
 * Defines the order-selector page service: a method that opens the page, one that reads tab
 * config, refresh-interval constants and Gson-mapped config classes. OrderSelectorManager resolves
 * an implementation of this interface through ServiceRegistry.
 */
package com.didi.sdk.business.api.orderselector;

import android.content.Context;

import com.didi.sdk.business.api.ConfigApi;
import com.didichuxing.foundation.service.annotation.Registered;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 抢单页面服务提供方接口
 */
@Registered
public interface OrderSelectorServiceProvider {

    long MILLIS_PER_SECOND = 1000L;
    /**
     * Equals 60 × 1000 = 60,000 ms.
     */
    long ONE_MINUTE_MS = 60 * MILLIS_PER_SECOND;
    /**
     * Equals 3 × 60,000 = 180,000 ms, the fallback used by toRefreshIntervalMillis.
     */
    long DEFAULT_REFRESH_INTERVAL_MS = 3 * ONE_MINUTE_MS;
    /**
     * Measured in seconds, not milliseconds, because it is compared against the raw server value.
     */
    long MIN_REFRESH_SECONDS = 10L;

    ConfigApi.TabConfig getTabConfig();

    /**
     * 启动抢单页面
     */
    void show(int selectedIndex, Context context, String isOnline, String startCity, String endCity, String imageUrl);

    /**
     * Gson fills these fields by their SerializedName keys, so renaming a field leaves the mapping
     * unchanged.
     */
    class OrderSelectorConfig {
        @SerializedName("choose_order_diversion_url")
        public String imageUrl;
        @SerializedName("tabs")
        public List<OrderSelectorTab> tabs;
    }

    class OrderSelectorTab {
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public int type = 0;

        @Override
        public String toString() {
            return "OrderSelectorTab{"
                    + "type="
                    + type
                    + ", name='"
                    + name
                    + '\''
                    + '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OrderSelectorTab)) {
                return false;
            }

            OrderSelectorTab that = (OrderSelectorTab) o;

            // Tabs are equal only when both type and name match, and two null names count as
            // equal.
            if (type != that.type) {
                return false;
            } else {
                boolean result = (name != null) ? name.equals(that.name) : that.name == null;

                return result;
            }
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal tabs hash alike; for example, type 2 with a
            // null name gives 31 × 2 + 0 = 62.
            int result = type;
            return 31 * result + (name != null ? name.hashCode() : 0);
        }
    }

    class CyborgDiversionInfo implements Serializable {

        @SerializedName("text")
        public String text;
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("arrows_icon_url")
        public String arrowsIconUrl;
        @SerializedName("bg_start_color")
        public String bgStartColor;
        @SerializedName("bg_end_color")
        public String bgEndColor;
        @SerializedName("time_interval")
        public long refreshIntervalInSeconds;

        /**
         * 返回合法的refreshInterval。
         * 如果refreshIntervalInSeconds不小于最小值，那么转换成ms返回，
         * 否则返回默认值3min
         *
         * @return 合法的refreshInterval
         */
        public long toRefreshIntervalMillis() {
            // A value of 30 gives 30,000 ms, while 5 or a missing value (0) falls through to
            // 180,000 ms; no upper limit is applied.
            if (refreshIntervalInSeconds >= MIN_REFRESH_SECONDS) {
                return refreshIntervalInSeconds * MILLIS_PER_SECOND;
            }
            return DEFAULT_REFRESH_INTERVAL_MS;
        }
    }
}
