/*
 * The push test signs in, then feeds protobuf PushMsg frames into TPushManager as app push
 * requests. It collects the byte-array extra of every broadcast sent for the map's action. The TTS
 * test drives the navigation's TTS provider and completes the Robolectric engine's init by hand.
 * tearDown logs out and idles before TestApp.tearDown, so a sign-in made in one test does not
 * carry into the next.
 */
package com.didi.sdk.foundation.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.didi.nav.sdk.common.model.NavInfo;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.provider.TtsBroadcastProvider;
import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * The map's push reaches the map as a broadcast of its raw payload; the navigation's voice
 * prompts are said through the app's TTS.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPushAndNavTtsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
        TestApp.tearDown();
    }

    /**
     * Wraps the payload in a PushMsg tagged with the type's numeric value, hands it over as an app
     * push request, and idles so any resulting broadcast is delivered before the caller checks.
     */
    private static void push(PushMessageType type, byte[] payload) {
        byte[] msg = new PushMsg.Builder().type(type.getValue()).payload(ByteString.of(payload)).build().toByteArray();
        TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
        TestApp.idle();
    }

    @Test
    public void mapPushIsBroadcastWithItsRawPayload() {
        List<byte[]> received = new ArrayList<>();
        BroadcastHelper.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getByteArrayExtra("data"));
            }
        }, MapConstants.ACTION_MAP_PUSH_REQ);
        // The login page call comes before signIn, and the idle after it lets sign-in work run
        // before any push arrives.
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        TestApp.idle();

        // A common message with payload 1, 2 goes first; it must not reach the map receiver, and
        // the loop below checks that by requiring every delivery to be 7, 8, 9.
        push(PushMessageType.kPushMessageTypeCommonMsgReq, new byte[]{1, 2});
        push(PushMessageType.kPushMessageTypeMapNotifyDriverMsg, new byte[]{7, 8, 9});

        // each app start of the run registers the push listeners again, so count no deliveries
        assertFalse(received.isEmpty());
        for (byte[] data : received) {
            assertArrayEquals(new byte[]{7, 8, 9}, data);
        }
    }

    @Test
    public void navigationPromptIsSpokenThroughTheAppTts() {
        TtsBroadcastProvider provider = ProviderManager.getInstance().getTtsBroadcastProvider();
        List<Boolean> finished = new ArrayList<>();

        provider.startBroadcast(new NavInfo("Turn left in 200 metres"), finished::add);
        // The provider creates the engine, so the last TextToSpeech instance is the one it will
        // speak through.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine's init listener is called by hand with SUCCESS, and the idle runs what
        // follows on the main looper before the spoken text is read.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Turn left in 200 metres", engine.getLastSpokenText());
        // The finish callback gets true once, for the spoken prompt.
        assertEquals(List.of(true), finished);
        provider.startBroadcast(new NavInfo(""), finished::add);
        // An empty prompt makes the callback report false without any idling, so the refusal is
        // immediate.
        assertFalse(finished.get(1));
    }
}
