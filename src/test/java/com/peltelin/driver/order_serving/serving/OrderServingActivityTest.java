/*
 * Runs the order-serving page under Robolectric against a MockWebServer whose dispatcher answers
 * each request from the replies map and records every path it is asked. Each test fills replies
 * and opens the page, either through the serving service's navigator or through a taken broadcast
 * order. It then drives pushes, broadcasts or clicks, and waits by polling with short sleeps and
 * idling until the expected view or state appears. The dispatcher reads the map on every request,
 * so a test can swap a reply in the middle to change what the next request gets. The page's
 * controller is kept in a field so tearDown can close it before logging the driver out and
 * stopping the server.
 */
package com.peltelin.driver.order_serving.serving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.FlavorBroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.peltelin.driver.R;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.CommonMsgReq;
import com.didi.sdk.foundation.protobuf.DriverNewOrderComingReq;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.ServingPushTest;
import com.peltelin.driver.order_serving.modifydestination.ModifyDestinationHelper;
import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationResultModel;
import com.peltelin.driver.order_serving.traveldetail.SubTravelDetailPage;
import com.peltelin.driver.order_serving.tripend.view.TripEndActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The page of a taken order, opened by the serving service's navigator, shows the order the
 * server describes and is the page in service; the order's end opens the trip-end page; the
 * serving-time pushes and the driver's cancel act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderServingActivityTest {

    /**
     * The application whose shadow records the activities the code under test starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so each test gets its own server, reply map and
     * list of asked paths.
     */
    private final MockWebServer server = new MockWebServer();
    /** The server's reply by path; a path with none is answered with an error. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /** The paths the app asked, with their queries. */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Set by started(); stays null in a test that never reaches it, which tearDown checks.
     */
    private ActivityController<OrderServingActivity> page;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // The lookup uses the path without its query, so "/dCancelOrder/index?oid=o1" is
                // answered from the "/dCancelOrder/index" entry. asked keeps the full path with
                // its query for assertions.
                String reply = replies.get(request.getRequestUrl().encodedPath());
                return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
            }
        });
        TestApp.startServer(server, "/");
    }

    @After
    public void tearDown() throws Exception {
        // Closing the page through pause, stop and destroy keeps it from living on into the next
        // test.
        if (page != null) {
            page.pause().stop().destroy();
        }
        // Undoes the sign-in that push() performs.
        PassportManager.logout(app);
        TestApp.idle();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * Describes order o1 with order_status 1, from Station to Airport. Tests build variants with
     * String.replace, for example status 4 or destination Harbour, so the literal texts "Airport"
     * and "\"order_status\":1" must stay in it.
     */
    static final String DETAIL = "{\"errno\":0,\"data\":{\"oid\":\"o1\",\"order_status\":1,"
            + "\"from\":\"Station\",\"to\":\"Airport\"}}";

    /** The navigator opens the order's page; the page is started as Android would. */
    private OrderServingActivity open() throws Exception {
        // The navigator starts the page through the application, so started() reads the intent
        // back from the application's shadow instead of finding a running activity.
        OrderServingService.getInstance().getNavigator().open("o1", false, null);
        return started();
    }

    private OrderServingActivity started() throws Exception {
        // This pops the next started intent. When nothing was started it is null, and the next
        // line fails the test.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderServingActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the page through create, start and resume, which starts its load of the
        // order detail.
        page = Robolectric.buildActivity(OrderServingActivity.class, started).setup();
        // Waits until the destination reads "Airport", the value every detail reply used here
        // carries, for up to 50 rounds of 20 ms (about one second). On timeout it leaves quietly,
        // so the caller's assertions report the failure.
        for (int i = 0; i < 50 && !"Airport".equals(text(R.id.txt_to)); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        return page.get();
    }

    /** The push server sends the message to the signed-in driver until the app has taken it. */
    private void push(int type, byte[] payload, BooleanSupplier taken) throws Exception {
        // The push is addressed to the signed-in driver, so the driver is signed in first; every
        // call signs in again.
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(app, "13800000000");
        // taken is the condition ServingPushTest.push checks as proof that the app received the
        // message.
        ServingPushTest.push(type, payload, taken);
    }

    private void pushCommon(int type, String json, BooleanSupplier taken) throws Exception {
        // Wraps the JSON in a CommonMsgReq sent under the common-message push type, with type
        // carried in recommond_type.
        push(PushMessageType.kPushMessageTypeCommonMsgReq.getValue(),
                new CommonMsgReq.Builder().recommond_type(type).recommond_msg(json).build().toByteArray(), taken);
    }

    private void await(BooleanSupplier shown) throws Exception {
        // Up to 100 rounds of 20 ms, about two seconds. It returns without failing, so callers
        // assert afterwards.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
    }

    private String text(int id) {
        // Reads from the page field, so it only works after started() has run.
        return ((TextView) page.get().findViewById(id)).getText().toString();
    }

    @Test
    public void theTakenOrdersPageShowsItAndServesIt() throws Exception {
        replies.put("/dOrderDetail/index", DETAIL);
        OrderServingActivity shown = open();

        assertEquals("Station", text(R.id.txt_from));
        assertEquals("Airport", text(R.id.txt_to));
        // to_address and txt_to both show DETAIL's "to" value.
        assertEquals("Airport", text(R.id.to_address));
        OrderServingService service = OrderServingService.getInstance();
        // The service has taken this page as its serving page and holds order o1 with status code
        // 1 from the detail reply.
        assertTrue(service.isServingPage(shown));
        assertEquals("o1", service.getServingState().getStatus().getOrderId());
        assertEquals(1, service.getServingState().getStatus().getStatusCode());
    }

    /**
     * The order's end opens the trip-end page's end scene, which shows the fare; a
     * passenger's cancel of an order the driver no longer holds leaves the trip to its end.
     */
    @Test
    public void theOrdersEndShowsTheFareEvenAfterAnOldOrdersCancel() throws Exception {
        replies.put("/dOrderDetail/index", DETAIL);
        OrderServingActivity shown = open();
        // This message names order o0, not the o1 in service. The toast shows the app took it, and
        // the assertions below show that the o1 trip still ran to its end.
        pushCommon(13, "{\"oid\":\"o0\",\"text\":\"An earlier order was cancelled\"}",
                () -> ShadowToast.getLatestToast() != null);
        // Drops the intents started so far, so the loop below finds only the trip-end start.
        shadowOf(app).clearNextStartedActivities();
        // Both replies are added only now, so any earlier request to these paths got 404. They
        // report o1 with order_status 5, and the final detail carries total_fee 23.5.
        replies.put("/dGetOrderFinalDetail/index", "{\"errno\":0,\"data\":{\"order_id\":\"o1\",\"order_status\":5,"
                + "\"pay_status\":0,\"total_fee\":\"23.5\"}}");
        replies.put("/dCheckOrderStatus/index", "{\"errno\":0,\"data\":{\"oid\":\"o1\",\"order_status\":5}}");

        Intent tripEnd = null;
        for (int i = 0; i < 100 && tripEnd == null; i++) {
            // Each round moves the main looper 10 seconds of virtual time ahead, the poll interval
            // OrderStatePollerTest expects without a setting, for up to 100 rounds.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            Thread.sleep(20);
            tripEnd = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(TripEndActivity.class.getName(), tripEnd.getComponent().getClassName());
        // When the trip ends, the serving page finishes, the service stops serving and its status
        // is cleared to null.
        assertTrue(shown.isFinishing());
        assertFalse(OrderServingService.getInstance().isServing());
        assertNull(OrderServingService.getInstance().getServingState().getStatus());
        // The trip-end page is built from the captured intent and loads its own final detail, so
        // the test waits for the cost view before reading the 23.5 from that reply.
        ActivityController<TripEndActivity> end = Robolectric.buildActivity(TripEndActivity.class, tripEnd).setup();
        await(() -> end.get().findViewById(R.id.txt_cost_value) != null);
        assertEquals("23.5", ((TextView) end.get().findViewById(R.id.txt_cost_value)).getText().toString());
        // tearDown closes only page, so this second page is closed here.
        end.pause().stop().destroy();
    }

    @Test
    public void aTopSpeedOrderTakenShowsItsCardOnTheServingPage() throws Exception {
        replies.put("/dOrderDetail/index", DETAIL);
        replies.put("/dOrderCard/index", "{\"errno\":0,\"data\":{\"oid\":\"o1\",\"title\":\"Express\","
                + "\"from_name\":\"Station\",\"key_point_info\":[{\"position1\":\"3 km\",\"position2\":\"12 min\"}]}}");
        BroadOrder order = new BroadOrder();
        order.mOid = "o1";
        order.mPushToken = "t1";
        // Hands a taken broadcast order, o1 with token t1, to serving. This starts the page
        // without the navigator call, so started() is used directly.
        FlavorBroadOrderManager.successToServing(order);

        FragmentManager fragments = started().getSupportFragmentManager();
        // Waits up to about two seconds for the card fragment, which depends on the /dOrderCard
        // reply.
        for (int i = 0; i < 100 && fragments.findFragmentByTag("SpeedOrderCardFragment") == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertNotNull(fragments.findFragmentByTag("SpeedOrderCardFragment"));
    }

    /** The passenger panel's "more" opens the travel detail of the order in service. */
    @Test
    public void thePanelsMoreOpensTheTravelDetail() throws Exception {
        replies.put("/dOrderDetail/index", DETAIL);
        // The click starts the travel detail at once, so its intent is read without waiting.
        open().findViewById(R.id.more_operate_tv).performClick();

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SubTravelDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("params_oid"));
    }

    /**
     * The driver's cancel from the travel detail goes to the server; its refusal keeps the
     * trip and tells why, its consent is told and shows the trip end's cancel scene.
     */
    @Test
    public void theDriversCancelGoesToTheServer() throws Exception {
        replies.put("/dOrderDetail/index", DETAIL);
        OrderServingActivity shown = open();
        // A reply with errno 1 is a refusal, and its errmsg is what the toast shows.
        replies.put("/dCancelOrder/index", "{\"errno\":1,\"errmsg\":\"Too late to cancel\"}");
        cancelTrip();
        assertEquals("Too late to cancel", ShadowToast.getTextOfLatestToast());
        // The page still running means the trip was kept.
        assertFalse(shown.isFinishing());

        // In the consenting reply, the toast field is the text shown to the driver.
        replies.put("/dCancelOrder/index", "{\"errno\":0,\"data\":{\"play_txt\":\"Cancelled\",\"toast\":\"Trip cancelled\"}}");
        cancelTrip();
        assertEquals("Trip cancelled", ShadowToast.getTextOfLatestToast());
        // asked keeps queries, so this shows that oid=o1 went in the query string.
        assertTrue(asked.contains("/dCancelOrder/index?oid=o1"));
        Intent cancel = shadowOf(app).getNextStartedActivity();
        assertEquals(TripEndActivity.class.getName(), cancel.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing params_scene fails against the expected 3.
        assertEquals(3, cancel.getIntExtra("params_scene", 0));
        assertTrue(shown.isFinishing());
        assertFalse(OrderServingService.getInstance().isServing());
    }

    private void cancelTrip() throws Exception {
        // Clearing toasts first makes await wait for this call's toast and not one left by the
        // previous call.
        ShadowToast.reset();
        // The cancel is asked through a broadcast on action_cancel_trip that names the order in
        // current_oid.
        BroadcastHelper.sendBroadcast("action_cancel_trip", intent -> intent.putExtra("current_oid", "o1"));
        await(() -> ShadowToast.getLatestToast() != null);
    }

    /** The passenger's destination change is told on the page, which reads the order again. */
    @Test
    public void aDestinationChangeIsToldAndTheOrderReadAgain() throws Exception {
        replies.put("/dOrderDetail/index", DETAIL);
        open();
        // Replaced before the broadcast, so the page's second read of the order gets Harbour.
        replies.put("/dOrderDetail/index", DETAIL.replace("Airport", "Harbour"));
        ModifyDestinationResultModel change = new ModifyDestinationResultModel();
        change.oid = "o1";
        change.toast = "New destination: Harbour";

        ModifyDestinationHelper.broadcastResult(change);
        // Each round moves the main looper 300 ms ahead, for up to 50 rounds, until the new
        // destination shows.
        for (int i = 0; i < 50 && !"Harbour".equals(text(R.id.txt_to)); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }

        assertEquals("New destination: Harbour", ShadowToast.getTextOfLatestToast());
        assertEquals("Harbour", text(R.id.txt_to));
        // The service's cached order has changed too, not only the view.
        assertEquals("Harbour", OrderServingService.getInstance().getOrderManager().getOrder("o1").getEndPoint().name);
    }

    /**
     * A serial top-speed order pushed while the passenger is on board shows its card on the
     * page; its confirmation shows its passenger's card instead.
     */
    @Test
    public void aSerialOrdersCardShowsAndItsConfirmationShowsItsPassenger() throws Exception {
        // The same detail with order_status changed from 1 to 4 by String.replace.
        replies.put("/dOrderDetail/index", DETAIL.replace("\"order_status\":1", "\"order_status\":4"));
        OrderServingActivity shown = open();
        String serial = "{\"oid\":\"o2\",\"push_token\":\"t2\",\"pull_type\":4,\"is_serial\":1,"
                + "\"serving_required\":1,\"force_play\":1}";
        // The pull reply returns the same serial order JSON that the push carries.
        replies.put("/dPullOrder/index", "{\"errno\":0,\"data\":" + serial + "}");
        replies.put("/dOrderCard/index", "{\"errno\":0,\"data\":{\"oid\":\"o2\",\"title\":\"Express\","
                + "\"from_name\":\"Market\",\"price_info\":\"18.00\"}}");
        // Clears the broadcast-order cache before the push, so it holds nothing left over from
        // earlier tests.
        BroadOrderManager.getInstance().getBroadOrderCache().clear();

        // The message counts as taken once any request to /dPullOrder has been recorded.
        push(PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue(),
                new DriverNewOrderComingReq.Builder().msg(serial).build().toByteArray(),
                () -> asked.stream().anyMatch(path -> path.startsWith("/dPullOrder")));
        // The card's confirm button appearing marks the card as shown. Its price comes from
        // price_info 18.00 in the /dOrderCard reply.
        await(() -> shown.findViewById(R.id.btn_confirm) != null);
        assertEquals("18.00", text(R.id.broad_order_show_order_price_info));

        shown.findViewById(R.id.btn_confirm).performClick();
        TestApp.idle();
        // After the confirmation, the card's confirm button is gone and the sub-passenger view is
        // visible.
        assertNull(shown.findViewById(R.id.btn_confirm));
        assertEquals(android.view.View.VISIBLE, shown.findViewById(R.id.view_subpassenger).getVisibility());
    }

    /**
     * The scene message of the order's state shows on the passenger panel, so does a newer
     * one pushed, but never an older one.
     */
    @Test
    public void sceneMessagesShowOnThePassengerPanel() throws Exception {
        // The scene message for status 1, the same status DETAIL gives the order.
        replies.put("/dGetSceneMsg/index", "{\"errno\":0,\"data\":{\"status\":1,\"msg\":\"Meet at gate 3\"}}");
        replies.put("/dOrderDetail/index", DETAIL);
        open();
        await(() -> "Meet at gate 3".equals(text(R.id.status_msg)));
        assertEquals("Meet at gate 3", text(R.id.status_msg));

        // A status 4 message replaces the text shown; the push waits until it does.
        pushCommon(35, "{\"status\":4,\"msg\":\"On board\"}", () -> "On board".equals(text(R.id.status_msg)));
        // This condition never reports the message as taken. The assertion below shows that the
        // status 2 message left "On board" in place.
        pushCommon(35, "{\"status\":2,\"msg\":\"Arrived\"}", () -> false);
        assertEquals("On board", text(R.id.status_msg));
    }
}
