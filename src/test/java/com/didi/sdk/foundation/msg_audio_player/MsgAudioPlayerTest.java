/*
 * ShadowMediaPlayer's create listener collects the shadow of each player MsgAudioPlayer makes, in
 * creation order, so players.get(0) belongs to the first message played. Both voice paths are
 * registered with 1000 ms of media and no preparation delay; any other path has no media info.
 * Each test calls play on the singleton and then idles the main looper, so that playback can
 * start, or move on in time, before the states are read.
 */
package com.didi.sdk.foundation.msg_audio_player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A message's voice plays, one message at a time; a voice that can't be played is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgAudioPlayerTest {

    private static final String VOICE_1 = "/data/voice/msg1.mp3";
    private static final String VOICE_2 = "/data/voice/msg2.mp3";

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE_1), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE_2), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void playsTheVoiceToItsEnd() {
        MsgAudioPlayer.getInstance().play("msg1", VOICE_1, 1, "stat");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, players.get(0).getState());

        // Two seconds of looper time runs past the 1000 ms duration, so completion fires and the
        // player reaches END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(State.END, players.get(0).getState());
    }

    @Test
    public void aNewMessageStopsTheOnePlaying() {
        MsgAudioPlayer.getInstance().play("msg1", VOICE_1, 1, "stat");
        // The second play comes before any idling, and it creates a second player at index 1 while
        // the first one is ended.
        MsgAudioPlayer.getInstance().play("msg2", VOICE_2, 1, "stat");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.END, players.get(0).getState());
        assertEquals(State.STARTED, players.get(1).getState());
    }

    @Test
    public void unplayableVoiceIsDropped() {
        // This path, unlike the two registered in setUp, has no media info, and the player made
        // for it ends instead of staying started.
        MsgAudioPlayer.getInstance().play("msg3", "/data/voice/missing.mp3", 1, "stat");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.END, players.get(0).getState());
    }
}
