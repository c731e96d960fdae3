/*
 * Supplies the Resources of the context held by ContextProviderService; the context is fetched
 * again on every invocation.
 */
package com.didi.sdk.foundation.permission

import android.content.Context
import android.content.res.Resources

import com.didi.sdk.business.api.ContextProviderService

object ResourcesProvider : () -> Resources {

    override fun invoke(): Resources = getResources()

    private fun getResources(): Resources {
        val context: Context = ContextProviderService.getInstance().context
        return context.resources
    }

}
