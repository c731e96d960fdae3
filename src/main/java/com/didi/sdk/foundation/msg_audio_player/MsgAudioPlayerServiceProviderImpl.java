package com.didi.sdk.foundation.msg_audio_player;

import com.didi.sdk.business.api.MsgAudioPlayerServiceProvider;

/**
 * The app's message sound service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class MsgAudioPlayerServiceProviderImpl implements MsgAudioPlayerServiceProvider {
}
