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
        playSound(rawRes, () -> { });
    }

    /**
     * Plays a sound of the app's raw resources, then runs the next step (at once if it can't be played).
     */
    private void playSound(int rawRes, Runnable then) {
        MediaPlayer player = MediaPlayer.create(ContextProviderService.getInstance().getContext(), rawRes);
        if (player == null) {
            then.run();
            return;
        }
        player.setOnCompletionListener(done -> {
            done.release();
            then.run();
        });
        player.start();
    }

    /**
     * Drops what is still to be said and stops what is being said.
     */
    public void cancelAll() {
        playing.clear();
        TtsPlayer.INSTANCE.release();
    }

    /**
     * Stops the speech submitted under this message id, if it is still queued or speaking.
     */
    public void cancelRequest(String msgId) {
        TtsPlayer.INSTANCE.cancel(msgId == null ? 0 : msgId.hashCode());
    }

    private final java.util.concurrent.atomic.AtomicInteger nextRequest = new java.util.concurrent.atomic.AtomicInteger(1);

    /**
     * The requests whose items are still to be played; a cancelled one leaves it.
     */
    private final java.util.Set<Integer> playing = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Queues what is said for one request, in its order, each item once the one before has ended:
     * raw sounds (resource ids) are played, texts spoken. Returns the request's id, which
     * {@link #cancel(int)} takes.
     */
    public int enqueue(java.util.List<?> items, int priority) {
        int request = nextRequest.getAndIncrement();
        playing.add(request);
        playFrom(items, 0, request);
        return request;
    }

    /**
     * Plays the request's item at the index and, once it has been played or said, the next one.
     */
    private void playFrom(java.util.List<?> items, int index, int request) {
        if (index == items.size() || !playing.contains(request)) {
            playing.remove(request);
            return;
        }
        Object item = items.get(index);
        Runnable next = () -> playFrom(items, index + 1, request);
        if (item instanceof Integer) {
            playSound((Integer) item, next);
        } else if (item != null && !String.valueOf(item).trim().isEmpty()) {
            TtsPlayer.INSTANCE.play(String.valueOf(item), request, new TtsPlayer.Listener() {
                @Override
                public void onNewSegmentComplete(int id) {
                    next.run();
                }

                @Override
                public void onTTSPlayerError(int id) {
                    next.run();
                }

                @Override
                public void onSegmentError(int id) {
                    next.run();
                }
            });
        } else {
            next.run();
        }
    }

    /**
     * Stops the request's speech, if it is still queued or speaking, and the items after it.
     */
    public void cancel(int request) {
        playing.remove(request);
        TtsPlayer.INSTANCE.cancel(request);
    }

    /**
     * Shows the message to the driver (a toast).
     */
    public void showMessage(String text, int priority) {
        ToastManager.getInstance().showToast(text);
    }

    /**
     * Plays the items in turn: a raw sound (its resource id) or a text to speak, at the given
     * priority.
     */
    public void play(java.util.List<?> items, int priority) {
        enqueue(items, priority);
    }

    /**
     * Plays the items at the prompts' usual priority.
     */
    public void play(java.util.List<?> items) {
        play(items, DEFAULT_PRIORITY);
    }

    private static final int DEFAULT_PRIORITY = 1;

    /**
     * Speaks the text as a request of the given type; returns the request's id for {@link #cancel(int)}.
     */
    public int submit(String text, int type) {
        return enqueue(java.util.Collections.singletonList(text), type);
    }
}
