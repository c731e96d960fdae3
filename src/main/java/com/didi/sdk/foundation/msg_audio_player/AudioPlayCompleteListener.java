/*
 * Has one call with no arguments; AudioCacheManager makes it after releasing the finished player.
 */
package com.didi.sdk.foundation.msg_audio_player;

/**
 * Told when a voice has finished playing.
 */
public interface AudioPlayCompleteListener {

    void onPlayComplete();
}
