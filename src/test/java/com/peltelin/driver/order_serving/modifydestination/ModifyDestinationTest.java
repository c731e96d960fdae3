/*
 * Covers the passenger destination change along two paths: a ModifyDestinationResultModel
 * broadcast through ModifyDestinationHelper, and the common push 51 carrying the same fields. The
 * receiver registered in setUp records both callback kinds in one list. setUp stores order o-1
 * with order_status 4 so that o-1 counts as held while o-2 does not. The order-detail fetch goes
 * to a MockWebServer whose queued replies are served in request order. tearDown unregisters, marks
 * o-1 cancelled and resets the static switch shared by every test in the run.
 */
package com.peltelin.driver.order_serving.modifydestination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.ModifyDestinationFeature;
import com.didi.sdk.business.api.serving.OrderDetailFetcher;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.order.OrderDetail;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.CommonMsgReq;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationResultModel;
import com.peltelin.driver.order_serving.modifydestination.model.RequestModifyDestinationModel;
import com.peltelin.driver.order_serving.serving.viewcontroller.ServingViewController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/**
 * The passenger's destination change reaches the serving page's receiver for an order the
 * driver holds (told by toast), and the order's new destination is read from the server; the
 * destination-changed push (common 51) does both.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyDestinationTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Both requested and modified models land here in arrival order, so tests cast the element
     * they expect.
     */
    private final List<Object> received = new ArrayList<>();
    private final ModifyDestinationHelper.ModifyDestinationReceiver receiver = new ModifyDestinationHelper.ModifyDestinationReceiver() {
        @Override
        protected void onDestinationModifyRequested(RequestModifyDestinationModel model) {
            received.add(model);
        }

        @Override
        protected void onDestinationModified(ModifyDestinationResultModel model) {
            received.add(model);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        ModifyDestinationHelper.registerReceiver(receiver);
        // Only o-1 is stored, which is what makes o-1 held and o-2 not held in the broadcast
        // tests.
        OrderInfoProvider.updateOrder("o-1", "{\"order_status\":4}");
    }

    @After
    public void tearDown() throws Exception {
        ModifyDestinationHelper.unregisterReceiver(receiver);
        OrderInfoProvider.markCancelled("o-1");
        // The switch is static; left true, it would make theFeatureFollowsTheServingPagesSwitch
        // fail its first assertion in a later test.
        ServingViewController.modifyDestinationEnabled = false;
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * Builds the model a destination-changed broadcast carries; only oid varies, and toast is the
     * text expected on screen.
     */
    private static ModifyDestinationResultModel result(String oid) {
        ModifyDestinationResultModel model = new ModifyDestinationResultModel();
        model.oid = oid;
        model.tts = "The passenger changed the destination";
        model.toast = "New destination: Station";
        return model;
    }

    @Test
    public void aChangeOfAHeldOrderReachesThePageAndIsShown() {
        ModifyDestinationHelper.broadcastResult(result("o-1"));
        // Runs the main-looper tasks due within the next 300 ms, which covers delivery to the
        // receiver and the toast.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertEquals("o-1", ((ModifyDestinationResultModel) received.get(0)).oid);
        assertEquals("New destination: Station", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangeOfAnOrderNotHeldIsDropped() {
        // o-2 is not held, so the broadcast reaches neither the receiver nor the toast.
        ModifyDestinationHelper.broadcastResult(result("o-2"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(received.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theFeatureFollowsTheServingPagesSwitch() {
        // The feature is resolved through ServiceLoader and reflects
        // ServingViewController.modifyDestinationEnabled as it changes, so flipping the field
        // changes isEnabled() without reloading.
        ModifyDestinationFeature feature = ServiceLoader.load(ModifyDestinationFeature.class).get();
        assertFalse(feature.isEnabled());
        ServingViewController.modifyDestinationEnabled = true;
        assertTrue(feature.isEnabled());
    }

    @Test
    public void theNewDestinationIsReadFromTheServerAndAnErrorIsAFailure() throws Exception {
        // Replies are handed out in request order, not by oid. The first request, for o-1, gets
        // the destination; the second, for o-9, gets errno 101.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o-1\",\"to\":\"Station\",\"to_lat\":39.9,\"to_lng\":116.4}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":101,\"errmsg\":\"no such order\"}"));
        List<Object> replies = new ArrayList<>();
        OrderDetailFetcher.Callback callback = new OrderDetailFetcher.Callback() {
            @Override
            public void onSuccess(OrderDetail orderDetail) {
                // Only the destination is kept, and the test reads it back as a
                // MapServiceProvider.Poi.
                replies.add(orderDetail.getDestination());
            }

            @Override
            public void onFailure() {
                replies.add("failure");
            }
        };

        OrderDetailFetcher fetcher = OrderServingService.getInstance().getOrderDetailProvider();
        fetcher.requestOrderDetail("o-1", false, null, callback);
        // Waiting for the first reply before sending the second request keeps each reply paired
        // with its request.
        awaitReplies(replies, 1);
        fetcher.requestOrderDetail("o-9", false, null, callback);
        awaitReplies(replies, 2);

        MapServiceProvider.Poi poi = (MapServiceProvider.Poi) replies.get(0);
        assertEquals("Station", poi.name);
        // to_lng 116.4 becomes the Poi's longitude, and to becomes its name.
        assertEquals(116.4, poi.longitude, 0.0);
        // takeRequest returns the first recorded request, the o-1 fetch, whose path starts with
        // the order-detail endpoint.
        assertTrue(server.takeRequest().getPath().startsWith("/dOrderDetail/index"));
        assertEquals("failure", replies.get(1));
    }

    @Test
    public void aDestinationChangedPushTellsThePageAndRereadsTheOrder() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o-1\",\"to\":\"Station\"}}"));
        // Unlike the other tests here, this one signs in itself and logs out at its end, since
        // tearDown does not log out.
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        TestApp.idle();
        byte[] common = new CommonMsgReq.Builder().recommond_type(51)
                .recommond_msg("{\"oid\":\"o-1\",\"tts\":\"Destination changed\",\"toast\":\"New destination: Station\"}")
                .build().toByteArray();
        byte[] msg = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeCommonMsgReq.getValue())
                .payload(ByteString.of(common)).build().toByteArray();
        // the push centre loads its listeners in the background
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            // The push is resent until the receiver has a model, at most 50 times and 20 ms apart.
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            TestApp.idle();
            Thread.sleep(20);
        }

        assertEquals("o-1", ((ModifyDestinationResultModel) received.get(0)).oid);
        // The push also makes the app fetch the order's detail; the recorded request to the
        // order-detail path must carry o-1 and uses the reply enqueued at the start.
        assertTrue(TestApp.answered(server, "/dOrderDetail/index").getPath().contains("o-1"));
        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
    }

    private static void awaitReplies(List<Object> replies, int count) throws InterruptedException {
        // At most 300 rounds of 10 ms, about three seconds; idling each round runs the fetch
        // callbacks that land on the main looper.
        for (int i = 0; i < 300 && replies.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
