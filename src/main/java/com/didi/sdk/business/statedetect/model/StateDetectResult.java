/*
 * Gson maps the self-check reply onto these plain field holders: the response's data field holds
 * the overall status and summary, and its items list holds one entry per checked item, each with
 * detail lines and an optional action. The classes only carry fields; callers read them once the
 * request's callback delivers a StateDetectResult.
 */
package com.didi.sdk.business.statedetect.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's self-check of the driver and the device: an overall status (0 normal) with a
 * summary, and the status of each checked item, matched to the configured items by key.
 */
public class StateDetectResult extends BaseNetResponse {

    @SerializedName("data")
    public StateDetectData mData;

    public static class StateDetectData {

        @SerializedName("status")
        public int mStatus;

        @SerializedName("summary")
        public String mSummary;

        /**
         * Starts as an empty list, so a reply without the items key still gives callers a list to
         * loop over.
         */
        @SerializedName("items")
        public List<StateSubItem> mSubItems = new ArrayList<>();
    }

    /**
     * One checked item: status 0 normal, -1 not checked, anything else a problem that the details
     * describe and the action may fix.
     */
    public static class StateSubItem {

        @SerializedName("key")
        public String mKey;

        @SerializedName("name")
        public String mName;

        /**
         * Defaults to -1 so an item whose reply omits status reads as not checked rather than as
         * 0, which would mean normal.
         */
        @SerializedName("status")
        public int mStatus = -1;

        @SerializedName("details")
        public List<StateDetail> mDetails = new ArrayList<>();

        @SerializedName("action")
        public ActionInfo mActionInfo;
    }

    public static class StateDetail {

        @SerializedName("content")
        public String mContent;
    }

    /**
     * The fix offered for a problem: url_type 0 opens action_url, 1 the app's system settings,
     * 2 the app's own handler.
     */
    public static class ActionInfo {

        @SerializedName("button_text")
        public String buttonText;

        @SerializedName("url_type")
        public int urlType;

        @SerializedName("action_url")
        public String actionUrl;
    }
}
