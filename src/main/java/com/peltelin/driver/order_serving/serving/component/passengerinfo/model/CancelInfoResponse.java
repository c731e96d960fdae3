/*
 * Gson model of a cancel response whose data object holds the text to speak aloud and the text to
 * show as a toast; either field stays null when it is absent from the JSON.
 */
package com.peltelin.driver.order_serving.serving.component.passengerinfo.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelInfoResponse extends BaseNetResponse implements Serializable {

    @SerializedName("data")
    public CancelInfoData data;

    public static class CancelInfoData {
        /**
         * 播报文案
         */
        @SerializedName("play_txt")
        public String playText;

        /**
         * 弹窗文案
         */
        @SerializedName("toast")
        public String toast;

    }
}
