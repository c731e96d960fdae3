/*
 * Returns the config's grant timeout in milliseconds if positive, otherwise three minutes (180000
 * ms).
 */
package com.didi.sdk.foundation.permission.model

import com.didi.sdk.business.api.RecordServiceProvider

fun RecordServiceProvider.AudioRecordConfig?.getMaxPermisDenyDuration(): Long {
    val timeout = this?.grantPermisTimeoutMillis?.toLong() ?: 0L
    return if (timeout > 0) timeout else 3 * 60 * 1000L
}
