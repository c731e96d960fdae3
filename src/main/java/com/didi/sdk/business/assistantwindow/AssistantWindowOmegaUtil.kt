/*
 * Sends tracking events for clicks on and exposure of the floating window through EventTracker,
 * each tagged with the page and dock status.
 */
package com.didi.sdk.business.assistantwindow

import com.didi.sdk.business.api.EventTracker

internal class AssistantWindowOmegaUtil {

    companion object {
        /**
         * 悬浮窗点击埋点
         */
        @JvmStatic
        fun kf_dri_dock_ck(page: String, dock_status: String) {
            // The event id takes FlavorAssistantWindow's prefix, so with "hh" it becomes
            // hh_dri_dock_ck.
            EventTracker.getInstance().trackEvent(
                "${FlavorAssistantWindow.getTrackEventIdPrefix()}_dri_dock_ck", mapOf(
                    "page" to page,
                    "dock_status" to dock_status
                )
            )
        }

        /**
         * 悬浮窗曝光埋点
         */
        @JvmStatic
        fun kf_dri_dock_sw(page: String, dock_status: String) {
            // Same parameters as the click event; only the suffix differs, giving hh_dri_dock_sw.
            EventTracker.getInstance().trackEvent(
                "${FlavorAssistantWindow.getTrackEventIdPrefix()}_dri_dock_sw", mapOf(
                    "page" to page,
                    "dock_status" to dock_status
                )
            )
        }

    }
}
