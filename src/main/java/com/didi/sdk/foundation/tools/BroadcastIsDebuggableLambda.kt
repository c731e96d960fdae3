/*
 * Reports whether the app config marks the build as debug, read each call.
 */
package com.didi.sdk.foundation.tools

import com.didi.sdk.business.api.AppConfigProvider

internal object BroadcastIsDebuggableLambda : () -> Boolean {
    override fun invoke(): Boolean = AppConfigProvider.getInstance().isDebug
}
