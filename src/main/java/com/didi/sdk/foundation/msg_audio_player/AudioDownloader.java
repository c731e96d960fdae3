/*
 * Runs each download on a background thread, preferring the stored copy under the filename. It
 * calls AudioPlayerCallback from that thread with the bytes, and every failure path returns
 * without calling it.
 */
package com.didi.sdk.foundation.msg_audio_player;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.tools.utils.ThreadUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a message's voice in the background: from disk when stored, else from its URL (then
 * stored), and hands the bytes to the callback. A voice that can't be fetched is logged and dropped.
 */
public class AudioDownloader {

    private static final String TAG = "AudioDownloader -> ";

    private final AudioPlayerCallback callback;
    /**
     * One client per downloader; each download makes a blocking call on it.
     */
    private final OkHttpClient client = new OkHttpClient();

    public AudioDownloader(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    public void download(final String url, final String filename, final int msgId, final String key) {
        ThreadUtils.runInBackground(() -> {
            byte[] data = AudioFileManager.getInstance().read(filename);
            if (data != null) {
                callback.onDiskPlay(url, filename, data, msgId, key);
                return;
            }
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status or a missing body is logged with its status code, such as 404,
                // and dropped.
                if (!response.isSuccessful() || response.body() == null) {
                    LogService.getInstance().error(TAG, "download failed " + response.code() + ": " + url);
                    return;
                }
                data = response.body().bytes();
                // A failed save counts as a failed download, so the bytes are not handed on. A
                // malformed URL throws IllegalArgumentException from the request builder, and that
                // is caught below as well.
                AudioFileManager.getInstance().save(filename, data);
            } catch (IOException | IllegalArgumentException e) {
                LogService.getInstance().error(TAG, "download failed: " + url, e);
                return;
            }
            callback.onDownloadPlay(url, filename, data, msgId, key);
        });
    }
}
