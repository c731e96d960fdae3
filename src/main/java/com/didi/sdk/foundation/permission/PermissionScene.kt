/*
 * Four getters, each reading its string resource anew on every call. @JvmStatic lets Java call
 * them on the class, as PermissionScene.getSceneTitle().
 */
package com.didi.sdk.foundation.permission

/**
 * The wording of the permission dialogs: why a permission is asked for, and what to do when it
 * was refused.
 */
object PermissionScene {

    @JvmStatic
    fun getSceneTitle(): String = getAsString(R.string.permission_scene_title)

    @JvmStatic
    fun getSceneDesc(): String = getAsString(R.string.permission_scene_desc)

    @JvmStatic
    fun getTipTitle(): String = getAsString(R.string.permission_tip_title)

    @JvmStatic
    fun getTipMessage(): String = getAsString(R.string.permission_tip_message)
}
