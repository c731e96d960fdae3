/*
 * Runs one permission request per call, for a subclass that supplies the wording and the outcomes.
 * requestPermission checks the current grant and shows the subclass's explanation. It then
 * registers a one-shot launcher whose callback unregisters itself, closes the explanation and
 * calls the granted or denied handler. The explanation is held in one field, so an instance shows
 * at most one at a time.
 */
package com.didi.sdk.foundation.permission.model

import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.business.api.DialogManager
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.PermissionServiceProvider

/**
 * The request flow of a permission: a permission already held is granted at once; otherwise the
 * scene's explanation shows while the system asks, and the answer closes it and goes to
 * [handlePermissionGranted] or [handlePermissionDenied].
 */
abstract class AbsPermission {

    /**
     * Set only by showRequestDesc and cleared by the result callback; it is null when no
     * explanation is up.
     */
    private var requestDesc: Dialog? = null

    abstract fun performShowPermissionRequestDesc(activity: FragmentActivity, permission: PermissionServiceProvider.Permission)

    abstract fun handlePermissionGranted(activity: FragmentActivity, callback: PermissionServiceProvider.RequestCallback?,
                                         permission: PermissionServiceProvider.Permission)

    abstract fun handlePermissionDenied(activity: FragmentActivity, callback: PermissionServiceProvider.RequestCallback?,
                                        permission: PermissionServiceProvider.Permission)

    fun requestPermission(activity: FragmentActivity, permission: PermissionServiceProvider.Permission,
                          callback: PermissionServiceProvider.RequestCallback?) {
        // If the permission is already granted, there is no dialog and no launcher, and the
        // granted handler runs at once within this call.
        if (ContextCompat.checkSelfPermission(activity, permission.getString()) == PackageManager.PERMISSION_GRANTED) {
            handlePermissionGranted(activity, callback, permission)
            return
        }
        performShowPermissionRequestDesc(activity, permission)
        // Declared as null first because the callback below refers to the launcher that register
        // returns.
        var launcher: ActivityResultLauncher<String>? = null
        // This form of register takes no LifecycleOwner, so the registry keeps the entry until
        // unregister is called. The callback does that itself.
        launcher = activity.activityResultRegistry.register("permission_" + permission.getRequestCode(),
                ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            // Closed and cleared before the handlers run, so a new explanation shown by a handler
            // is not the one dismissed here.
            requestDesc?.dismiss()
            requestDesc = null
            if (granted) {
                handlePermissionGranted(activity, callback, permission)
            } else {
                handlePermissionDenied(activity, callback, permission)
            }
        }
        launcher.launch(permission.getString())
    }

    /**
     * Tells why the permission is asked for, while the system's request is up.
     */
    protected fun showRequestDesc(activity: FragmentActivity, title: String, desc: String) {
        requestDesc?.dismiss()
        // The previous explanation is closed first, so repeated calls leave only the newest one
        // open.
        requestDesc = AlertDialog.Builder(activity).setTitle(title).setMessage(desc).show()
    }

    /**
     * Tells that the permission was refused: the negative button only closes, the positive one
     * runs [should_open_listener].
     */
    protected fun showSettingsDialog(activity: FragmentActivity, title: String, message: String, negativeText: String,
                                     should_open_listener: Runnable, positiveTextId: String) {
        val info = DialogServiceProvider.DialogInfo.Builder()
                .setMessage(title + "\n" + message)
                .addButton(DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(BUTTON_NEGATIVE).setText(negativeText).build())
                .addButton(DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(BUTTON_POSITIVE).setHighlight(true).setText(positiveTextId).build())
                .build()
        // Only the positive button runs the listener; the negative one and any other type do
        // nothing here.
        DialogManager.getInstance().showDialog(activity, info) { _, buttonType, _ ->
            if (buttonType == BUTTON_POSITIVE) {
                should_open_listener.run()
            }
        }
    }

    private companion object {
        const val BUTTON_POSITIVE = 1
        const val BUTTON_NEGATIVE = 2
    }
}
