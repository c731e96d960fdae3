/*
 * Sends tracking events for broadcast-order flows through EventTracker under fixed event names.
 * Most methods put their arguments into a map and call trackEvent. The refuse and accept methods
 * instead read the order id of the provider's current filterOrder. Only trackSpeedOrderPageShown
 * registers a fragment first, and it lacks @JvmStatic, so Java code reaches it through Companion.
 */
package com.didi.sdk.business.broadorder.stats

import androidx.fragment.app.Fragment
import com.didi.sdk.business.api.EventTracker
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl

class BroadOrderBizOmegaUtil {
    companion object {
        const val PAGE_TYPE_SPEED_BROADORDER = "broadorder_speed"
        const val PAGE_TYPE_GRAB_BROADORDER = "broadorder_grab"

        @JvmStatic
        fun kf_broadcast_new_order_st(oids: String?, pushToken:String?) {
            // The map is read-only, and null oids or pushToken stay in it as null values rather
            // than being dropped.
            val map = mapOf("oids" to oids,
                    "push_token" to pushToken)
            EventTracker.getInstance().trackEvent("hh_broadcast_new_order_st", map)
        }

        @JvmStatic
        fun kf_order_filtered_en(oids: String?, pushToken:String?, filterReason: Int) {
            val map = mapOf("oids" to oids,
                    "push_token" to pushToken,
                    "filter_keys" to filterReason)
            EventTracker.getInstance().trackEvent("hh_order_filtered_en", map)
        }

        @JvmStatic
        fun kf_pull_order_en(oid: String?, pushToken:String?) {
            val map = mapOf("oid" to oid,
                    "push_token" to pushToken)
            EventTracker.getInstance().trackEvent("hh_pull_order_en", map)
        }

        @JvmStatic
        fun trackBroadOrderPageShown(oid: String, productCategory: Int) {
            val args = HashMap<String, Any?>()
            args["order_id"] = oid
            EventTracker.getInstance().trackEvent("hh_grab_order_card_sw", args)
        }

        fun trackSpeedOrderPageShown(page: Fragment, orderId: String?) {
            val map = mapOf("order_id" to orderId)
            // The fragment is registered with the tracker before the card-shown event is sent for
            // it.
            EventTracker.getInstance().register(page)
            EventTracker.getInstance().trackEvent("hh_order_info_card_sw", map)
        }

        @JvmStatic
        fun trackRefuseResignOrder() {
            val args = HashMap<String, Any?>()
            // When filterOrder is null, the safe call gives a null order_id, and the event is
            // still sent.
            args["order_id"] = BroadOrderServiceProviderImpl.getInstance().filterOrder?.orderId
            EventTracker.getInstance().trackEvent("hh_grab_order_card_refuse_ck", args)
        }

        @JvmStatic
        fun trackAcceptAssignOrder() {
            val args = HashMap<String, Any?>()
            args["order_id"] = BroadOrderServiceProviderImpl.getInstance().filterOrder?.orderId
            EventTracker.getInstance().trackEvent("hh_grab_order_card_confirm_ck", args)
        }
    }

}
