/*
 * AudioDownloader calls one of these from its background thread, onDiskPlay when the stored copy
 * was used.
 */
package com.didi.sdk.foundation.msg_audio_player;

/**
 * Receives a voice's bytes: found on disk, or just downloaded.
 */
public interface AudioPlayerCallback {

    void onDiskPlay(String url, String filename, byte[] data, int type, String dpModuleKey);

    void onDownloadPlay(String url, String filename, byte[] data, int type, String dpModuleKey);
}
