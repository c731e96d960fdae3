/*
 * Sends the order hall's events through EventTracker. Each public method names one event and its
 * fields, and the private track builds the parameter map. @JvmStatic lets Java callers reach them
 * as static methods of OrderSelectorTrack.Omega.Tracker.
 */
package com.didi.sdk.business.orderselector

import com.didi.sdk.business.api.EventTracker

/**
 * The order hall's analytics events, each with the hall page's session id.
 */
object OrderSelectorTrack {

    object Omega {

        object Tracker {

            /** [type]: 0 the list, 1 closed (time fence), 5 no orders, 6 network error, 7 the default notice. */
            @JvmStatic
            fun trackPageShow(sessionId: String?, type: Int) =
                track("order_selector_page_sw", sessionId, "type" to type)

            @JvmStatic
            fun trackPullToRefresh(sessionId: String?) = track("order_selector_refresh_ck", sessionId)

            @JvmStatic
            fun trackSortClick(sessionId: String?) = track("order_selector_sort_ck", sessionId)

            @JvmStatic
            fun trackSortTypeSelected(sessionId: String?, sortName: String) =
                track("order_selector_sort_select_ck", sessionId, "sort_name" to sortName)

            /**
             * Sent with a null session id, so this event never carries session_id.
             */
            @JvmStatic
            fun trackRetry() = track("order_selector_retry_ck", null)

            @JvmStatic
            fun trackGrab(sessionId: String?, oid: String?, dispatchType: Int) =
                track("order_selector_grab_ck", sessionId, "oid" to oid, "dispatch_type" to dispatchType)

            @JvmStatic
            fun trackOrderCardShow(sessionId: String?, oid: String?, dispatchType: Int) =
                track("order_selector_card_sw", sessionId, "oid" to oid, "dispatch_type" to dispatchType)

            private fun track(event: String, sessionId: String?, vararg args: Pair<String, Any?>) {
                val params = HashMap<String, Any>()
                // A null session id leaves out the session_id key rather than sending null.
                sessionId?.let { params["session_id"] = it }
                // Null values are dropped the same way: trackGrab(s, null, 2) sends only
                // session_id and dispatch_type.
                args.forEach { (key, value) -> value?.let { params[key] = it } }
                EventTracker.getInstance().trackEvent(event, params)
            }
        }
    }
}
