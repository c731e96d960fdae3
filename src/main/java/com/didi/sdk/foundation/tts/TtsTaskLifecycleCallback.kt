/*
 * Both calls carry the task id the speech was queued under.
 */
package com.didi.sdk.foundation.tts

/**
 * Told when a speech task starts and when it ends, however it ends.
 */
interface TtsTaskLifecycleCallback {
    fun onTaskStart(taskId: Int)

    fun onTaskEnd(taskId: Int)
}
