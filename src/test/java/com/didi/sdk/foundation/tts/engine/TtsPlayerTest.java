/*
 * Checks how TtsPlayer handles texts played before the platform TextToSpeech engine has reported
 * its start, and how PendingRequestManager fits a raw sound between texts. Each test plays or
 * enqueues first, then fires the engine's init callback by hand through engineStarts and reads
 * back what the shadow engine spoke. The listener writes every callback into events as "kind id"
 * strings, so a test checks the whole callback order with one string comparison such as "[complete
 * 7]".
 */
package com.didi.sdk.foundation.tts.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.broadorder.R;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Speech through the platform's TextToSpeech, set up at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsPlayerTest {

    private final List<String> events = new ArrayList<>();
    private final TtsPlayer.Listener listener = new TtsPlayer.Listener() {
        @Override
        public void onNewSegmentComplete(int id) {
            events.add("complete " + id);
        }

        @Override
        public void onTTSPlayerError(int id) {
            events.add("error " + id);
        }

        @Override
        public void onSegmentError(int id) {
            events.add("segment error " + id);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * Takes the last TextToSpeech the shadow saw created and calls its init listener with the
     * given status. It then runs the main looper, so that work the callback posts there has run
     * before the caller reads the returned shadow.
     */
    private static ShadowTextToSpeech engineStarts(int status) {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(status);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    @Test
    public void speaksOnceTheEngineIsReady() {
        // The engine has not started yet, so play still returns true: the text is accepted and
        // held until init.
        assertTrue(TtsPlayer.INSTANCE.play("New order nearby", 7, listener));
        ShadowTextToSpeech engine = engineStarts(TextToSpeech.SUCCESS);
        assertEquals("New order nearby", engine.getLastSpokenText());
        assertEquals("[complete 7]", events.toString());
    }

    @Test
    public void engineFailingFailsTheWaitingTexts() {
        TtsPlayer.INSTANCE.play("New order nearby", 7, listener);
        ShadowTextToSpeech engine = engineStarts(TextToSpeech.ERROR);
        // With ERROR nothing is spoken, and the waiting text is reported through onTTSPlayerError,
        // not onSegmentError.
        assertNull(engine.getLastSpokenText());
        assertEquals("[error 7]", events.toString());
    }

    @Test
    public void cancelledTextIsNotSpoken() {
        TtsPlayer.INSTANCE.play("First", 1, listener);
        TtsPlayer.INSTANCE.play("Second", 2, listener);
        // Cancelling id 1 before the engine starts drops it from the waiting texts, so only
        // "Second" is spoken and only id 2 completes.
        TtsPlayer.INSTANCE.cancel(1);
        ShadowTextToSpeech engine = engineStarts(TextToSpeech.SUCCESS);
        assertEquals("[Second]", engine.getSpokenTextList().toString());
        assertEquals("[complete 2]", events.toString());
    }

    @Test
    public void aQueuedSoundPlaysAfterTheTextBeforeItAndTheTextAfterItWaitsForTheSound() {
        List<MediaPlayer> sounds = new ArrayList<>();
        // Every media source reports a 1000 ms duration, so a shadowed player finishes after one
        // second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keeps each MediaPlayer the shadow creates, so the test can check that the sound is
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        PendingRequestManager.getInstance().enqueue(List.of("New order", R.raw.broadorder_new_order, "To the airport"), 3);
        // No player exists before the engine starts, so the sound waits behind the text queued
        // ahead of it.
        assertTrue(sounds.isEmpty());

        ShadowTextToSpeech engine = engineStarts(TextToSpeech.SUCCESS);
        assertEquals("[New order]", engine.getSpokenTextList().toString());
        assertTrue(sounds.get(0).isPlaying());
        // Once the 1000 ms sound has run out, the third text is spoken; before this only "New
        // order" had been.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[New order, To the airport]", engine.getSpokenTextList().toString());
    }
}
