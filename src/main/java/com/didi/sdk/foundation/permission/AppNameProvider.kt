/*
 * Supplies the app name, read from the AppInfoService instance on every invocation.
 */
package com.didi.sdk.foundation.permission

import com.didi.sdk.business.api.AppInfoService

object AppNameProvider : () -> String {

    override fun invoke(): String = getAppName()

    private fun getAppName(): String = AppInfoService.getInstance().appName

}
