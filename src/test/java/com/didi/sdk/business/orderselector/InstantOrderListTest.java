/*
 * Exercises InstantOrderRequestManager against a MockWebServer, with this test class as the
 * lifecycle owner the manager asks for. Two recorder callbacks, Fetch for list requests and Grab
 * for strive results, append a short word for each call to one shared list. Each test queues the
 * server's replies, calls the manager, lets TestApp.answered match the request by path, and then
 * compares the recorded words in order. A grab is followed through its strive request, any status
 * polling on the main looper, and its end, which clears the manager's striving flag.
 */
package com.didi.sdk.business.orderselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.orderselector.api.OrderSelectorApi;
import com.didi.sdk.business.orderselector.constants.OrderTabType;
import com.didi.sdk.business.orderselector.model.InstantOrderListResponse;
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel;
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo;
import com.didi.sdk.business.orderselector.model.RequestEnv;
import com.didi.sdk.business.orderselector.model.SelectableOrderGrabResult;
import com.didi.sdk.business.orderselector.strive.OrderStriver;
import com.didi.sdk.business.orderselector.view.FetchDataCallback;
import com.didi.sdk.business.orderselector.view.instant_list.InstantOrderRequestManager;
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
 * The hall's list comes from the app's server, a grab goes to it through the hall's striver,
 * and a refused or failed reply reaches the page as such.
 */
@RunWith(RobolectricTestRunner.class)
public class InstantOrderListTest implements LifecycleOwner {

    /**
     * Started under "/", so request paths are matched with no base prefix.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Ordered log of every callback from both recorders; tests compare its toString, so both order
     * and exact words matter.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Orders delivered through onDataReceived, accumulated across pages.
     */
    private final List<BroadOrder> listed = new ArrayList<>();
    private LifecycleRegistry lifecycle;
    private InstantOrderRequestManager manager;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        // The registry is set to RESUMED before the manager is built, so the owner the manager
        // gets from its supplier is already active.
        lifecycle = new LifecycleRegistry(this);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // Built with the hall selector's API, this test as lifecycle owner, a new cheat model per
        // call, a supplier of 0, and the two recorders.
        manager = new InstantOrderRequestManager(new OrderSelectorApi(OrderTabType.HH_SELECTOR),
                () -> this, OrderSelectorCheatModel::new, () -> 0, new Fetch(), new Grab());
    }

    @After
    public void tearDown() throws Exception {
        // Also runs after tests that already released the manager, so a second release must be
        // harmless.
        manager.release();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Test
    public void listsAPageOfOrdersFromTheServer() throws Exception {
        reply("{\"errno\":0,\"data\":{\"order_info\":{\"has_no_more\":true,"
                + "\"orders\":[{\"oid\":\"o1\",\"push_token\":\"t1\"},{\"oid\":\"o2\"}]}}}");
        // The reply must be queued before the call, because the call sends the request.
        manager.requestOnFirstIn(null);
        RecordedRequest request = TestApp.answered(server, "/dGetInstantOrderList/index");
        // A first entry into the hall sends scene=1.
        assertTrue(request.getBody().readUtf8().contains("scene=1"));
        // Exactly one start and then one data callback, with nothing between.
        assertEquals("[start, data]", heard.toString());
        assertEquals("o1", listed.get(0).mOid);
        assertEquals(2, listed.size());
        // The second order, which has no push_token, is expected to carry pull type 4.
        assertEquals(4, listed.get(1).mPullType);
    }

    @Test
    public void grabSendsTheStriveRequestAndTellsItsResult() throws Exception {
        BroadOrder order = BroadOrder.parse(new JSONObject("{\"oid\":\"o1\",\"push_token\":\"t1\"}"));
        reply("{\"errno\":0,\"data\":{\"oid\":\"o1\"}}");
        manager.grabOrder(order, new OrderSelectorCheatModel(null));
        // The striving flag is already up when grabOrder returns, before the server has answered.
        assertTrue(manager.isStrivingOrder());
        String body = TestApp.answered(server, "/dStriveOrder/index").getBody().readUtf8();
        // The strive request names the order and sends grab_scene=3.
        assertTrue(body, body.contains("oid=o1") && body.contains("grab_scene=3"));
        // onGrabStart records nothing, so a success leaves this single entry.
        assertEquals("[grab success o1]", heard.toString());

        // The grab's end ends its striving, so the list may be asked for again.
        assertTrue(!manager.isStrivingOrder());
    }

    @Test
    public void aWaitingGrabPollsItsStatusUntilTheServerDecides() throws Exception {
        BroadOrder order = BroadOrder.parse(new JSONObject("{\"oid\":\"o2\",\"push_token\":\"t2\"}"));
        // The first reply leaves the grab waiting and the second ends it. Both are queued up front
        // because the poll is sent while the test idles the looper.
        reply("{\"errno\":15011}");
        reply("{\"errno\":15013}");
        manager.grabOrder(order, new OrderSelectorCheatModel(null));
        TestApp.answered(server, "/dStriveOrder/index");
        // Three seconds of main-looper time are enough for the status poll to be scheduled and
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(TestApp.answered(server, "/dGetStriveStatus/index").getBody().readUtf8().contains("oid=o2"));
        // The poll's reply ends the grab through onOrderCanceled.
        assertEquals("[grab cancelled]", heard.toString());
    }

    @Test
    public void leavingTheHallEndsAGrabStillGoing() throws Exception {
        reply("{\"errno\":15011}");
        manager.grabOrder(BroadOrder.parse(new JSONObject("{\"oid\":\"o3\",\"push_token\":\"t3\"}")), new OrderSelectorCheatModel(null));
        TestApp.answered(server, "/dStriveOrder/index");
        // Released while the grab still waits on its status.
        manager.release();
        // Release drops the order from the shared cache and lowers the striving flag, so no later
        // poll acts on it.
        assertNull(BroadOrderManager.getInstance().getBroadOrderCache().getOrder());
        assertTrue(!manager.isStrivingOrder());
    }

    @Test
    public void refusedOrFailedRepliesReachThePageAsSuch() throws Exception {
        reply("{\"errno\":15201,\"data\":{\"order_info\":{},\"disable_info\":{\"title\":\"closed\"}}}");
        // Each of the three requests below gets its own start, and the reply decides the callback
        // that follows.
        manager.requestOnPullToRefresh(null);
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // An errno with no disable_info reaches the page as a failure.
        reply("{\"errno\":500}");
        manager.requestOnAutoRefresh();
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // An HTTP 502 counts as a network error rather than a failed reply.
        server.enqueue(new MockResponse().setResponseCode(502));
        manager.requestOnLoadMore();
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // Worked order: the title "closed" gives "disallow closed", errno 500 gives "failed", and
        // 502 gives "net error", each after a "start".
        assertEquals("[start, disallow closed, start, failed, start, net error]", heard.toString());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        reply("{\"errno\":0,\"data\":{\"order_info\":{\"orders\":[{\"oid\":\"o1\"}]}}}");
        manager.requestOnFirstIn(null);
        TestApp.answered(server, "/dGetInstantOrderList/index");
        // The next page fails at the HTTP level.
        server.enqueue(new MockResponse().setResponseCode(502));
        manager.requestOnLoadMore();
        assertTrue(TestApp.answered(server, "/dGetInstantOrderList/index").getBody().readUtf8().contains("page_index=1"));
        reply("{\"errno\":0,\"data\":{\"order_info\":{\"orders\":[{\"oid\":\"o2\"}]}}}");
        manager.requestOnLoadMore();
        // The retry asks for the same page_index as the failed attempt, so a failure does not
        // advance the page.
        assertTrue(TestApp.answered(server, "/dGetInstantOrderList/index").getBody().readUtf8().contains("page_index=1"));
    }

    private void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }


    /**
     * Records list-request callbacks into heard, and the delivered orders into listed.
     */
    private class Fetch implements FetchDataCallback<InstantOrderListResponse.OrderInfo> {
        @Override
        public void onFetchStart(@NonNull RequestEnv reqEnv) {
            heard.add("start");
        }

        @Override
        public void onFetchCancelled(@NonNull RequestEnv reqEnv) {
            heard.add("cancelled");
        }

        @Override
        public void onNetError(@NonNull RequestEnv reqEnv) {
            heard.add("net error");
        }

        @Override
        public void onFetchFailed(@NonNull RequestEnv reqEnv) {
            heard.add("failed");
        }

        @Override
        public void onDataReceived(@NonNull RequestEnv reqEnv, InstantOrderListResponse.OrderInfo data) {
            heard.add("data");
            listed.addAll(data.getOrderList());
        }

        @Override
        public void onDisallow(@NonNull RequestEnv reqEnv, @NonNull OrderSelectorDisableInfo info) {
            heard.add("disallow " + info.getTitle());
        }

        @Override
        public void onStartOffIntercept(@NonNull RequestEnv reqEnv,
                                        @NonNull OnlineStateServiceProvider.SetOnlineStatusResponse response) {
            heard.add("intercept");
        }
    }

    /**
     * Records strive callbacks into heard with a "grab" prefix, so they can't be confused with
     * list callbacks.
     */
    private class Grab implements OrderStriver.Listener {
        /**
         * Left empty, so a grab's start never appears in the expected logs.
         */
        @Override
        public void onGrabStart(@NonNull BroadOrder order) {
        }

        @Override
        public void onStriveUnavailable() {
            heard.add("grab no network");
        }

        @Override
        public void onStriveSucceed(@NonNull BroadOrder order, @NonNull SelectableOrderGrabResult result) {
            heard.add("grab success " + result.getOrderID());
        }

        @Override
        public void onOrderStrived(@NonNull SelectableOrderGrabResult result) {
            heard.add("grab taken");
        }

        @Override
        public void onOrderCanceled(@NonNull SelectableOrderGrabResult result) {
            heard.add("grab cancelled");
        }

        @Override
        public void onDisallow(@NonNull RequestEnv requestEnv, @NonNull SelectableOrderGrabResult.Data data) {
            heard.add("grab disallowed");
        }

        @Override
        public void onStartOffIntercept(@NonNull RequestEnv requestEnv,
                                        @NonNull OnlineStateServiceProvider.SetOnlineStatusResponse response) {
            heard.add("grab intercept");
        }

        @Override
        public void onOtherStriveResult(@NonNull SelectableOrderGrabResult result) {
            heard.add("grab failed");
        }

        @Override
        public void onOrderReplaced(@NonNull BroadOrder oldOrder, @NonNull BroadOrder newOrder) {
            heard.add("grab replaced");
        }
    }
}
