/*
 * Supplies the LocalBroadcastManager for BroadcastUtil.appContext, looking it up again on every
 * call.
 */
package com.didi.sdk.foundation.tools

import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal object BroadcastLocalLambda : () -> LocalBroadcastManager {
    override fun invoke(): LocalBroadcastManager = LocalBroadcastManager.getInstance(BroadcastUtil.appContext)
}
