package com.didi.sdk.foundation.tools

internal object BroadcastIsDebuggableLambda : () -> Boolean {
    /**
     * Read on every call rather than captured once at creation.
     */
    override fun invoke(): Boolean = AppContext.isDebuggable
}
