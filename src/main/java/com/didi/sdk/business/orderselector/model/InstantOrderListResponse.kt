/*
 * Holds a parsed list reply. Gson fills data, while each order stays raw JSON until orderList is
 * first read. Reading orderList parses every raw order with BroadOrder.parse, drops those it
 * returns null for, and copies four card fields from a second Gson read of the same object. The
 * result is cached in parsedOrders. append builds a new OrderInfo whose parsedOrders already holds
 * both pages, so it never needs rawOrders.
 */
package com.didi.sdk.business.orderselector.model

import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.view.banner.HhBannerView
import com.didi.sdk.foundation.net.BaseNetResponse
import com.google.gson.Gson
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

        /**
         * Transient keeps Gson from reading or writing the cache, so a fresh reply always starts
         * with it null.
         */
        @Transient
        private var parsedOrders: List<BroadOrder>? = null

        @SerializedName("has_no_more")
        var hasNoMore: Boolean = false

        val orderList: List<BroadOrder>?
            get() {
                // Parsed once, and later reads return the same list. With no orders key the cache
                // stays null, and the getter returns null on every read.
                if (parsedOrders == null) {
                    // BroadOrder.parse works on org.json, so each Gson JsonObject is turned into
                    // text and read again. Orders parse returns null for are left out: three raw
                    // orders with one failure give a list of two.
                    parsedOrders = rawOrders?.mapNotNull { raw ->
                        BroadOrder.parse(JSONObject(raw.toString()))?.apply {
                            // the hall's card: its key points, tags, mark and dispatch type
                            val card = Gson().fromJson(raw, BroadOrder::class.java)
                            // Only these four fields come from the Gson read; everything else
                            // keeps what BroadOrder.parse set.
                            mKeyPointInfo = card.mKeyPointInfo
                            tagEntities = card.tagEntities
                            markInfo = card.markInfo
                            dispatchType = card.dispatchType
                        }
                    }
                }
                return parsedOrders
            }

        /** The count of new orders and the banners shown above the list. */
        @SerializedName("extra_info")
        var extraInfo: ExtraInfo? = null

        /** This page's orders after the ones already shown: the next page joined to the list. */
        fun append(next: OrderInfo): OrderInfo = OrderInfo().also {
            // orEmpty turns a null page into an empty list: 10 shown plus 10 new give 20, and a
            // next page with no orders keeps the 10.
            it.parsedOrders = orderList.orEmpty() + next.orderList.orEmpty()
            // hasNoMore comes from the newer page, while extraInfo stays the first page's, so the
            // count and banners don't change on a next page.
            it.hasNoMore = next.hasNoMore
            it.extraInfo = extraInfo
        }
    }

    class ExtraInfo {
        /** How many new orders the refresh brought. */
        @SerializedName("count")
        var count: Int = 0

        @SerializedName("banners")
        var banners: List<BannerInfo>? = null

        /** The orders' sort types the driver can choose from. */
        @SerializedName("sort_types")
        var sortTypes: List<OrderSelectorSortType>? = null

        /** A banner: its picture, and the page a tap opens (type "h5" a web page, "applets" an applet). */
        class BannerInfo : HhBannerView.BannerItemData {
            @SerializedName("image")
            var image: String? = null

            @SerializedName("url")
            var url: String? = null

            @SerializedName("type")
            var type: String? = null

            /**
             * The banner view takes its picture from image.
             */
            override fun getImageUrl(): String? = image
        }
    }
}
