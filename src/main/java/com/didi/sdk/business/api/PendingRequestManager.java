package com.didi.sdk.business.api;

import android.media.MediaPlayer;

import com.didi.sdk.foundation.tts.engine.TtsPlayer;

/**
 * The queue of what the app says to the driver: each text is spoken by the TTS player.
 */
public final class PendingRequestManager {

    private static final String TAG = "PendingRequestManager -> ";

    private static final PendingRequestManager INSTANCE = new PendingRequestManager();

    private static final TtsPlayer.Listener NO_LISTENER = new TtsPlayer.Listener() {
        @Override
        public void onNewSegmentComplete(int id) {
        }

        @Override
        public void onTTSPlayerError(int id) {
        }

        @Override
        public void onSegmentError(int id) {
        }
    };

    private PendingRequestManager() {
    }

    public static PendingRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Speaks the text as the task of this message (a later one with the same id replaces it).
     */
    public void submit(String text, int type, TtsPlayer.Listener listener, String msgId, String statisticsContent) {
        if (text == null || text.isEmpty()) {
            return;
        }
        LogService.getInstance().info(TAG, "submit msgId = " + msgId + ", type = " + type + ", " + statisticsContent);
        TtsPlayer.INSTANCE.play(text, msgId == null ? 0 : msgId.hashCode(), listener != null ? listener : NO_LISTENER);
    }

    /**
     * Speaks the text as a prompt of the given priority.
     */
    public void speak(String text, int priority) {
        submit(text, priority, null, null, null);
    }

    /**
     * Plays a sound of the app's raw resources.
     */
    public void playSound(int rawRes, int priority) {
        MediaPlayer player = MediaPlayer.create(ContextProviderService.getInstance().getContext(), rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /**
     * Drops what is still to be said and stops what is being said.
     */
    public void cancelAll() {
        TtsPlayer.INSTANCE.release();
    }

    /**
     * Queues the text to be spoken.
     */
    public void add(String text) {
        speak(text, 0);
    }

    public void showToast(String text, int duration) {
        ToastManager.getInstance().showToast(text);
    }

    public void showToast(String text) {
        ToastManager.getInstance().showToast(text);
    }

    /**
     * Stops the speech submitted under this message id, if it is still queued or speaking.
     */
    public void cancelRequest(String msgId) {
        TtsPlayer.INSTANCE.cancel(msgId == null ? 0 : msgId.hashCode());
    }
}
