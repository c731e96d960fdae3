/*
 * Checks the passenger panel's two cancel-info requests against a MockWebServer. Each request is
 * sent for an order id, its reply is parsed into the response type the callback names, and the
 * result is collected in replies. await polls until the first reply arrives. The test then
 * inspects that reply and the request path the server recorded. Successes and failures share one
 * list, with a failure stored as the string "failure".
 */
package com.peltelin.driver.order_serving.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.model.CancelInfoResponse;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.model.PreCancelInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The passenger panel's cancel questions go to the app's server for the order: who is
 * responsible for a cancel before it, what the driver is told after it; a failed reply is a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelInfoRequestTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Shared by every Recorder; each test reads only element 0, so one reply per test is expected.
     */
    private final List<Object> replies = new ArrayList<>();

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

    /** Keeps each reply; made as an anonymous subclass so the reply's type is known to the net layer. */
    private abstract class Recorder<T> implements NetCallback<T> {
        @Override
        public void onSuccess(String url, T reply) {
            replies.add(reply);
        }

        @Override
        public void onFailure(String url, BaseNetResponse error) {
            // A failure is recorded as a marker string rather than the error, so tests compare it
            // with equals.
            replies.add("failure");
        }
    }

    private void await() throws InterruptedException {
        // Stops on the first reply or after 300 rounds of 10 ms; idling the main looper each round
        // lets callbacks posted there run.
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thePreCancelInfoSaysWhoIsResponsible() throws Exception {
        // is_responsible_cancel 0 is the value the test expects isCancelResponsible() to report as
        // true.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"is_responsible_cancel\":0,"
                + "\"pop_info\":{\"main_text\":\"Cancel now?\"}}}"));

        // The empty braces create the anonymous subclass the Recorder comment calls for, fixing
        // the reply type as PreCancelInfoResponse.
        new PreCancelInfoRequest().fetch("o-1", new Recorder<PreCancelInfoResponse>() { });
        await();

        PreCancelInfoResponse.CancelInfo info = ((PreCancelInfoResponse) replies.get(0)).data;
        assertTrue(info.isCancelResponsible());
        assertEquals("Cancel now?", info.popInfo.mainText);
        String path = server.takeRequest().getPath();
        // The path must both name the pre-cancel endpoint and carry the order id as oid=o-1.
        assertTrue(path, path.startsWith("/dGetPreCancelInfo/index") && path.contains("oid=o-1"));
    }

    @Test
    public void aFailedCancelInfoReplyIsAFailure() throws Exception {
        // A bare 500 response with no body must reach onFailure rather than onSuccess.
        server.enqueue(new MockResponse().setResponseCode(500));

        new CancelInfoRequest().fetch("o-1", new Recorder<CancelInfoResponse>() { });
        await();

        assertEquals("failure", replies.get(0));
        // The cancel-info request is expected on the dCancelOrder path.
        assertTrue(server.takeRequest().getPath().startsWith("/dCancelOrder/index"));
    }
}
