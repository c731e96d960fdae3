/*
 * Two requests per voice, keyed by URL and filename: fetch and play it, or stop it.
 */
package com.didi.sdk.foundation.msg_audio_player;

/**
 * Asks for a message's voice file: fetched (from disk or the net) and played, or dropped.
 */
public interface AudioDownloadCallback {

    void onDownload(String url, String filename, int msgId, String key);

    void onStopDownload(String url, String filename);
}
