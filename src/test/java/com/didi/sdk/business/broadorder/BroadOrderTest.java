/*
 * Exercises the broadcast-order flow. A DriverNewOrderComingReq wrapped in a PushMsg is fed to
 * TPushManager.receive; the manager caches the order, tells its listener and pulls the order from
 * the MockWebServer. Grab and refuse go through BroadOrderStriver or the order page's buttons, and
 * replies are queued with enqueue, so requests must come in the order their bodies were queued.
 * setUp resets the manager singleton's cache and last grab time before signing in. Top-speed
 * orders take a separate path: the service provider's filterIntent loads a card and shows
 * SpeedOrderCardFragment on the given activity.
 */
package com.didi.sdk.business.broadorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.TapInfo;
import com.didi.sdk.business.broadorder.model.TopSpeedInfo;
import com.didi.sdk.business.broadorder.view.BroadOrderActivity;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.DriverNewOrderComingReq;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.serving.OrderServingActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/**
 * A pushed broadcast order reaches the manager and its listener, is pulled from the app's
 * server and can be grabbed; the grab's success is broadcast, a refused grab is not.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderTest {

    /** An order shown even while the driver is offline (force play), so the test needs no online state. */
    private static final String ORDER = "{\"oid\":\"o1\",\"push_token\":\"t1\",\"play_txt\":\"To the airport\",\"force_play\":1,"
            + "\"title\":\"Express\",\"from\":\"Station\",\"from_name\":\"Station\",\"to_name\":\"Airport\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Listener callbacks in the order they fire, recorded as "empty" and "refresh".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Kept so tearDown can close the order page; it stays null in tests that never open it.
     */
    private ActivityController<BroadOrderActivity> page;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // The cache lives on the singleton and outlives each test, so it is cleared so that
        // getOrder starts out null.
        BroadOrderManager.getInstance().getBroadOrderCache().clear();
        // no grab a moment ago (the interval filter would hold the order back)
        Field store = BroadOrderManager.class.getDeclaredField("striveOrderTimeStore");
        store.setAccessible(true);
        Field time = store.getType().getDeclaredField("lastStriveTime");
        time.setAccessible(true);
        time.set(store.get(BroadOrderManager.getInstance()), 0L);
        TestApp.startServer(server, "/");
        TestApp.startInForeground();
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(app, "13800000000");
        // Runs the sign-in's posted work before the listener is registered.
        TestApp.idle();
        BroadOrderManager.getInstance().register(new BroadOrderManager.Listener() {
            @Override
            public void onEmpty() {
                heard.add("empty");
            }

            @Override
            public void onRefresh() {
                heard.add("refresh");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        if (page != null) {
            // Takes the activity built in orderPage through pause, stop and destroy, so it does
            // not carry over into the next test.
            page.pause().stop().destroy();
        }
        // Logout's posted work is idled through while the server is still up.
        PassportManager.logout(app);
        TestApp.idle();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }



    /** The push server sends the new order; the server answers its pull. */
    private BroadOrder pushOrderAndPull(String pullReply) throws Exception {
        // The pull reply is queued before the push, because handling the push sends the pull
        // request.
        server.enqueue(new MockResponse().setBody(pullReply));
        // The ORDER JSON becomes the msg of a new-order-coming request, which is wrapped in a
        // PushMsg and delivered as an app push message.
        byte[] payload = new DriverNewOrderComingReq.Builder().msg(ORDER).build().toByteArray();
        TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), new PushMsg.Builder()
                .type(PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue())
                .payload(ByteString.of(payload)).build().toByteArray());
        TestApp.idle();
        // Read after idling; this is null when the pull reply removes the order, as in the errno
        // 15200 test.
        BroadOrder order = BroadOrderManager.getInstance().getBroadOrderCache().getOrder();
        // The regex reduces the pull's form body to oid=push_token, so a body like
        // "...oid=o1&push_token=t1..." becomes "o1=t1". If the pattern misses, the body comes back
        // unchanged and the assertion fails.
        assertEquals("o1=t1", TestApp.answered(server, "/dPullOrder/index").getBody().readUtf8().replaceAll(".*oid=(\\w+)&push_token=(\\w+).*", "$1=$2"));
        return order;
    }

    /**
     * Registers a fresh receiver for STRIVE_SUCCESS_ACTION and returns what it heard. The grab is
     * sent for the cached order with an empty TapInfo and the real StriveOrderCallback bound to
     * the cache.
     */
    private List<String> strive(String reply) throws Exception {
        List<String> actions = new ArrayList<>();
        BroadcastHelper.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, BroadOrderManager.STRIVE_SUCCESS_ACTION);
        BroadOrderCache cache = BroadOrderManager.getInstance().getBroadOrderCache();
        server.enqueue(new MockResponse().setBody(reply));
        new BroadOrderStriver().strive(cache.getOrder(), new TapInfo(), new BroadOrderStriver.StriveOrderCallback(cache));
        // The returned list is read only after this wait for the grab request.
        TestApp.answered(server, "/dStriveOrder/index");
        return actions;
    }

    @Test
    public void aPushedOrderReachesTheManagerAndIsPulled() throws Exception {
        // A baseline count of dispatch-server messages already sent, so the check below needs only
        // an increase.
        int reports = TPushManager.getInstance().getSentMessages(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue()).size();
        BroadOrder pushed = pushOrderAndPull("{\"errno\":0,\"data\":" + ORDER + "}");

        assertEquals("o1", pushed.mOid);
        assertEquals(List.of("empty", "refresh"), heard);
        assertTrue(BroadOrderManager.getInstance().canShowOrder());
        // the dispatch server hears of the order through the push connection
        assertTrue(TPushManager.getInstance().getSentMessages(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue()).size() > reports);
    }

    @Test
    public void anOrderTheServerNoLongerHasEmptiesTheCache() throws Exception {
        // A non-zero errno in the pull reply makes the listener hear a second "empty" and leaves
        // the cache without an order.
        pushOrderAndPull("{\"errno\":15200,\"errmsg\":\"order gone\"}");

        assertEquals(List.of("empty", "refresh", "empty"), heard);
        assertNull(BroadOrderManager.getInstance().getBroadOrderCache().getOrder());
    }

    @Test
    public void aGrabTheServerGrantsIsBroadcast() throws Exception {
        pushOrderAndPull("{\"errno\":0,\"data\":" + ORDER + "}");

        List<String> actions = strive("{\"errno\":0,\"data\":{\"oid\":\"o1\"}}");

        assertEquals(List.of(BroadOrderManager.STRIVE_SUCCESS_ACTION), actions);
        // Success stamps the last grab time, which setUp reset to 0.
        assertTrue(BroadOrderManager.getInstance().getLastStriveTime() > 0);
    }

    @Test
    public void aGrabTheServerRefusesIsNotBroadcast() throws Exception {
        pushOrderAndPull("{\"errno\":0,\"data\":" + ORDER + "}");

        List<String> actions = strive("{\"errno\":15012,\"errmsg\":\"Another driver took the order\"}");

        assertTrue(actions.isEmpty());
        // A refused grab still sets the strived live data, even though nothing is broadcast.
        assertNotNull(BroadOrderManager.getInstance().getBroadOrderCache().getStrivedLiveData().getValue());
    }

    /** The pushed order that passes opens the order page (PageRules.showPage); it is shown. */
    private BroadOrderActivity orderPage() throws Exception {
        // Drains the started-activity queue, skipping other intents, until it reaches the order
        // page's intent; if none is found, started is null and the assertion fails.
        pushOrderAndPull("{\"errno\":0,\"data\":" + ORDER + "}");
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null
                && !BroadOrderActivity.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertNotNull("the order page opens", started);
        // The page is built from the very intent that was started, so it gets the same extras.
        page = Robolectric.buildActivity(BroadOrderActivity.class, started).setup();
        TestApp.idle();
        return page.get();
    }

    /**
     * Collects the text of a view and all its descendants, depth first; each child's text is
     * followed by a newline, and non-text views add nothing. For example, a layout holding
     * TextViews "A" and "B" gives "A\nB\n".
     */
    private static String text(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    @Test
    public void theOrderPageShowsTheOrderAndSendsTheGrab() throws Exception {
        BroadOrderActivity shown = orderPage();
        String card = text(shown.findViewById(R.id.view_grab_order_card));
        // The whole card text is the failure message, so a miss shows what was rendered.
        assertTrue(card, card.contains("Express") && card.contains("Station") && card.contains("Airport"));

        // Queued before the click, since the click sends the grab request at once.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o1\"}}"));
        shown.findViewById(R.id.btn_grab).performClick();

        assertTrue(TestApp.answered(server, "/dStriveOrder/index").getBody().readUtf8().contains("oid=o1"));
        // the grab went through: the page let the order go, closes, and the order's page opens
        assertNull(BroadOrderManager.getInstance().getBroadOrderCache().getOrder());
        assertTrue(shown.isFinishing());
        Intent serving = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderServingActivity.class.getName(), serving.getComponent().getClassName());
        assertEquals("o1", serving.getStringExtra("oid"));
        // and the driver hears which order was taken
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestApp.idle();
        assertEquals("Station: order taken", engine.getLastSpokenText());
    }

    @Test
    public void refuseOnTheOrderPageSendsTheRefusalAndClosesIt() throws Exception {
        BroadOrderActivity shown = orderPage();
        // A bare errno 0 reply is enough for the refusal to go through.
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));

        shown.findViewById(R.id.btn_refuse).performClick();

        assertTrue(TestApp.answered(server, "/dOrderRefuse/index").getBody().readUtf8().contains("oid=o1"));
        assertTrue(shown.isFinishing());
        assertNull(BroadOrderManager.getInstance().getBroadOrderCache().getOrder());
    }

    @Test
    public void aTopSpeedOrderShowsItsCardWhichClosesItself() throws Exception {
        // A plain FragmentActivity hosts the card; the card fragment goes into its support
        // fragment manager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager home = activity.getSupportFragmentManager();
        // The card reply's key_point_info carries "12 min", which must appear in the card's text.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o2\",\"title\":\"Express\","
                + "\"from_name\":\"Station\",\"key_point_info\":[{\"position1\":\"3 km\",\"position2\":\"12 min\"}]}}"));
        Intent pushed = new Intent().putExtra(TopSpeedOrderProcessor.EXTRA_TOP_SPEED, new TopSpeedInfo("o2", "t2", 4));

        assertTrue(com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl.getInstance()
                .filterIntent(activity, pushed));
        assertTrue(TestApp.answered(server, "/dOrderCard/index").getBody().readUtf8().contains("oid=o2"));
        Fragment card = home.findFragmentByTag("SpeedOrderCardFragment");
        String shown = text(card.getView());
        assertTrue(shown, shown.contains("Express") && shown.contains("Station") && shown.contains("12 min"));

        // Advances the main looper's clock by 5 s without real waiting, so the card's delayed
        // close runs and the fragment is gone.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(home.findFragmentByTag("SpeedOrderCardFragment"));
    }

    @Test
    public void aCardClosingWhileTheNextOrdersCardIsOnItsWayLeavesThatCardToShow() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager home = activity.getSupportFragmentManager();
        // o1's card reply comes at once; o2's reply is held back 1 s of real time by
        // MockWebServer's headers delay.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o1\",\"from_name\":\"Station\"}}"));
        // o2's card comes back a second late, after o1's card has closed
        server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS)
                .setBody("{\"errno\":0,\"data\":{\"oid\":\"o2\",\"from_name\":\"Harbour\"}}"));

        assertTrue(com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl.getInstance().filterIntent(activity,
                new Intent().putExtra(TopSpeedOrderProcessor.EXTRA_TOP_SPEED, new TopSpeedInfo("o1", "t1", 4))));
        TestApp.answered(server, "/dOrderCard/index");
        assertTrue(text(home.findFragmentByTag("SpeedOrderCardFragment").getView()).contains("Station"));
        assertTrue(com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl.getInstance().filterIntent(activity,
                new Intent().putExtra(TopSpeedOrderProcessor.EXTRA_TOP_SPEED, new TopSpeedInfo("o2", "t2", 4))));
        // Confirms o2's request went out; its reply is still about a second away in real time.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("oid=o2"));
        // Five seconds of looper time close o1's card while o2's delayed reply, which runs on
        // wall-clock time, has not yet arrived.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull("o1's card closed itself", home.findFragmentByTag("SpeedOrderCardFragment"));

        // Polls at most 150 times with 20 ms sleeps, about 3 s, idling so the late reply's posted
        // work can add o2's card.
        for (int i = 0; i < 150 && home.findFragmentByTag("SpeedOrderCardFragment") == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        Fragment card = home.findFragmentByTag("SpeedOrderCardFragment");
        assertNotNull("o2's card shows once its reply comes", card);
        assertTrue(text(card.getView()).contains("Harbour"));
    }
}
