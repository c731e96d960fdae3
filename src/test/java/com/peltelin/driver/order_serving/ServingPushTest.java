/*
 * Checks that serving-time pushes reach their handlers. The fee push is built as an
 * OrderRealtimeFeeReqV2, wrapped in a PushMsg and resent until OrderServingService holds billing
 * data for the order. A MockWebServer answers every request with the same success body for order
 * o-fee. A listener registered on EventDispatcher in setUp collects every EventPayload, so tests
 * can read what the serving page's listeners were told. tearDown undoes the listener and the
 * sign-in before the server stops.
 */
package com.peltelin.driver.order_serving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.OrderRealtimeFeeReqV2;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.serving.OrderServingActivity;
import com.peltelin.driver.order_serving.event.EventDispatcher;
import com.peltelin.driver.order_serving.event.EventListener;
import com.peltelin.driver.order_serving.event.EventPayload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/**
 * Serving-time pushes reach their handlers. The real-time fee push keeps the order's billing
 * data for the fee reports and tells the serving page's listeners the fee (a fee that is not a
 * number tells no one).
 */
@RunWith(RobolectricTestRunner.class)
public class ServingPushTest {

    private final MockWebServer server = new MockWebServer();
    private final List<EventPayload> events = new ArrayList<>();
    /**
     * Collects every dispatched payload in order; the same instance must be passed to unregister,
     * so it is kept as a field.
     */
    private final EventListener listener = events::add;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // Every request, whatever its path, gets this one errno 0 reply naming o-fee, so no test
        // needs to enqueue replies.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o-fee\"}}");
            }
        });
        TestApp.startServer(server, "/");
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        TestApp.idle();
        EventDispatcher.getInstance().register(listener);
    }

    @After
    public void tearDown() throws Exception {
        EventDispatcher.getInstance().unregister(listener);
        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }


    /** Pushes the message until the app has taken it (the push centre loads its listeners in the background). */
    public static void push(int payloadType, byte[] payload, java.util.function.BooleanSupplier taken) throws InterruptedException {
        // taken is checked before each send, so a message already taken is not sent again. After
        // 50 tries the method returns quietly, and the caller's own assertion reports the failure.
        byte[] msg = new PushMsg.Builder().type(payloadType).payload(ByteString.of(payload)).build().toByteArray();
        for (int i = 0; i < 50 && !taken.getAsBoolean(); i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            TestApp.idle();
            Thread.sleep(20);
        }
    }

    /** Pushes the fee until the app holds its billing data (the push centre loads its listeners in the background). */
    private String pushFee(String oid, String fee, String plutus) throws InterruptedException {
        // The timestamp 1700000000 is later read back as the event's count, and plutus_data is
        // what getBillingData returns.
        byte[] payload = new OrderRealtimeFeeReqV2.Builder().oid(oid).timestamp(1700000000L).total_fee(fee)
                .plutus_data(plutus).build().toByteArray();
        // The push counts as taken once billing data exists for this oid, which also holds for a
        // fee that is not a number.
        push(PushMessageType.kPushMessageTypeOrderRealtimeFeeReqV2.getValue(), payload,
                () -> OrderServingService.getInstance().getServingInfo().getBillingData(oid) != null);
        return OrderServingService.getInstance().getServingInfo().getBillingData(oid);
    }

    @Test
    public void theFeePushReachesTheServingPageAndTheFeeReports() throws Exception {
        // Opening the order starts OrderServingActivity. That intent is read from the shadow
        // application and handed to buildActivity, and setup() takes the page through create,
        // start and resume.
        OrderServingService.getInstance().getNavigator().open("o-fee", false, null);
        ActivityController<OrderServingActivity> opened = Robolectric.buildActivity(OrderServingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        OrderServingActivity page = opened.get();
        assertEquals("plutus-1", pushFee("o-fee", "23.5", "plutus-1"));
        // Main-looper work queued by the fee push runs before the fee text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Fare so far: 23.5", ((TextView) page.findViewById(R.id.serving_fee)).getText().toString());
        // The page is taken through pause, stop and destroy before the collected event is checked.
        opened.pause().stop().destroy();

        // The amount 23.5 is parsed from the string fee "23.5", which also stays as the label, and
        // count holds the push's timestamp.
        EventPayload payload = events.get(0);
        assertEquals("o-fee", payload.oid);
        assertEquals("23.5", payload.label);
        assertEquals(23.5, payload.amount, 0.0);
        assertEquals(1700000000L, payload.count);
    }

    @Test
    public void aFeeThatIsNoNumberKeepsTheBillingDataButTellsNoOne() throws Exception {
        // "n/a" still leaves billing data plutus-2, so the push loop ends, but no EventPayload is
        // dispatched.
        assertEquals("plutus-2", pushFee("o-bad", "n/a", "plutus-2"));

        assertTrue(events.isEmpty());
    }
}
