package com.didi.sdk.business.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.CommonMsgReq;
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
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * J35: a config push (common type 22) reloads the config store from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderConfigPushTest {

    private final MockWebServer server = new MockWebServer();
    private ServiceController<PushConnService> service;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        server.start();
        System.setProperty(NetClient.SERVER_URL_PROPERTY, server.url("/").toString());
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        idle();
    }

    @After
    public void tearDown() throws Exception {
        PassportManager.logout(RuntimeEnvironment.getApplication());
        idle();
        System.clearProperty(NetClient.SERVER_URL_PROPERTY);
        server.shutdown();
        TestApp.tearDown();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(PushConnService.class).create();
            }
            service.withIntent(start).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aConfigPushReloadsTheStoreFromTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"radius\":3}"));
        byte[] common = new CommonMsgReq.Builder().recommond_type(22).recommond_msg("{}").build().toByteArray();
        byte[] msg = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeCommonMsgReq.getValue())
                .payload(ByteString.of(common)).build().toByteArray();

        // the push centre loads its listeners in the background: push until the request comes
        RecordedRequest request = null;
        for (int i = 0; i < 50 && request == null; i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            idle();
            request = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(request);
        assertEquals("/BroadOrderConfig", request.getRequestUrl().encodedPath());
        assertEquals("13800000000", request.getRequestUrl().queryParameter("phone"));

        for (int i = 0; i < 50 && ConfigManager.getInstance().getConfigStore().getConfig() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("{\"radius\":3}", ConfigManager.getInstance().getConfigStore().getConfig());
    }
}
