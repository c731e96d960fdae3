/*
 * Supplies a LayoutInflater built from the ContextProviderService context, resolving that context
 * anew on each invocation.
 */
package com.didi.sdk.foundation.tools

import android.view.LayoutInflater
import com.didi.sdk.business.api.ContextProviderService

internal object ExtFunctionUtilLayoutInflaterLambda : () -> LayoutInflater {
    override fun invoke(): LayoutInflater = LayoutInflater.from(ContextProviderService.getInstance().context)
}
