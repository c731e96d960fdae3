/*
 * Checks the web page's order-limit query against a mock server at the root path. The helper
 * queues one reply and calls detectOrderLimit with a callback that keeps its first argument as a
 * JSONObject. It waits for the request and checks its type parameter. It then runs the main looper
 * until the callback fires and returns the reply's result field. errno 0 must map to 1, and any
 * other errno to 0.
 */
package com.peltelin.driver.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltelin.driver.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A web page's order-limit check is the server's answer, passed (1) or failed (0).
 */
@RunWith(RobolectricTestRunner.class)
public class DriverHybridProviderTest {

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

    private int check(String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        List<JSONObject> replies = new ArrayList<>();
        // The first argument is null; the call still has to send the request and answer through
        // the callback.
        new DriverHybridProvider().detectOrderLimit(null, args -> replies.add((JSONObject) args[0]));
        // Waits up to five seconds. With no request, takeRequest gives null and the next line
        // throws a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("order_limit", request.getRequestUrl().queryParameter("type"));
        // At most 100 rounds of 20 ms. If the callback never fires, replies.get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.get(0).getInt("result");
    }

    @Test
    public void orderLimitPassesOnlyWhenTheServerSaysSo() throws Exception {
        assertEquals(1, check("{\"errno\":0,\"errmsg\":\"ok\"}"));
        // errno 1001 must give 0; errmsg plays no part in the result.
        assertEquals(0, check("{\"errno\":1001,\"errmsg\":\"limit reached\"}"));
    }
}
