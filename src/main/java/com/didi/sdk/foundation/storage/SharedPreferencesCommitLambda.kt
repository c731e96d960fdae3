/*
 * Commits a SharedPreferences edit synchronously, then reports its boolean result to an optional
 * callback on the main thread.
 */
package com.didi.sdk.foundation.storage

import android.content.SharedPreferences
import com.didi.sdk.tools.utils.ThreadUtils

/**
 * 提交任务
 */
internal class SharedPreferencesCommitLambda(private val editor: SharedPreferences.Editor,
                                     private val callback: KVStorage.Callback?) : () -> Unit {
    override fun invoke() {
        // commit blocks until written and returns whether it succeeded; a null callback skips the
        // main-thread hop.
        val result = editor.commit()
        if (callback != null) {
            ThreadUtils.runOnMainThread { callback.done(result) }
        }
    }
}
