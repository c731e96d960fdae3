/*
 * Sends the permission page's tap and status events, each carrying the item and its status; a null
 * status on a tap is sent as an empty string.
 */
package com.peltelin.driver.util

import com.didi.sdk.business.api.EventTracker

/**
 * Analytics events of the permission page.
 */
object TraceUtils {

    @JvmStatic
    fun trackPermissionItemClick(item: String, status: String?) {
        EventTracker.getInstance().trackEvent("hh_permission_item_ck", mapOf<String, Any>("item" to item, "status" to (status ?: "")))
    }

    @JvmStatic
    fun trackPermissionItemStatus(item: String, status: String) {
        EventTracker.getInstance().trackEvent("hh_permission_item_sw", mapOf<String, Any>("item" to item, "status" to status))
    }
}
