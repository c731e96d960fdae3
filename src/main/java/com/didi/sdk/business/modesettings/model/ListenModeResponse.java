/*
 * The shared response type of both calls: Gson fills data with the real-order, filter, other and
 * intercept blocks, any of which may be absent, on top of what BaseNetResponse holds.
 */
package com.didi.sdk.business.modesettings.model;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The server's listening-mode settings (dGetListenMode), also the reply to a save (dSetListenMode).
 */
public class ListenModeResponse extends BaseNetResponse {

    public ResponseData data;

    /**
     * Whether the server stopped the save with a dialog to show the driver.
     */
    public boolean isIntercept() {
        // Each level is checked in turn, so a reply without data, without intercept_data or
        // without hook_info counts as not intercepted instead of throwing.
        return data != null && data.interceptData != null && data.interceptData.hookInfo != null;
    }

    public static class ResponseData {

        @SerializedName("real_order")
        public RealOrder realOrder;

        @SerializedName("fiter_order")
        public FiterOrder fiterOrder;

        @SerializedName("other_data")
        public OtherData otherData;

        @SerializedName("intercept_data")
        public InterceptData interceptData;
    }

    public static class RealOrder {

        public String title;

        /**
         * An int flag as the server sends it, not a boolean.
         */
        @SerializedName("select_flag")
        public int selectFlag;

        public RealItems items;
    }

    public static class OtherData {

        @SerializedName("auto_grab_flag")
        public int autoGrabFlag;

        @SerializedName("receive_level_type")
        public int receiveLevelType;
    }

    public static class InterceptData {

        @SerializedName("hook_info")
        public DialogServiceProvider.DialogInfo hookInfo;
    }
}
