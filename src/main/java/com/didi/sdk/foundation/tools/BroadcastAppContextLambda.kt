/*
 * Supplies the application Context from ContextProviderService, fetched again on every invocation.
 */
package com.didi.sdk.foundation.tools

import android.content.Context
import com.didi.sdk.business.api.ContextProviderService

internal object BroadcastAppContextLambda : () -> Context {
    override fun invoke(): Context = ContextProviderService.getInstance().context
}
