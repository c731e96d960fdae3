/*
 * Each text goes onto the platform engine with its task id as the utterance id. The progress
 * listener parses that id back, and finish reports the outcome to the listener kept in tasks, then
 * to the lifecycle callback. Shared maps and flags change under the object's lock.
 */
package com.didi.sdk.foundation.tts.engine

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.tts.TtsTaskLifecycleCallback

/**
 * Speaks texts through the platform's TextToSpeech, one task per text, in order. Texts played
 * before the engine is ready wait for it; if the engine fails to start, each waiting task fails.
 */
internal class TextToSpeechSynthesizer(val context: Context) : TextToSpeech.OnInitListener {

    /**
     * Listeners of tasks not yet reported, whether waiting or queued; removing an entry is what
     * marks a task as reported.
     */
    private val tasks = LinkedHashMap<Int, TtsPlayer.Listener>()
    private val waiting = LinkedHashMap<Int, String>()
    private var lifecycle: TtsTaskLifecycleCallback? = null
    private var ready = false
    private var initialised = false
    /**
     * Declared last, so the maps and flags exist before this object is handed to TextToSpeech as
     * its init listener.
     */
    private val tts = TextToSpeech(context, this)

    init {
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                lifecycle?.onTaskStart(utteranceId.toInt())
            }

            override fun onDone(utteranceId: String) {
                finish(utteranceId.toInt(), true)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                finish(utteranceId.toInt(), false)
            }

            override fun onStop(utteranceId: String, interrupted: Boolean) {
                finish(utteranceId.toInt(), false)
            }
        })
    }

    @Synchronized
    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        initialised = true
        LogService.getInstance().info(TAG, "onInit status = $status")
        // Order is kept: play(A,1) then play(B,2) before init speaks A then B, or on a failed init
        // reports error 1 then error 2.
        val texts = LinkedHashMap(waiting)
        waiting.clear()
        for ((taskId, text) in texts) {
            if (ready) {
                speak(text, taskId)
            } else {
                tasks.remove(taskId)?.onTTSPlayerError(taskId)
            }
        }
    }

    @Synchronized
    fun play(text: String, taskId: Int, listener: TtsPlayer.Listener): Boolean {
        // A blank text returns false, and its listener is never stored or called.
        if (text.isBlank()) {
            return false
        }
        // Stored first so that each failure path below reports to it. A second play with the same
        // id replaces the earlier listener, which then hears nothing.
        tasks[taskId] = listener
        if (!ready) {
            if (initialised) {
                tasks.remove(taskId)?.onTTSPlayerError(taskId)
                return false
            }
            waiting[taskId] = text
            return true
        }
        return speak(text, taskId)
    }

    private fun speak(text: String, taskId: Int): Boolean {
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, null, taskId.toString()) == TextToSpeech.SUCCESS) {
            return true
        }
        tasks.remove(taskId)?.onTTSPlayerError(taskId)
        return false
    }

    @Synchronized
    private fun finish(taskId: Int, done: Boolean) {
        val listener = tasks.remove(taskId) ?: return
        if (done) {
            listener.onNewSegmentComplete(taskId)
        } else {
            listener.onSegmentError(taskId)
        }
        lifecycle?.onTaskEnd(taskId)
    }

    /**
     * A task not yet spoken is dropped; TextToSpeech cannot drop one text from its queue, so a
     * task already queued stops the speech.
     */
    @Synchronized
    fun cancel(taskId: Int) {
        if (waiting.remove(taskId) != null) {
            tasks.remove(taskId)
        } else if (tasks.remove(taskId) != null) {
            // Stopping also ends the other queued texts, whose onStop then reports them as errors
            // through finish.
            tts.stop()
        }
    }

    @Synchronized
    fun stop() {
        // tasks is emptied before tts.stop(), so the onStop callbacks that follow find no listener
        // and report nothing.
        waiting.clear()
        tasks.clear()
        tts.stop()
    }

    fun setTaskLifecycleListener(callback: TtsTaskLifecycleCallback?) {
        lifecycle = callback
    }

    private companion object {
        const val TAG = "TextToSpeechSynthesizer -> "
    }
}
