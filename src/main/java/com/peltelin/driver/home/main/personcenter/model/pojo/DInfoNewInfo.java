/*
 * Gson model of a driver-info response: the data key holds the driver's profile (avatar URL, name,
 * edit-page URL) and a list of tool entries, each with a title, H5 page title, icon, key, type and
 * URL. Every value is read straight from the JSON key named in its annotation.
 */
package com.peltelin.driver.home.main.personcenter.model.pojo;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DInfoNewInfo extends BaseNetResponse {
    @SerializedName("data")
    public DriverInfoData data;

    public class DriverInfoData {
        @SerializedName("driver_info")
        public DriverProfile mDriverInfo;
        /**
         * Gson leaves this list null when the response has no driver_tools key, so readers must
         * check before iterating.
         */
        @SerializedName("driver_tools")
        public List<DriverTool> mTools;

        public DriverInfoData() {
        }
    }

    public class DriverProfile {
        @SerializedName("head_url")
        public String mHeaderUrl;
        @SerializedName("name")
        public String mName;
        @SerializedName("info_url")
        public String mModifyDriverInfoUrl;

        public DriverProfile() {
        }
    }

    public class DriverTool {
        @SerializedName("util_h5_title")
        public String mToolH5Name;
        @SerializedName("util_icon")
        public String mToolIconUrl;
        @SerializedName("util_key")
        public String mToolKey;
        @SerializedName("util_title")
        public String mToolName;
        @SerializedName("util_type")
        public String mToolType;
        @SerializedName("util_url")
        public String mToolUrl;

        public DriverTool() {
        }
    }
}
