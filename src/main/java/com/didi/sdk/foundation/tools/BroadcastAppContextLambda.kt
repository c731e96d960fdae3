package com.didi.sdk.foundation.tools

import android.content.Context

internal object BroadcastAppContextLambda : () -> Context {
    /**
     * Resolved on each call, so the current application context is returned.
     */
    override fun invoke(): Context = AppContext.getContext()
}
