/*
 * Gives the net layer one log tag and one sign-out routine. log hands each line to LogService
 * under the tag NetClient, and logout clears the login flag, shows the reason and opens the
 * sign-in page, reading the app context from ContextProviderService on each use.
 */
package com.didi.sdk.foundation.net

import android.content.Context
import android.widget.Toast
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.LoginStateManager
import com.didi.sdk.foundation.passport.PassportManager

/**
 * The net layer's log, and the sign-out it does when the server no longer accepts the driver.
 */
object NetLogger {

    private const val TAG = "NetClient"

    val context: Context
        get() = ContextProviderService.getInstance().context

    fun log(msg: String) {
        LogService.getInstance().info(TAG, msg)
    }

    /**
     * Signs the driver out, tells why and opens the sign-in page again.
     */
    fun logout(reason: String) {
        LoginStateManager.getInstance().setLoggedIn(false)
        // Toast.makeText needs a thread with a Looper, so logout is called from the main thread.
        Toast.makeText(context, reason, Toast.LENGTH_LONG).show()
        PassportManager.showLoginPage(context, true, null)
    }
}
