/*
 * Module-internal string constants naming a default log file and log tag.
 */
package com.didi.sdk.foundation.logger

internal const val DEFAULT_LOG_FILE = "default_main"
internal const val DEFAULT_LOG_TAG = "default"
