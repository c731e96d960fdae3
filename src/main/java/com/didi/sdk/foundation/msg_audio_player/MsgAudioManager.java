/*
 * Names voice files and tracks the path that AudioCacheManager reports as playing.
 */
package com.didi.sdk.foundation.msg_audio_player;

/**
 * Where a message's voice is kept on disk, and which of them is playing now.
 */
public final class MsgAudioManager {

    private static final MsgAudioManager INSTANCE = new MsgAudioManager();

    private volatile String playingPath;

    private MsgAudioManager() {
    }

    public static MsgAudioManager getInstance() {
        return INSTANCE;
    }

    public String getVoicePath(String msgId, String voiceUrl) {
        // The name is msgId, an underscore and the URL's hash in hex: a hash of 0x1f2 for message
        // 42 gives 42_1f2. A null URL hashes the string "null".
        return AudioFileManager.getInstance().getFile(msgId + "_" + Integer.toHexString(String.valueOf(voiceUrl).hashCode())).getPath();
    }

    public boolean isPlaying(String path) {
        return path != null && path.equals(playingPath);
    }

    void setPlayingPath(String path) {
        playingPath = path;
    }
}
