/*
 * Shows a settings page that lists location, microphone, camera, float-window and notification
 * permissions, each with a name, a description and a tappable status label. onCreate inflates one
 * row per entry of the permissions list into permissionItemsLayout, in list order. onStart
 * refreshes every row's status by reading that same list by index, so the list and the rows must
 * stay in step. Tapping a status goes through goToTargetSettingsPage to the float-window request,
 * the notification settings or the app detail settings, and shows a toast if the jump fails.
 * Clicks and refreshed statuses are both reported through TraceUtils.
 */
package com.peltelin.driver.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.FloatWindowService
import com.didi.sdk.business.api.ToastManager
import com.didi.sdk.business.view.BaseRawActivity
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.foundation.tools.NotificationHelper
import com.didi.sdk.tools.utils.ActivityUtils
import com.didi.sdk.tools.utils.ThreadUtils
import com.didi.sdk.tools.widgets.KfTextView
import com.peltelin.driver.R
import com.peltelin.driver.util.TraceUtils
import kotlinx.android.synthetic.main.activity_permission_manage.*

/**
 * 权限管理页
 */
class PermissionManageActivity : BaseRawActivity() {

    // permission holds either a manifest permission or one of the kf.* keys below. isToggle marks
    // rows whose state is not read with checkSelfPermission.
    private class PermissionItem(val permission: String, val name: String, val desc: String, val isToggle: Boolean = false)

    companion object {

        /**
         * Not a manifest permission. It only picks out the notification row, and only together
         * with isToggle.
         */
        private const val KF_PERMISSION_NOTIFICATION = "kf.permission.NOTIFICATION"

        private const val KF_PERMISSION_FLOAT_WINDOW = "kf.permission.FLOAT_WINDOW"

        @JvmStatic
        fun actionStart(context: Context?) {
            // A null context falls back to the provider's context, so callers without an Activity
            // can still open this page.
            val contextToUse = context ?: ContextProviderService.getInstance().context
            val intent = Intent(contextToUse, PermissionManageActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application context.
            if (contextToUse !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            contextToUse.startActivity(intent)
        }

        /**
         * The report runs on a task runner, off the click handler. statusText is the row's current
         * opened or closed label.
         */
        private fun trackClick(itemName: String, statusText: String?) {
            // 埋点
            ThreadUtils.TaskRunner.execute { TraceUtils.trackPermissionItemClick(itemName, statusText) }
        }
    }

    // The order here is both the display order and the index used by refreshPermissionGrantState.
    // Below Android Q the list holds 5 items. On Q and above it holds 6: fine location, background
    // location, mic, camera, float window, notification.
    private val permissions = arrayListOf(PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
            DensityUtils.getString(R.string.kf_permission_foreground_loc),
            DensityUtils.getString(R.string.kf_permission_foreground_loc_desc)),
            PermissionItem(Manifest.permission.RECORD_AUDIO,
                    DensityUtils.getString(R.string.kf_permission_mic),
                    DensityUtils.getString(R.string.kf_permission_mic_desc)),
            PermissionItem(Manifest.permission.CAMERA,
                    DensityUtils.getString(R.string.kf_permission_camera),
                    DensityUtils.getString(R.string.kf_permission_camera_desc)),
            PermissionItem(KF_PERMISSION_FLOAT_WINDOW, DensityUtils.getString(R.string.kf_permission_float_window),
                    DensityUtils.getString(R.string.kf_permission_float_window_desc),
                    true),
            PermissionItem(KF_PERMISSION_NOTIFICATION, DensityUtils.getString(R.string.kf_permission_notification),
                    DensityUtils.getString(R.string.kf_permission_notification_desc),
                    true)).apply {
        // ACCESS_BACKGROUND_LOCATION exists only from API 29 (Q), so older systems get no row for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            add(1, PermissionItem(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    DensityUtils.getString(R.string.kf_permission_background_loc),
                    DensityUtils.getString(R.string.kf_permission_background_loc_desc)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navViewConfig = BaseRawActivity.NavViewConfig.Builder().showBottomLine(true).build()
        setContentView(R.layout.activity_permission_manage)

        kf_title.setTitleHasBack(getString(R.string.permission_manage), View.OnClickListener {
            finish()
        })
        tipsTv.text = getString(R.string.kf_permission_manager_tips, AppInfoService.getInstance().appName)

        // Each row is inflated with attachToRoot false and then added explicitly, so the order of
        // addView calls follows the list order.
        for (item in permissions) {
            val itemView = layoutInflater.inflate(R.layout.layout_settings_permission_item, permissionItemsLayout, false)
            itemView.findViewById<KfTextView>(com.peltelin.leili.driver.R.id.titleView)?.text = item.name
            itemView.findViewById<KfTextView>(com.peltelin.leili.driver.R.id.descView)?.text = item.desc
            // Only the status label takes clicks, not the whole row.
            itemView.findViewById<KfTextView>(com.peltelin.leili.driver.R.id.statusView)?.setOnClickListener {
                trackClick(item.name, (it as KfTextView).text?.toString())
                goToTargetSettingsPage(item)
            }
            permissionItemsLayout.addView(itemView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun goToTargetSettingsPage(item: PermissionItem) {
        // Both isToggle and the key must match. A toggle item with any other key falls through to
        // the app detail settings page.
        if (item.isToggle && KF_PERMISSION_FLOAT_WINDOW == item.permission) {
            goToFloatWindowSettingsPage()
        } else if (item.isToggle && KF_PERMISSION_NOTIFICATION == item.permission) {
            goToNotificationSettingsPage()
        } else {
            goToSystemPermissionSettingsPage(item)
        }
    }

    private fun goToFloatWindowSettingsPage() {
        FloatWindowService.getInstance().requestFloatWindowPermission(null)
    }

    private fun goToNotificationSettingsPage() {
        NotificationHelper.goToNotificationSettings(this) {
            // 打开通知开关失败
            ToastManager.getInstance().showToast("跳转失败，请前往设置开启通知开关")
        }
    }

    // Location, microphone and camera rows all open the same app detail settings page, not a
    // per-permission request dialog.
    private fun goToSystemPermissionSettingsPage(item: PermissionItem) {
        ActivityUtils.goToAppDetailSettings(this, Runnable {
            // 跳转失败
            ToastManager.getInstance().showToast("跳转失败，请前往设置开启" + item.name + "权限")
        })
    }

    // Refreshing in onStart, not only in onCreate, updates the labels when the user comes back
    // from a settings page.
    override fun onStart() {
        super.onStart()
        refreshPermissionGrantState()
    }

    private fun refreshPermissionGrantState() {
        // Relies on child i of permissionItemsLayout being the row inflated for permissions[i].
        // For example, with 6 items index 4 is the float-window row.
        permissions.forEachIndexed { index, permissionItem ->
            val statusView = permissionItemsLayout.getChildAt(index).findViewById<TextView>(com.peltelin.leili.driver.R.id.statusView)
            // The boolean from whichever check applies becomes opened_already or closed_already.
            // For example, if camera is granted, checkSelfPermission returns PERMISSION_GRANTED,
            // which gives true and the opened_already text. The trace call below reads this label
            // back after it is set.
            statusView.setText(when {
                permissionItem.isToggle && KF_PERMISSION_FLOAT_WINDOW == permissionItem.permission -> {
                    val result = FloatWindowService.getInstance().hasFloatWindowPermission()
                    // Losing float-window permission also hides the float window, so this refresh
                    // has an effect beyond the label.
                    if (!result) {
                        FloatWindowService.getInstance().hideFloatWindow()
                    }
                    result
                }
                permissionItem.isToggle && KF_PERMISSION_NOTIFICATION == permissionItem.permission -> {
                    // The kf key is not a manifest permission, so the state comes from
                    // NotificationHelper instead of checkSelfPermission.
                    NotificationHelper.isNotificationEnabled()
                }
                else -> ContextCompat.checkSelfPermission(this, permissionItem.permission) == PackageManager.PERMISSION_GRANTED
            }.let { if (it) R.string.opened_already else R.string.closed_already }.let { DensityUtils.getString(it) })
            // 埋点
            TraceUtils.trackPermissionItemStatus(permissionItem.name, statusView.text.toString())
        }
    }
}
