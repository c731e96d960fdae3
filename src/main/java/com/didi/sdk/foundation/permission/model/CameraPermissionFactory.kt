/*
 * Factory function that returns a new CameraPermission on each invocation.
 */
package com.didi.sdk.foundation.permission.model

object CameraPermissionFactory : () -> CameraPermission {

    override fun invoke(): CameraPermission = createCameraPermission()

    private fun createCameraPermission(): CameraPermission = CameraPermission()

}
