/*
 * Returns a string resource, resolved through the synthesizer's context each time it is invoked.
 */
package com.didi.sdk.foundation.tts.engine

import com.didi.sdk.foundation.tts.R

internal class DomainKeyWordsLambda(val synthesizer:TextToSpeechSynthesizer ) : () -> String {
    override fun invoke(): String {
        return synthesizer.context.resources.getString(R.string.tts_domain_send_some_passenger)
    }
}
