/*
 * Stores a fetched voice under its filename and plays it with its own MediaPlayer, keeping at most
 * one player alive. The player and its filename are guarded by the instance lock, since completion
 * and error callbacks come from the player. MsgAudioManager is told the playing path so others can
 * ask isPlaying.
 */
package com.didi.sdk.foundation.msg_audio_player;

import android.media.MediaPlayer;

import com.didi.sdk.business.api.LogService;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a fetched voice on disk and plays it, one at a time; tells its listener when a voice ends.
 */
public class AudioCacheManager {

    private static final String TAG = "AudioCacheManager -> ";

    private AudioPlayCompleteListener listener;
    private MediaPlayer player;
    private String playingFile;

    public void setListener(AudioPlayCompleteListener listener) {
        this.listener = listener;
    }

    public synchronized void saveAudio(byte[] data, String filename, String url, int type, String dpModuleKey) {
        File file = AudioFileManager.getInstance().getFile(filename);
        try {
            // A voice already on disk is played as stored, and the passed bytes are not written. A
            // failed write returns before stop(), so the voice playing keeps playing.
            if (!file.isFile()) {
                AudioFileManager.getInstance().save(filename, data);
            }
        } catch (IOException e) {
            LogService.getInstance().error(TAG, "cannot keep " + url, e);
            return;
        }
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> complete(mp));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogService.getInstance().error(TAG, "play error " + what + "/" + extra + ": " + url);
            complete(mp);
            // Returning true marks the error handled, so the completion listener is not also
            // called and the listener hears of the end only once.
            return true;
        });
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            LogService.getInstance().error(TAG, "cannot play " + url, e);
            mediaPlayer.release();
            return;
        }
        // Fields are set only after start() succeeds. On failure the previous voice was already
        // stopped, so nothing is playing.
        player = mediaPlayer;
        playingFile = filename;
        MsgAudioManager.getInstance().setPlayingPath(file.getPath());
        LogService.getInstance().info(TAG, "play " + url + ", type = " + type + ", " + dpModuleKey);
    }

    /** Drops a voice: stops it when it is playing. */
    public synchronized void deleteAudio(String url, String filename) {
        if (filename != null && filename.equals(playingFile)) {
            stop();
        }
    }

    private synchronized void complete(MediaPlayer mediaPlayer) {
        // A late callback from a player already replaced is ignored, so it neither stops the new
        // voice nor reports an end.
        if (mediaPlayer == player) {
            stop();
            if (listener != null) {
                listener.onPlayComplete();
            }
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
            playingFile = null;
            MsgAudioManager.getInstance().setPlayingPath(null);
        }
    }
}
