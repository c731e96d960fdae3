/*
 * Returns PermissionService.getInstance directly, so callers must cope with a null.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.PermissionService

internal object PermissionServiceProvider {
    fun getPermissionService(): PermissionService? {
        return PermissionService.getInstance()
    }
}
