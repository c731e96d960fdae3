package com.didi.sdk.business.api

/**
 * The app's runtime permissions: each permission is described per scene, and a request answers
 * through a [RequestCallback].
 */
interface PermissionServiceProvider {

    /**
     * One system permission as a scene asks for it.
     */
    interface Permission {
        fun getString(): String

        fun getRequestCode(): Int

        fun getDesc(): String

        /** A compulsive permission blocks the scene when refused. */
        fun isCompulsive(): Boolean

        fun checkOnPageStarted(): Boolean

        fun getCheckerClz(): Class<*>

        fun getScene(): Int
    }

    interface RequestCallback {
        fun onGranted(permission: Permission)

        fun onDenied(permission: Permission)
    }

    /**
     * The storage permission, for its two scenes.
     */
    interface SdCardPermission {
        val onH5TakePic: Permission

        val onScanQrCode: Permission
    }
}
