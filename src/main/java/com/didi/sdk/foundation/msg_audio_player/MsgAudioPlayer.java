/*
 * Streams a message's voice straight from its URL, keeping one MediaPlayer at a time under the
 * instance lock. play always releases the previous player first. stop acts only for the message
 * playing, and finish ignores callbacks from players already replaced.
 */
package com.didi.sdk.foundation.msg_audio_player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.didi.sdk.business.api.LogService;

import java.io.IOException;

/**
 * Plays the voice of a message from its URL, one message at a time: a new message stops the one
 * playing, and a voice that cannot be played is logged and dropped.
 */
public final class MsgAudioPlayer {

    private static final String TAG = "MsgAudioPlayer -> ";

    private static final MsgAudioPlayer INSTANCE = new MsgAudioPlayer();

    private MediaPlayer player;

    private String playingMsgId;

    private MsgAudioPlayer() {
    }

    public static MsgAudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String msgId, String voiceUrl, int type, String statisticsContent) {
        // Release comes first, so even a call with no URL stops the voice playing.
        release();
        if (TextUtils.isEmpty(voiceUrl)) {
            LogService.getInstance().error(TAG, "no voice for msgId = " + msgId);
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        // prepareAsync returns at once; playback starts only when this prepared callback fires.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnCompletionListener(this::finish);
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogService.getInstance().error(TAG, "play error " + what + "/" + extra + ", msgId = " + playingMsgId);
            finish(mp);
            // True marks the error handled, so finish does not run a second time through the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(voiceUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogService.getInstance().error(TAG, "cannot play msgId = " + msgId, e);
            mediaPlayer.release();
            return;
        }
        player = mediaPlayer;
        playingMsgId = msgId;
        LogService.getInstance().info(TAG, "play msgId = " + msgId + ", type = " + type + ", " + statisticsContent);
    }

    public synchronized void stop(String msgId, String voiceUrl) {
        // TextUtils.equals treats two nulls as equal, so stop(null, ...) stops a voice that was
        // started with a null msgId.
        if (TextUtils.equals(msgId, playingMsgId)) {
            release();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
            playingMsgId = null;
        }
    }

    private synchronized void finish(MediaPlayer mediaPlayer) {
        if (mediaPlayer == player) {
            release();
        }
    }
}
