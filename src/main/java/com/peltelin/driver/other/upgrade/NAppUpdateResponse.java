/*
 * Gson mapping for the update-check response. It adds a "data" object to BaseNetResponse, carrying
 * the version, update URL, button labels, title, message and the is_force integer.
 */
package com.peltelin.driver.other.upgrade;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

public class NAppUpdateResponse extends BaseNetResponse {

    /**
     * Stays null when the response has no "data" field.
     */
    @SerializedName("data")
    public UpdateInfo mData;

    public class UpdateInfo {
        @SerializedName("version")
        public String mVersion;

        @SerializedName("is_force")
        public int mIsForce;

        @SerializedName("update_url")
        public String mUpdateurl;

        @SerializedName("update_btn")
        public String mUpdateBtn;

        @SerializedName("ignore_btn")
        public String mIgnoreBtn;

        @SerializedName("update_title")
        public String mUpdateTitle;

        @SerializedName("update_msg")
        public String mUpdateMsg;
    }
}
