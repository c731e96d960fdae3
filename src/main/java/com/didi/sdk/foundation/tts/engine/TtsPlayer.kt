/*
 * Keeps one speech synthesizer for the whole process and passes play, cancel and stop to it. The
 * lifecycle callback is stored so that a synthesizer created later also gets it. init must run
 * before the first play.
 */
package com.didi.sdk.foundation.tts.engine

import android.content.Context
import com.didi.sdk.foundation.tts.TtsTaskLifecycleCallback

object TtsPlayer {


    interface Listener {
        fun onNewSegmentComplete(id: Int)

        fun onTTSPlayerError(id: Int)

        fun onSegmentError(id: Int)
    }

    private var mSpeechEngine: TextToSpeechSynthesizer? = null
    private var mListener: TtsTaskLifecycleCallback? = null
    private lateinit var mContext: Context

    @Synchronized
    fun init(context: Context) {
        this.mContext = context.applicationContext
    }

    // The synthesizer is created lazily on first play, using the context passed to init().
    fun play(text: String, taskId: Int, listener: Listener): Boolean {
        return (mSpeechEngine
                ?: TextToSpeechSynthesizer(mContext).apply { setTaskLifecycleListener(this@TtsPlayer.mListener); mSpeechEngine = this })
                .play(text, taskId, listener)
    }

    /**
     * runCatching turns any exception from the synthesizer into a null result. The result is also
     * null when no synthesizer has been created yet.
     */
    fun cancel(taskId: Int) = kotlin.runCatching { mSpeechEngine?.cancel(taskId) }.getOrNull()

    fun release() = kotlin.runCatching { mSpeechEngine?.stop() }.getOrNull()

    fun setTaskLifecycleListener(callback: TtsTaskLifecycleCallback?) {
        this.mListener = callback
        // Applies the callback to an existing synthesizer now. play() applies the stored value to
        // one it creates later.
        mSpeechEngine?.setTaskLifecycleListener(callback)
    }

}
