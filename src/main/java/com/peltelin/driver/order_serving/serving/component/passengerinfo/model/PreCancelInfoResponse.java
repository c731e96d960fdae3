/*
 * Gson model of the response before a cancel: whether the driver is responsible, plus the popup's
 * title, body and spoken text.
 */
package com.peltelin.driver.order_serving.serving.component.passengerinfo.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreCancelInfoResponse extends BaseNetResponse implements Serializable {

    @SerializedName("data")
    public CancelInfo data;

    public static class CancelInfo {

        /**
         * 司机取消的责任方，其中0代表司机负责任取消
         */
        @SerializedName("is_responsible_cancel")
        public int isResponsibleCancel = -1; // 默认值

        @SerializedName("pop_info")
        public PopInfo popInfo;

        /**
         * @return 是否是司机责任取消
         */
        public boolean isCancelResponsible() {
            // Only 0 counts as driver-responsible; the -1 default, which stays when the key is
            // missing from the JSON, gives false, and so does any other value such as 1.
            return isResponsibleCancel == 0;
        }

        public static class PopInfo implements Serializable {

            /**
             * 弹框标题
             */
            @SerializedName("main_text")
            public String mainText;

            /**
             * 弹窗文案
             */
            @SerializedName("sub_text")
            public String subText;

            /**
             * 播报文案
             */
            @SerializedName("play_txt")
            public String playTxt;
        }
    }
}
