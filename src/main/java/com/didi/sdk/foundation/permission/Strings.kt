package com.didi.sdk.foundation.permission

import androidx.annotation.StringRes

/**
 * A string of the app's resources, read through [ResourcesProvider].
 */
fun getAsString(@StringRes id: Int): String = ResourcesProvider().getString(id)
