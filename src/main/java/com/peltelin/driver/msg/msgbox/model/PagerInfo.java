/*
 * Gson maps the server's message box page onto these fields. The response holds the tab list, with
 * each tab's request id and unread count, plus one page of the current tab's messages as HomeMsg
 * rows.
 */
package com.peltelin.driver.msg.msgbox.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;
import com.peltelin.driver.msg.db.HomeMsg;

import java.util.List;

/**
 * 消息盒子一页数据：各 tab 及当前 tab 的一页消息（dMessageBox/index 的返回）
 */
public class PagerInfo extends BaseNetResponse {

    @SerializedName("data")
    public PagerData data;

    public static class PagerData {
        @SerializedName("tabs")
        public List<PagerTab> mTabDatas;

        @SerializedName("list")
        public List<HomeMsg> mList;
    }

    public static class PagerTab {
        @SerializedName("tab_name")
        public String mTabName;

        /**
         * The id a page request uses for this tab, and the key TabSwitchEvent matches.
         */
        @SerializedName("tab_request_id")
        public int mTabRequestId;

        /**
         * Shown in brackets after the name when above zero.
         */
        @SerializedName("red_dot_number")
        public int mRedDotNumber;
    }
}
