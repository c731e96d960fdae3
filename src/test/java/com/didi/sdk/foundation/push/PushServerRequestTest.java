/*
 * Checks the requests the app sends to its server after two kinds of push, using a MockWebServer
 * that TestApp.startServer sets up. setUp signs in so the push connection is up, and tearDown logs
 * out and idles before stopping the server. pushUntilRequested builds a common push, optionally
 * carrying a push id, and delivers it again and again until the server records a request, because
 * the push centre's listeners load in the background and an early push can be missed. Each test
 * enqueues the one response its request will consume, then checks the path and query parameters.
 */
package com.didi.sdk.foundation.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.CommonMsgReq;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Pushes that lead to requests to the app's server: a config push (common type 22) reloads
 * the config store; an app push message is acked with its push id.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServerRequestTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        TestApp.idle();
    }

    @After
    public void tearDown() throws Exception {
        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /** Pushes a common message until the server gets a request (the push centre loads its listeners in the background). */
    private RecordedRequest pushUntilRequested(int type, Long pushId) throws InterruptedException {
        // The message body is an empty JSON object; only the type decides which request the server
        // sees.
        byte[] common = new CommonMsgReq.Builder().recommond_type(type).recommond_msg("{}").build().toByteArray();
        // Passing null for pushId leaves p_id unset, as in the config test; the ack test passes
        // 4242.
        byte[] msg = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeCommonMsgReq.getValue())
                .payload(ByteString.of(common)).p_id(pushId).build().toByteArray();
        RecordedRequest request = null;
        // Up to 50 rounds with a wait of up to 100 ms each, about five seconds in all; the loop
        // stops at the first recorded request, so it never pushes again after that.
        for (int i = 0; i < 50 && request == null; i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            TestApp.idle();
            request = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    @Test
    public void aConfigPushReloadsTheStoreFromTheServer() throws Exception {
        // The single enqueued body is what the config store is expected to hold once the reload
        // finishes.
        server.enqueue(new MockResponse().setBody("{\"radius\":3}"));
        RecordedRequest request = pushUntilRequested(22, null);
        assertNotNull(request);
        assertEquals("/BroadOrderConfig", request.getRequestUrl().encodedPath());
        // The phone query parameter carries the number signed in during setUp.
        assertEquals("13800000000", request.getRequestUrl().queryParameter("phone"));

        // The store is filled after the response is handled, not during the push, so it is polled
        // up to 50 times with a 20 ms sleep and an idle each round.
        for (int i = 0; i < 50 && ConfigManager.getInstance().getConfigStore().getConfig() == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertEquals("{\"radius\":3}", ConfigManager.getInstance().getConfigStore().getConfig());
    }

    @Test
    public void anAppPushMessageIsAckedWithItsPushId() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        RecordedRequest ack = pushUntilRequested(7, 4242L);
        assertNotNull(ack);
        assertEquals("/server/msgmonitor/update", ack.getRequestUrl().encodedPath());
        // The 4242 set as p_id comes back as the text 4242, sent together with state 3 and the
        // current session token.
        assertEquals("4242", ack.getRequestUrl().queryParameter("p_id"));
        assertEquals("3", ack.getRequestUrl().queryParameter("state"));
        assertEquals(PassportManager.getToken(), ack.getRequestUrl().queryParameter("token"));
    }
}
