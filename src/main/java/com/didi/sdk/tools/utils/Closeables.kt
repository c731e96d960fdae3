/*
 * Null is skipped, and only IOException is swallowed, so other exceptions from close still
 * propagate.
 */
package com.didi.sdk.tools.utils

import java.io.Closeable
import java.io.IOException

/**
 * Closes a stream when there is one, ignoring a failure to close.
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ignored: IOException) {
    }
}
