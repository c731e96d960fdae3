/*
 * Gson-mapped response for the driver share request. Besides the base response fields, the "data"
 * object holds six strings: title, subtitle, picture, share link, the link's origin form, and SMS
 * text.
 */
package com.didi.sdk.business.audiorecorder.guardview.api;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

public class NDriverShareResponse  extends BaseNetResponse {

    @SerializedName("data")
    public ShareData data;

    public static class ShareData{
        @SerializedName("share_title")
        public String share_title;

        @SerializedName("share_subtitle")
        public String share_subtitle;

        @SerializedName("share_picture")
        public String share_picture;

        @SerializedName("share_url")
        public String share_url;
        @SerializedName("share_url_origin")
        public String share_url_origin;

        @SerializedName("share_sms_content")
        public String share_sms_content;
    }

}
