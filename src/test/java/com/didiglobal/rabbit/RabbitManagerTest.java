/*
 * Sends requests through RabbitManager's OkHttp client and NetClient to a MockWebServer. One test
 * checks the headers an ordinary app request carries. The others install Gateway, a push channel
 * that is always connected and answers each send at once with the next queued HTTP status. Across
 * the tests a 200 answers over push, a 501 marks the URL as unsupported and a 429 puts the sender
 * into a limited state; in the last two cases the direct server answers. Tests that use a gateway
 * tear TestApp down and set it up again before calling init with their own RabbitConfig.
 */
package com.didiglobal.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didiglobal.rabbit.config.InterceptorSource;
import com.didiglobal.rabbit.config.PushChannel;
import com.didiglobal.rabbit.config.RabbitConfig;
import com.didiglobal.rabbit.trans.TransSender;
import com.didiglobal.rabbit.trans.pb.PushMsg;
import com.didiglobal.rabbit.trans.pb.ReqPack;
import com.didiglobal.rabbit.trans.pb.TransHttpRsp;
import com.peltelin.driver.TestApp;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * The app's requests go through rabbit's interceptors, and rabbit sends a request over the push
 * channel (Trans) when a connected channel and the request filter allow it.
 */
@RunWith(RobolectricTestRunner.class)
public class RabbitManagerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    @Test
    public void appRequestCarriesRequestIdAndCity() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        // A one-element array lets the anonymous callback hand its response back to the test
        // method.
        final Object[] reply = new Object[1];
        NetClient.getInstance().sendRequest(new NetRequest.Builder().setPath("ping").build(),
                new NetCallback<BaseNetResponse>() {
                    @Override
                    public void onSuccess(String s, BaseNetResponse response) {
                        reply[0] = response;
                    }

                    @Override
                    public void onFailure(String s, BaseNetResponse response) {
                        reply[0] = response;
                    }
                });
        // Waits at most about five seconds (500 rounds of 10 ms), running the main looper each
        // round so that work posted to it can run before the reply is checked.
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecordedRequest recorded = server.takeRequest();
        // The request id header must be exactly 32 lowercase hexadecimal digits.
        assertTrue(recorded.getHeader("didi-header-rid").matches("[0-9a-f]{32}"));
        assertEquals("0", recorded.getHeader("CityId"));
        // the address came from the system's DNS, so the request is not marked as HTTP DNS
        assertNull(recorded.getHeader("didi-httpdns"));
        // The errno of 0 in the queued JSON reaches the parsed response.
        assertEquals(0, ((BaseNetResponse) reply[0]).errno);
    }

    /** A connected push channel whose gateway answers each request with the next status. */
    private static final class Gateway implements PushChannel {
        /**
         * Statuses are used front first, one per send. A send made after the list is empty throws
         * IndexOutOfBoundsException from remove(0) and fails the test.
         */
        final List<Integer> statuses = new ArrayList<>();
        /**
         * Holds the url of each request the gateway received, so a test can count how many calls
         * went over push.
         */
        final List<String> urls = new ArrayList<>();
        ResponseCallback callback;

        @Override
        public int send(int bizType, byte[] identify, int flag, byte[] body, boolean requireAckMsg) {
            try {
                // The body must parse as a ReqPack. An IOException becomes an AssertionError, so a
                // malformed body fails the test.
                urls.add(new Wire().parseFrom(body, ReqPack.class).url);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            TransHttpRsp.Builder rsp = new TransHttpRsp.Builder();
            rsp.sc = statuses.remove(0);
            rsp.header = Collections.singletonList("Content-Type: text/plain");
            rsp.body = ByteString.encodeUtf8("over push");
            // The answer goes back through the stored callback before send returns, so
            // setResponseCallback must have been called before the first send.
            callback.response(0, bizType, identify, new PushMsg(rsp.build().toByteArray()));
            return 0;
        }

        @Override
        public void setResponseCallback(ResponseCallback responseCallback) {
            callback = responseCallback;
        }

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public boolean isClosed() {
            return false;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    @Test
    public void transCarriesRequestsAndFallsBackWhereTheGatewayDoesNot() throws Exception {
        Gateway gateway = new Gateway();
        // The statuses are used in call order: /a gets 200, /b?x=1 gets 501 and /c gets 429.
        // /b?x=2 and /d never reach the gateway.
        gateway.statuses.add(200);
        gateway.statuses.add(501);
        gateway.statuses.add(429);
        // set rabbit up again, now with a push channel that may carry every request
        TestApp.tearDown();
        TestApp.setUp();
        RabbitManager.INSTANCE.init(new RabbitConfig.Builder().setPushChannel(gateway)
                .setRequestFilter(request -> true).build());
        // Four direct answers cover /b?x=1, /b?x=2, /c and /d, the calls that end up going
        // directly to the server.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("direct"));
        }

        assertEquals("over push", call("/a"));
        assertEquals(0, server.getRequestCount());

        assertEquals("direct", call("/b?x=1"));
        // The 501 for /b?x=1 marks /b without its query as unsupported. As a result, /b?x=2 goes
        // straight to the server and the gateway's url count stays at 2.
        assertTrue(TransSender.getInstance().isNotSupported(server.url("/b").toString()));
        assertEquals("direct", call("/b?x=2"));
        assertEquals(2, gateway.urls.size());

        // an overloaded gateway: that call and, for a while, every call go the ordinary way
        assertEquals("direct", call("/c"));
        // After the 429, /d skips the gateway as well. The gateway saw 3 urls and the server 4
        // requests: /b twice, then /c and /d.
        assertTrue(TransSender.getInstance().isLimited());
        assertEquals("direct", call("/d"));
        assertEquals(3, gateway.urls.size());
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void aNetworkStepReadsTheTransErrorAnswerAsEmpty() throws Exception {
        Gateway gateway = new Gateway();
        gateway.statuses.add(501);
        final List<String> bodies = new ArrayList<>();
        // Network interceptor that records up to 1024 bytes of each response body through
        // peekBody, leaving the body for the caller to read.
        final Interceptor peek = chain -> {
            Response response = chain.proceed(chain.request());
            bodies.add(response.peekBody(1024).string());
            return response;
        };
        TestApp.tearDown();
        TestApp.setUp();
        RabbitManager.INSTANCE.init(new RabbitConfig.Builder().setPushChannel(gateway)
                .setRequestFilter(request -> true).setInterceptorSource(new InterceptorSource() {
                    @Override
                    public List<Interceptor> getNetworkInterceptors() {
                        // Returns a new ArrayList on each call rather than a shared list.
                        return new ArrayList<>(Collections.singletonList(peek));
                    }

                    @Override
                    public List<Interceptor> getApplicationInterceptors() {
                        return new ArrayList<>();
                    }
                }).build());
        server.enqueue(new MockResponse().setBody("direct"));

        // the gateway's 501 leaves Trans without an answer: the step reads its error answer, then the direct one
        assertEquals("direct", call("/e"));
        // The interceptor runs twice: first for the Trans attempt, which yields an empty body
        // after the 501, then for the direct request.
        assertEquals(List.of("", "direct"), bodies);
    }

    /**
     * Runs a synchronous call on RabbitManager's client and returns the body as a string. The
     * try-with-resources block closes the response.
     */
    private String call(String path) throws Exception {
        try (Response response = RabbitManager.INSTANCE.getClient()
                .newCall(new Request.Builder().url(server.url(path)).build()).execute()) {
            return response.body().string();
        }
    }
}
