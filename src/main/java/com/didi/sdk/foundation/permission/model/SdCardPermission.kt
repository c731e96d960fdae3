/*
 * Supplies one shared storage-permission checker with two request descriptors and the overrides
 * that explain, grant and deny a request. Both descriptors ask for WRITE_EXTERNAL_STORAGE under
 * request code 5 and differ only in being compulsive and in the scene constant they report.
 * Explanation and denial texts come from PermissionScene, not from the permission passed in. On
 * denial the callback is told first, then a settings dialog can start the same request again with
 * the same callback.
 */
package com.didi.sdk.foundation.permission.model

import androidx.fragment.app.FragmentActivity
import com.didi.sdk.business.api.PermissionServiceProvider
import com.didi.sdk.foundation.permission.PermissionScene
import com.didi.sdk.foundation.permission.R
import com.didi.sdk.foundation.permission.getAsString

class SdCardPermission: AbsPermission(), PermissionServiceProvider.SdCardPermission {
    companion object {
        const val SCENE_SAVE_IMAGE = 0     // 保存图片
        const val SCENE_SCAN_QR_CODE = 1     // 扫码

        /**
         * Created on the first get() call; lazy's default synchronized mode gives every get()
         * caller this same object.
         */
        private val instance by lazy {
            SdCardPermission()
        }

        @JvmStatic
        fun get(): SdCardPermission = instance
    }

    /**
     * Each read builds a new anonymous object; this one is optional and reports SCENE_SAVE_IMAGE.
     */
    override val onH5TakePic: PermissionServiceProvider.Permission
        get() = object : PermissionServiceProvider.Permission {
            override fun getString(): String {
                return "android.permission.WRITE_EXTERNAL_STORAGE"
            }

            override fun getRequestCode(): Int {
                return 5
            }

            override fun getDesc(): String {
                return "存储"
            }

            override fun isCompulsive(): Boolean {
                return false
            }

            override fun checkOnPageStarted(): Boolean {
                return false
            }

            override fun getCheckerClz(): Class<SdCardPermission> {
                return SdCardPermission::class.java
            }

            override fun getScene(): Int {
                return SCENE_SAVE_IMAGE
            }

        }

    /**
     * Same permission string and request code as onH5TakePic, so only isCompulsive and getScene
     * separate them.
     */
    override val onScanQrCode: PermissionServiceProvider.Permission
        get() = object : PermissionServiceProvider.Permission {
            override fun getString(): String {
                return "android.permission.WRITE_EXTERNAL_STORAGE"
            }

            override fun getRequestCode(): Int {
                return 5
            }

            override fun getDesc(): String {
                return "存储"
            }

            override fun isCompulsive(): Boolean {
                return true
            }

            override fun checkOnPageStarted(): Boolean {
                return false
            }

            override fun getCheckerClz(): Class<SdCardPermission> {
                return SdCardPermission::class.java
            }

            override fun getScene(): Int {
                return SCENE_SCAN_QR_CODE
            }

        }

    /**
     * The permission argument is ignored, so both scenes show the same title and description.
     */
    override fun performShowPermissionRequestDesc(activity: FragmentActivity, permission: PermissionServiceProvider.Permission) {
        showRequestDesc(activity,
                PermissionScene.getSceneTitle(),
                PermissionScene.getSceneDesc()
        )
    }

    override fun handlePermissionGranted(
        activity: FragmentActivity,
        callback: PermissionServiceProvider.RequestCallback?,
        permission: PermissionServiceProvider.Permission
    ) {
        // With a null callback the grant has no effect here.
        callback?.onGranted(permission)
    }

    override fun handlePermissionDenied(
        activity: FragmentActivity,
        callback: PermissionServiceProvider.RequestCallback?,
        permission: PermissionServiceProvider.Permission
    ) {
        // A retry from the dialog reuses this callback, so one request can see onDenied and later
        // another result.
        callback?.onDenied(permission)
        // Positive button asks for the permission again
        showSettingsDialog(activity, PermissionScene.getTipTitle(), PermissionScene.getTipMessage(),
                getAsString(R.string.not_open),
                should_open_listener = Runnable { requestPermission(activity, permission, callback) },
                positiveTextId = getAsString(R.string.go_open))

    }
}
