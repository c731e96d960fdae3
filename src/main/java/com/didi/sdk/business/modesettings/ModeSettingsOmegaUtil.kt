/*
 * Sends analytics events for the mode settings screen through OmegaTracker, each static method
 * forwarding one fixed event name and, for some, a parameter map. The methods are marked JvmStatic
 * so Java callers reach them as plain static calls without going through Companion. They share no
 * state beyond the page name constant, so they can be called in any order.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.tools.utils.StringUtils
import com.google.gson.Gson

class ModeSettingsOmegaUtil {
    companion object {

        /**
         * Sent as the "page" parameter by the save, switch and close events.
         */
        const val PAGE_TYPE_MODE_SETTINGS = "mode_settings"

        @JvmStatic
        fun kf_direct_route_card_noremind_ck() {
            OmegaTracker.track("hh_direct_route_card_noremind_ck")
        }

        @JvmStatic
        fun kf_direct_route_near_card_ck() {
            OmegaTracker.track("hh_direct_route_near_card_ck")
        }

        @JvmStatic
        fun kf_direct_route_near_card_sw() {
            OmegaTracker.track("hh_direct_route_near_card_sw")
        }

        @JvmStatic
        fun kf_orderfilter_input_finish_ck() {
            OmegaTracker.track("hh_orderfilter_input_finish_ck")
        }

        @JvmStatic
        fun kf_orderFilter_save_ck(listenModeResponseRequest: Any?) {
            // The event name is picked by comparing two string literals. Gson serializes the whole
            // request object into the "submit_setting" value, and a null request is sent as the
            // text "null".
            OmegaTracker.track(if (StringUtils.equals("hh", "kf")) "kf_orderFilter_save_ck" else "hh_orderfilter_save_ck",
                    mapOf("page" to PAGE_TYPE_MODE_SETTINGS,
                            "submit_setting" to Gson().toJson(listenModeResponseRequest)))
        }

        @JvmStatic
        fun kf_orderfilter_date_input_invalid_sw() {
            OmegaTracker.track("hh_orderfilter_date_input_invalid_sw")
        }

        @JvmStatic
        fun kf_orderfilter_date_input_ck() {
            OmegaTracker.track("hh_orderfilter_date_input_ck")
        }

        @JvmStatic
        fun kf_orderFilter_switch_ck(switch_id: String, switch_type: String) {
            // Carries both identifiers as given, alongside the page name.
            OmegaTracker.track(if (StringUtils.equals("hh", "kf")) "kf_orderFilter_switch_ck" else "hh_orderfilter_switch_ck",
                    mapOf("page" to PAGE_TYPE_MODE_SETTINGS,
                            "switch_id" to switch_id,
                            "switch_type" to switch_type))
        }

        @JvmStatic
        fun kf_orderFilter_close_ck() {
            OmegaTracker.track(if (StringUtils.equals("hh", "kf")) "kf_orderFilter_orderFilter_close_ck" else "hh_orderfilter_close_ck",
                    mapOf("page" to PAGE_TYPE_MODE_SETTINGS))
        }

        @JvmStatic
        fun kf_orderfilter_routeplan_ck(value: String) {
            // The caller's string is sent unchanged under the key "value".
            OmegaTracker.track("hh_orderfilter_routeplan_ck", mapOf(Pair("value", value)))
        }

        @JvmStatic
        fun trackPageShown(pageType: String) {
            OmegaTracker.trackPageShown(pageType)
        }
    }
}
