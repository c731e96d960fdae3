/*
 * setUp points the client at a MockWebServer under /gulfstream/. send builds one POST with two
 * params and polls the main looper until the callback has set either result or failure. Because
 * send stops polling as soon as either field is set, a test that calls it again must clear failure
 * first. AdReply is the type the callback names, so the JSON body is parsed into it.
 */
package com.didi.sdk.foundation.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.net.core.NetRequestType;
import com.didi.sdk.foundation.passport.LoginActivity;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's requests go to the server that the one setting names (here a MockWebServer) and
 * come back on the main thread as the callback's type, or as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    /**
     * The reply type for the callback; its public data.title is where the reply's title lands.
     */
    public static class AdReply extends BaseNetResponse {
        public Data data;

        public static class Data {
            public String title;
        }
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Set only by onSuccess, and null until a reply parses; it is an Object and is cast back to
     * AdReply where it is read.
     */
    private Object result;
    private BaseNetResponse failure;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/gulfstream/");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    private void send() throws InterruptedException {
        // The null phone value is still sent, as an empty field: the success test expects the body
        // resource_name=d_swan_startpage&phone=.
        NetRequest request = new NetRequest.Builder()
                .setPath("dGetExtraWindowInfo/index")
                .setRequestType(NetRequestType.POST)
                .addParam("resource_name", "d_swan_startpage")
                .addParam("phone", null)
                .build();
        NetClient.getInstance().sendRequest(request, new NetCallback<AdReply>() {
            @Override
            public void onSuccess(String s, AdReply reply) {
                // Success must arrive on the main looper; this assertion runs inside the callback
                // during the idle in the polling loop below.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result = reply;
            }

            @Override
            public void onFailure(String s, BaseNetResponse response) {
                failure = response;
            }
        });
        // Up to 500 rounds of 10 ms, about 5 seconds, each idling the main looper so that a
        // callback posted there can run.
        for (int i = 0; i < 500 && result == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsToTheSetServerAndParsesTheReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"title\":\"Welcome\"}}"));

        send();

        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("/gulfstream/dGetExtraWindowInfo/index", recorded.getPath());
        assertEquals("resource_name=d_swan_startpage&phone=", recorded.getBody().readUtf8());
        assertNull(failure);
        assertEquals("Welcome", ((AdReply) result).data.title);
    }

    @Test
    public void httpErrorBadJsonAndNoServerFail() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        send();
        // An HTTP 500 with no body fails with errno equal to the status code, 500.
        assertEquals(500, failure.errno);

        failure = null;
        server.enqueue(new MockResponse().setBody("<html>not json"));
        send();
        // A body that isn't JSON fails with NetClient's ERRNO_BAD_RESPONSE.
        assertEquals(NetClient.ERRNO_BAD_RESPONSE, failure.errno);

        failure = null;
        // After shutdown nothing listens, so the connection itself fails and errno is
        // ERRNO_NETWORK; tearDown's stopServer then runs on a server already shut down.
        server.shutdown();
        send();
        assertEquals(NetClient.ERRNO_NETWORK, failure.errno);
        // result stays null through all three failures, so none of them was taken for a success.
        assertNull(result);
    }

    @Test
    public void expiredTicketSignsTheDriverOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginStateManager.getInstance().setLoggedIn("driver-1");
        // The reply has HTTP 200 and errno 101 with a ticket-expired message; beyond reaching
        // onFailure, it must sign the driver out, show the toast and start LoginActivity.
        server.enqueue(new MockResponse().setBody("{\"errno\":101,\"errmsg\":\"ticket expired\"}"));

        send();

        assertNull(result);
        assertEquals(101, failure.errno);
        assertFalse(LoginStateManager.getInstance().isLoggedIn());
        assertEquals(app.getString(R.string.driver_sdk_ticket_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
