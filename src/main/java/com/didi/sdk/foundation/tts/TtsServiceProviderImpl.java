package com.didi.sdk.foundation.tts;

import com.didi.sdk.business.api.TtsServiceProvider;

/**
 * The app's text-to-speech service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class TtsServiceProviderImpl implements TtsServiceProvider {
}
