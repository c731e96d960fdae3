/*
 * Declares the permission contracts the Java services implement. Permission describes one system
 * permission with its request code and scene. The two callback interfaces report the outcome of a
 * request or a check. SceneController hands out the permission sets for the offline, online and
 * serving states.
 */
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
        /**
         * The Android permission name to request, e.g. Manifest.permission.RECORD_AUDIO.
         */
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

    /**
     * The permissions the app needs in one state of the driver.
     */
    interface PermissionScene {
        /**
         * Every listed name must be granted for a scene check to pass; an empty array passes.
         */
        fun getPermissions(): Array<String>
    }

    /**
     * The scenes of the driver's states (offline, online, serving) and the one in force.
     */
    interface SceneController {
        fun offlineScene(): PermissionScene

        fun onlineScene(): PermissionScene

        fun servingScene(): PermissionScene

        fun applyScene(scene: PermissionScene)
    }

    interface CheckCallback {
        fun onGranted(scene: PermissionScene)

        fun onDenied(scene: PermissionScene)
    }
}
