/*
 * Static entry points that forward to the request-environment and TTS service singletons, which
 * are looked up on first use. Every method passes its arguments through unchanged and returns the
 * service's own result.
 */
package com.didi.sdk.foundation.msg_audio_player

import com.didi.sdk.business.api.RequestEnvService
import com.didi.sdk.business.api.TTService
import com.didi.sdk.business.api.TTServiceProvider

/**
 * 语音播放能力
 */
class SpiDepsApi{
    companion object{
        /**
         * Kotlin's default lazy is synchronized, so getInstance runs once on first access, not
         * when the class loads.
         */
        private val reqEnv = lazy { RequestEnvService.getInstance() }
        private fun getReqEnv() = reqEnv.value

        private val ttsService = lazy { TTService.getInstance() }
        private fun getTtsService() = ttsService.value

        @JvmStatic
        fun getApiV1DriverUrl() = getReqEnv().apiV1DriverUrl


        /**
         * Forwards the voice bytes, priority, listener, message id and optional extra info
         * unchanged, and returns the Int from playTts.
         */
        @JvmStatic
        fun playTtsFromTrip(voiceData: ByteArray, @TTServiceProvider.Priority priority: Int, listener: TTServiceProvider.Listener, msgId: String, extInfo: String?): Int =
                getTtsService().playTts(voiceData, priority, listener, msgId, extInfo)

        /**
         * Does exactly the same call as playTtsFromTrip; only the entry point differs for callers.
         */
        @JvmStatic
        fun playTtsFromDmc(voiceData: ByteArray, @TTServiceProvider.Priority priority: Int, listener: TTServiceProvider.Listener, msgId: String, extInfo: String?): Int =
            getTtsService().playTts(voiceData, priority, listener, msgId, extInfo)

        @JvmStatic
        fun cancelTtsTask(taskId: Int) {
            // Gets the TTS singleton directly here instead of through the cached lazy value.
            TTService.getInstance().cancel(taskId)
        }
    }
}
