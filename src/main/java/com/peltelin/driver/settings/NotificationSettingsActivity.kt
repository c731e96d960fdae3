/*
 * Shows the driver whether app notifications are on and offers a way into the system notification
 * settings. The status is read again in onStart, and refreshView turns that single boolean into
 * matching status and tip texts. Tapping the title view hands off to
 * NotificationStatus.openSettings, and a toast is shown if the settings cannot be opened.
 * actionStart launches the screen from any caller and supplies a fallback context when none is
 * given.
 */
package com.peltelin.driver.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.ToastUtil
import com.didi.sdk.business.view.BaseRawActivity
import com.didi.sdk.foundation.tools.NotificationStatus
import com.didi.sdk.tools.widgets.KfTextView
import com.peltelin.driver.R
import kotlin.jvm.JvmStatic

class NotificationSettingsActivity : BaseRawActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarConfig = BaseRawActivity.Config.Builder().setTitleBarVisible(true).build()
        setContentView(R.layout.activity_notification_settings)
        titleBar.setTitleHasBack(getString(R.string.notification_msg), object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        findViewById<KfTextView>(R.id.titleView).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only on creation, so the labels reflect any change the
        // user made in system settings before coming back here.
        refreshView(NotificationStatus.isEnabled())
    }

    private fun refreshView(isAllow: Boolean) {
        if (isAllow) {
            findViewById<KfTextView>(R.id.statusView).setText(R.string.opened_already)
            findViewById<KfTextView>(R.id.descView).setText(R.string.notification_allow_tips)
        } else {
            findViewById<KfTextView>(R.id.statusView).setText(R.string.closed_already)
            findViewById<KfTextView>(R.id.descView).setText(R.string.notification_disallow_tips)
        }
    }

    /**
     * The tapped view is never checked; titleView is the only view that registers this activity as
     * its listener.
     */
    override fun onClick(v: View?) {
        // The lambda runs when the system notification settings cannot be opened
        NotificationStatus.openSettings(this) {
            ToastUtil.getInstance().showToast(this, getString(R.string.notification_msg))
        }
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Context?) {
            var context = context
            // A null caller falls back to the context held by ContextProviderService.
            if (context == null) {
                context = ContextProviderService.getInstance().context
            }

            val intent = Intent(context, NotificationSettingsActivity::class.java)
            // A non-Activity context, such as an application context, has no task to launch into,
            // so Android requires FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
