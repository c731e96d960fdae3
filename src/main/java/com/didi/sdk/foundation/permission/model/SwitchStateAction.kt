/*
 * Reads the location toggle state once, then reports it on the main thread through the matching
 * callback method, passing the permission along.
 */
package com.didi.sdk.foundation.permission.model

import com.didi.sdk.business.api.LocationService
import com.didi.sdk.business.api.PermissionApi
import com.didi.sdk.tools.utils.ThreadUtils

class SwitchStateAction(
    private val callback: LocationPermission.Callback,
    private val permission: PermissionApi.Permission
) : () -> Unit {

    override fun invoke() {
        dispatchSwitchState()
    }

    private fun dispatchSwitchState() {
        // Read before posting, so the callback sees the value from invoke time.
        val switchState = LocationService.getInstance().toggleState
        // 切换到主线程做回调。
        ThreadUtils.runOnMain {
            // 0 means off, 1 on, 2 unknown; any other value goes to onSwitchDefault.
            when (switchState) {
                0 -> callback.onSwitchOff(permission)
                1 -> callback.onSwitchOn(permission)
                2 -> callback.onSwitchUnknown(permission)
                else -> callback.onSwitchDefault(permission)
            }
        }
    }

}
