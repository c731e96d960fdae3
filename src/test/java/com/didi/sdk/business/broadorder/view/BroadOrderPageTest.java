package com.didi.sdk.business.broadorder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.R;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.DriverNewOrderComingReq;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.push.didi.connection.PushConnService;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * J9: a pushed order that passes opens the order page with its card; the page's grab and refuse
 * go to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderPageTest {

    private static final String ORDER = "{\"oid\":\"%s\",\"push_token\":\"t1\",\"force_play\":1,"
            + "\"title\":\"Express\",\"from_name\":\"Station\",\"to_name\":\"Airport\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private ServiceController<PushConnService> service;
    private ActivityController<BroadOrderActivity> page;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // no grab a moment ago (the interval filter would hold a new order back)
        Field store = BroadOrderManager.class.getDeclaredField("striveOrderTimeStore");
        store.setAccessible(true);
        Field time = store.getType().getDeclaredField("lastStriveTime");
        time.setAccessible(true);
        time.set(store.get(BroadOrderManager.getInstance()), 0L);
        BroadOrderManager.getInstance().getBroadOrderCache().clear();
        server.start();
        System.setProperty(NetClient.SERVER_URL_PROPERTY, server.url("/").toString());
        TestApp.startInForeground();
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(app, "13800000000");
        idle();
    }

    @After
    public void tearDown() throws Exception {
        if (page != null) {
            page.pause().stop().destroy();
        }
        PassportManager.logout(app);
        idle();
        System.clearProperty(NetClient.SERVER_URL_PROPERTY);
        server.shutdown();
        TestApp.tearDown();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(PushConnService.class).create();
            }
            service.withIntent(start).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecordedRequest answered(String path) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getRequestUrl().encodedPath());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    /** The order is pushed and pulled; the page it opens is started and shown. */
    private BroadOrderActivity pushedOrderPage(String oid) throws Exception {
        String order = String.format(ORDER, oid);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":" + order + "}"));
        byte[] payload = new DriverNewOrderComingReq.Builder().msg(order).build().toByteArray();
        TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), new PushMsg.Builder()
                .type(PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue())
                .payload(ByteString.of(payload)).build().toByteArray());
        idle();
        answered("/dPullOrder/index");
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null
                && !BroadOrderActivity.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertTrue("the order page opens", started != null);
        page = Robolectric.buildActivity(BroadOrderActivity.class, started).setup();
        idle();
        return page.get();
    }

    @Test
    public void aPushedOrderOpensThePageAndItsGrabIsSent() throws Exception {
        BroadOrderActivity page = pushedOrderPage("o1");
        String shown = text(page.findViewById(R.id.view_grab_order_card));
        assertTrue(shown, shown.contains("Express") && shown.contains("Station") && shown.contains("Airport"));

        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"o1\"}}"));
        page.findViewById(R.id.btn_grab).performClick();
        assertTrue(answered("/dStriveOrder/index").getBody().readUtf8().contains("oid=o1"));

        // the grab went through: the page let its order go
        assertNull(BroadOrderManager.getInstance().getBroadOrderCache().getOrder());
    }

    @Test
    public void refuseSendsTheRefusalAndClosesThePage() throws Exception {
        BroadOrderActivity page = pushedOrderPage("o2");
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));

        page.findViewById(R.id.btn_refuse).performClick();

        assertTrue(answered("/dOrderRefuse/index").getBody().readUtf8().contains("oid=o2"));
        assertTrue(page.isFinishing());
        assertNull(BroadOrderManager.getInstance().getBroadOrderCache().getOrder());
    }

    private static String text(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
