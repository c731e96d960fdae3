/*
 * Holds the pull reply: errno and errmsg, the order under data, and, at the top level, the offline
 * scene and the intercept page.
 */
package com.didi.sdk.business.broadorder.model;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply to the pull of a broadcast order: the order's full details, or why the driver
 * may not have it (with the offline scene and the page to show).
 */
public class BroadOrderPullResponse {

    public int errno;
    public String errmsg;

    /**
     * Deserialised as a whole BroadOrder, so the card fields that parse skips arrive here.
     */
    @SerializedName("data")
    public BroadOrder mBroadOrder;

    @SerializedName("end_off_scene")
    public int mEndOffScene;

    @SerializedName("intercept_page_info")
    public DialogServiceProvider.DialogInfo mInterceptPageInfo;
}
