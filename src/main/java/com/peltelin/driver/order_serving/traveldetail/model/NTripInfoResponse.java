/*
 * Holds the travel detail reply as plain public fields. data wraps the trip's orders, and each
 * order carries its detail, its passenger, the operations open to the driver and what the chat and
 * phone buttons need. An operation may carry an alert. Nothing here checks the values the reply
 * brings.
 */
package com.peltelin.driver.order_serving.traveldetail.model;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.foundation.net.BaseNetResponse;

import java.util.List;

/**
 * The server's reply to the travel detail request ({@code dOrderTripInfo/index}): the orders of
 * the running trip, each with its passenger and the operations the driver may take on it.
 */
public class NTripInfoResponse extends BaseNetResponse {

    /**
     * TravelDetailModel hands this object out as the page's detail, unchanged.
     */
    public TravelDetail data;

    public static class TravelDetail {
        /**
         * One entry per order of the running trip.
         */
        public List<OrderInfo> order_list;
    }

    public static class OrderInfo {
        public OrderDetail order_detail;
        public Passenger passenger;
        public List<Operation> operations;
        /**
         * The passenger's chat id, key and product id, kept together for opening a chat about this
         * order.
         */
        public long im_passenger_id;
        public String imSecretKey;
        public int imProductId;
        /**
         * Settings for the chat and phone contact buttons, in the types the IM service defines.
         */
        public IMServiceProvider.ContactBtnControlInfo imControlInfo;
        public IMServiceProvider.ContactBtnControlInfo phoneControlInfo;
    }

    public static class OrderDetail {
        public String oid;
        public String from;
        public String to;
        public String passenger_count;
        public String statusTitle;
        public String displayPrice;
        public long sid;
        public int status;
        public int area;
        public String strive_car_level;
        public int bussines_id;
    }

    public static class Passenger {
        public String nickname;
        public long passenger_id;
        public String headpic;
    }

    public static class Operation {
        public int page_type;
        public String title;
        public String subTitle;
        public int countdownLeftTime;
        public OperationAlert alert;

        /**
         * True when the reply attached an alert to this operation, since alert is otherwise null.
         */
        public boolean hasAlert() {
            return alert != null;
        }
    }

    /**
     * Texts of a prompt tied to an operation: its message, the text to speak, both button labels,
     * the submit_url and hook info in the dialog service's type.
     */
    public static class OperationAlert {
        public int type;
        public String msg;
        public String tts;
        public String btn_cancel;
        public String btn_submit;
        public String submit_url;
        public DialogServiceProvider.DialogInfo hook_info;
    }
}
