/*
 * When invoked, logs that an invalid ticket caused a kick-off and then logs the user out with the
 * localized ticket-expired message.
 */
package com.didi.sdk.foundation.net.biz

import com.didi.sdk.foundation.net.NetLogger
import com.didi.sdk.foundation.net.R

object HandleCommonBizAction : () -> Unit {

    override fun invoke() {
        logoutOnTicketExpired()
    }

    private fun logoutOnTicketExpired() {
        NetLogger.log("CommonRequestCallback -> logout. (KickOff-invalid ticket)")
        // The message text is read from string resources through the logger's context.
        NetLogger.logout(NetLogger.context.getString(R.string.driver_sdk_ticket_expired))
    }

}
