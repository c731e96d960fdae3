/*
 * The custom getter calls TTService.getInstance on every read and may return null.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.TTService

internal object TTServiceProvider {
    val ttService: TTService?
        get() = TTService.getInstance()
}
