/*
 * Follows TPushManager's link through sign-in and logout and checks how incoming push frames are
 * routed. Each test registers listeners on BusinessApiFacade, signs in, and hands TPushManager raw
 * frames as if they were read from the connection. A frame wraps a typed payload: a common
 * message, whose recommend type picks the CommonDiPushListener, or a unify message, whose id picks
 * the DmcDiPushListener and whose JSON body is parsed into that listener's type. Link-state
 * broadcasts are recorded in order, and the push service's foreground notification text shows the
 * state; TestApp.idle runs queued work after each step.
 */
package com.didi.sdk.foundation.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.push.BusinessApiFacade;
import com.didi.sdk.business.api.dmc.message.DmcMessage;
import com.didi.sdk.business.api.push.CommonDiPushListener;
import com.didi.sdk.business.api.push.DmcDiPushListener;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.CommonMsgReq;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.protobuf.UnifyReq;
import com.didi.sdk.foundation.push.didi.connection.PushConnService;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * The push connection follows sign-in, and a pushed message reaches the listener of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {

    /**
     * Actions of the online and offline link-state broadcasts, in the order received; tests check
     * only the last one.
     */
    private final List<String> linkStates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        BroadcastHelper.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                linkStates.add(intent.getAction());
            }
        }, "action_link_state_online", "action_link_state_offline");
    }

    @After
    public void tearDown() {
        // Logs out and idles so the link is down before TestApp.tearDown runs.
        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
        TestApp.tearDown();
    }

    private static String statusText() {
        // Reads the text of the push service's last foreground notification, which shows the link
        // state.
        return shadowOf(TestApp.pushService.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT);
    }

    private static void signIn() {
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        // Idles so the connection work queued by sign-in has run before the test checks it.
        TestApp.idle();
    }

    static void push(int payloadType, byte[] payload) {
        // Wraps the payload in a PushMsg of the given type and delivers it as an app push message
        // request, one frame as if off the connection.
        byte[] msg = new PushMsg.Builder().type(payloadType).payload(ByteString.of(payload)).build().toByteArray();
        TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
        TestApp.idle();
    }

    static void pushCommon(int type, String json) {
        // A common message: the recommend type selects the listener, and the message text is what
        // that listener receives.
        push(PushMessageType.kPushMessageTypeCommonMsgReq.getValue(),
                new CommonMsgReq.Builder().recommond_type(type).recommond_msg(json).build().toByteArray());
    }

    /**
     * Listener for one common message type, keeping every text it receives.
     */
    private static final class Recorder implements CommonDiPushListener {
        final int type;
        final List<String> received = new ArrayList<>();

        Recorder(int type) {
            this.type = type;
        }

        @Override
        public int getTargetMsgType() {
            return type;
        }

        @Override
        public void onReceived(String msg) {
            received.add(msg);
        }
    }

    @Test
    public void connectionFollowsSignInAndMessagesReachTheirListener() {
        Recorder seven = new Recorder(7);
        Recorder eight = new Recorder(8);
        BusinessApiFacade.getInstance().registerBusinessCallback(seven);
        BusinessApiFacade.getInstance().registerBusinessCallback(eight);

        // Sent before sign-in, while not connected; the message is dropped, not held for later.
        pushCommon(7, "{\"before\":1}");
        assertFalse(TPushManager.getInstance().isConnected());
        assertTrue(seven.received.isEmpty());

        signIn();
        assertTrue(TPushManager.getInstance().isConnected());
        assertEquals("action_link_state_online", linkStates.get(linkStates.size() - 1));
        // The link coming up sends the online broadcast, and the notification shows the online
        // text.
        assertEquals("Online: orders can reach you", statusText());

        pushCommon(7, "{\"a\":1}");
        // Type 7 reaches only the listener of type 7.
        assertEquals(List.of("{\"a\":1}"), seven.received);
        assertTrue(eight.received.isEmpty());

        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
        assertFalse(TPushManager.getInstance().isConnected());
        assertEquals("action_link_state_offline", linkStates.get(linkStates.size() - 1));
        assertEquals("Offline: orders cannot reach you", statusText());
        pushCommon(7, "{\"after\":1}");
        // After logout the message is dropped, so the count stays at the one message received
        // while online.
        assertEquals(1, seven.received.size());
    }

    @Test
    public void unknownTypesAndUnreadableBodiesAreDropped() {
        Recorder seven = new Recorder(7);
        BusinessApiFacade.getInstance().registerBusinessCallback(seven);
        signIn();

        // An unregistered common type, an unreadable common body and an unknown outer payload type
        // each reach no listener, even though the last carries type 7.
        pushCommon(99, "{}");
        push(PushMessageType.kPushMessageTypeCommonMsgReq.getValue(), new byte[]{(byte) 0xff, 1, 2});
        push(1234, new CommonMsgReq.Builder().recommond_type(7).recommond_msg("{}").build().toByteArray());
        assertTrue(seven.received.isEmpty());

        // the JSON channel of the same payload type reaches the listener too
        push(PushMessageType.kPushMessageTypeCommonMsgReq.getValue(),
                "{\"recommend_type\":7,\"recommend_msg\":{\"b\":2}}".getBytes());
        // The JSON form of a common message uses recommend_type and recommend_msg, and an object
        // message is passed on as its JSON text.
        assertEquals(List.of("{\"b\":2}"), seven.received);
    }

    /**
     * Target type for parsed DMC bodies; its text field is filled from msg_body.
     */
    static final class Body {
        String text;
    }

    @Test
    public void dmcMessagesReachTheListenersOfTheirIdWithTheirBodyParsed() {
        List<DmcMessage<Body>> received = new ArrayList<>();
        BusinessApiFacade.getInstance().registerListener(new DmcDiPushListener<Body>() {
            @Override
            public int[] getTargetMsgTypes() {
                return new int[]{501};
            }

            @Override
            public void onReceived(DmcMessage<Body> dmcMsg) {
                received.add(dmcMsg);
            }
        });
        signIn();

        // Id 502 goes first and has no listener, so the single delivery must be 501's.
        for (int id : new int[]{502, 501}) {
            push(PushMessageType.kPushMessageTypeUnifyReq.getValue(), new UnifyReq.Builder().id(id)
                    .msg_id("m" + id).msg_body("{\"text\":\"hi\"}").build().toByteArray());
        }
        assertEquals(1, received.size());
        assertEquals("m501", received.get(0).msgId);
        // The msg_id reaches the message, and the body arrives parsed into Body.
        assertEquals("hi", received.get(0).body.text);
    }

    @Test
    public void aJsonDmcPushReachesAListenerOfTwoTypesOnce() {
        List<DmcMessage<Body>> received = new ArrayList<>();
        BusinessApiFacade.getInstance().registerListener(new DmcDiPushListener<Body>() {
            @Override
            public int[] getTargetMsgTypes() {
                return new int[]{601, 602};
            }

            @Override
            public void onReceived(DmcMessage<Body> dmcMsg) {
                received.add(dmcMsg);
            }
        });
        signIn();

        // A raw JSON payload on the unify type carries no id, and the listener of two types gets
        // it only once.
        push(PushMessageType.kPushMessageTypeUnifyReq.getValue(), "{\"text\":\"hi\"}".getBytes());
        assertEquals(1, received.size());
        assertEquals("hi", received.get(0).body.text);
    }
}
