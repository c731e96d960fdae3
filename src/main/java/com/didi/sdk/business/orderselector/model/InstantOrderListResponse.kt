package com.didi.sdk.business.orderselector.model

import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.foundation.net.BaseNetResponse
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The server's page of instant orders (`dGetInstantOrderList/index`): the orders, whether more
 * pages follow, or why the hall is closed or going online was stopped.
 */
class InstantOrderListResponse : BaseNetResponse() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("order_info")
        var orderInfo: OrderInfo = OrderInfo()

        @SerializedName("disable_info")
        var disableInfo: OrderSelectorDisableInfo? = null

        @SerializedName("set_online_status_response")
        var setOnlineStatusResponse: OnlineStateServiceProvider.SetOnlineStatusResponse? = null
    }

    class OrderInfo {
        /** The orders as the server sends them, each read like a pushed order (BroadOrder.parse). */
        @SerializedName("orders")
        private var rawOrders: List<JsonObject>? = null

        @Transient
        private var parsedOrders: List<BroadOrder>? = null

        @SerializedName("has_no_more")
        var hasNoMore: Boolean = false

        val orderList: List<BroadOrder>?
            get() {
                if (parsedOrders == null) {
                    parsedOrders = rawOrders?.mapNotNull { BroadOrder.parse(JSONObject(it.toString())) }
                }
                return parsedOrders
            }
    }
}
