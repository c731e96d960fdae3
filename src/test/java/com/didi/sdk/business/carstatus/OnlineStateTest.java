/*
 * Tests the driver's online state through DriverStateService against a MockWebServer fed with
 * enqueue, so each queued body answers the next request. setUp grants location permissions,
 * connects the push manager, marks the driver signed in, starts location with one known position
 * and advances the main looper 300 ms. Location reports are counted as collect-server messages
 * sent through TPushManager. The answered helper checks a request's path and then runs the main
 * thread while its reply is handled. Dialog tests send their request while a SettingsActivity
 * exists and read the dialog back through Robolectric's dialog shadows.
 */
package com.didi.sdk.business.carstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.protobuf.UnifyReq;
import com.didi.sdk.foundation.push.didi.connection.PushConnService;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.msg.db.HomeMsgDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * The driver goes online through the server's set-online request, and the location stream
 * reports while online; the state the server holds is taken up; a refusal leaves the driver
 * offline; a pushed forced offline and a sign-out take the driver offline. The server's dialogs:
 * a link button opens its page, and a press closes the end-off intervention.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineStateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        TestApp.startInForeground();
        // Granted before startLocation runs below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TPushManager.getInstance().connect();
        LoginStateManager.getInstance().setLoggedIn("driver-13800000000");
        PassportManager.signIn(app, "13800000000");
        LocationManager.getInstance().startLocation();
        // One position timestamped now, so the location stream has something to report once
        // online.
        DIDILocationManager.getInstance(app).setLocation(new DIDILocation(39.9, 116.4, DIDILocation.GPS_PROVIDER, 5f,
                System.currentTimeMillis(), 8f, 90f, 40));
        // the provider joins the car status and the sign-in 200 ms after it is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @After
    public void tearDown() throws Exception {
        // Undone in the reverse order of setUp: push first, then the server, then the test app.
        TPushManager.getInstance().disconnect();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * Counts every collect-server message TPushManager has recorded as sent; tests compare it with
     * a baseline, never with zero.
     */
    private int reports() {
        return TPushManager.getInstance().getSentMessages(MsgType.kMsgTypeCollectSvrNoRspReq.getValue()).size();
    }

    /** Runs the main thread until the server's answer to the request has come back. */
    private RecordedRequest answered(String path) throws Exception {
        // Waits up to 5 s for the next request; it must be on the given path, so a stray earlier
        // request fails here.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getRequestUrl().encodedPath());
        // Sleeps and idles the main looper in 20 ms steps, at most 100 times, so the reply can
        // arrive and its callbacks run on the main thread.
        for (int i = 0; i < 100 && server.getRequestCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    private void waitForReport(int before) throws Exception {
        // Moves looper time 3 s ahead so timed report work comes due, then waits up to 100 × 50
        // ms, 5 s of real time, for the count to move; it returns either way and the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 100 && reports() == before; i++) {
            Thread.sleep(50);
        }
    }

    private void goOnline() throws Exception {
        // Queued before goOnline, which sends the set-online request.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"SUCCESS\"}"));
        DriverStateService.getInstance().goOnline();
        // Going online sends online_status "1"; going offline sends "0", as checked in the end-off
        // test.
        assertEquals("1", answered("/dSetOnlineStatus/index").getRequestUrl().queryParameter("online_status"));
    }

    @Test
    public void goingOnlineWithTheServersYesStartsTheLocationStream() throws Exception {
        int before = reports();
        goOnline();

        assertTrue(DriverStateService.getInstance().isOnline());
        waitForReport(before);
        assertTrue(reports() > before);
    }

    @Test
    public void theOnlineStateTheServerHoldsIsTakenUpAndStartsTheStream() throws Exception {
        int before = reports();
        // The state read from the server, is_online 1, is taken up without a set-online request.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"is_online\":1}}"));
        DriverStateService.getInstance().refreshState();
        answered("/dGetOnlineStatus/index");

        assertTrue(DriverStateService.getInstance().isOnline());
        waitForReport(before);
        assertTrue(reports() > before);
    }

    @Test
    public void aRefusalKeepsTheDriverOfflineAndSaysWhy() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":-1,\"errmsg\":\"Your car is not approved\"}"));
        DriverStateService.getInstance().goOnline();
        answered("/dSetOnlineStatus/index");

        assertFalse(DriverStateService.getInstance().isOnline());
        // The refusal's errmsg is shown verbatim as a toast.
        assertEquals("Your car is not approved", ShadowToast.getTextOfLatestToast());
    }

    /** The server's reply to the driver's request (going online, or offline when online) over a page of the app. */
    private void answeredOverAPage(String reply) throws Exception {
        // Builds an app page so the server's dialog has an activity to show over.
        Robolectric.buildActivity(com.peltelin.driver.settings.SettingsActivity.class).setup();
        server.enqueue(new MockResponse().setBody(reply));
        // Chooses the request by current state: when online, scene 12 sends the offline request;
        // otherwise goOnline is called. Both go to /dSetOnlineStatus/index.
        if (DriverStateService.getInstance().isOnline()) {
            DriverStateService.getInstance().requestScene(OnlineStateServiceProvider.SceneConfig.createScene12());
        } else {
            DriverStateService.getInstance().goOnline();
        }
        answered("/dSetOnlineStatus/index");
    }

    @Test
    public void aDialogsLinkButtonOpensItsPage() throws Exception {
        // The hook_info button carries the URL that the dialog's negative button opens.
        answeredOverAPage("{\"errno\":-1009,\"data\":{\"type\":2,\"hook_info\":{\"title\":\"Bonus under review\","
                + "\"button\":[{\"type\":2,\"text\":\"See progress\",\"url\":\"http://127.0.0.1/progress\"}]}}}");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click both closes the dialog and starts an activity whose data is the button's URL.
        assertFalse(dialog.isShowing());
        assertEquals("http://127.0.0.1/progress", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPressClosesTheEndOffInterventionAndStopAnywayTakesTheDriverOffline() throws Exception {
        goOnline();
        answeredOverAPage("{\"errno\":-1001,\"remind_data\":{\"title\":\"Stop listening?\","
                + "\"content\":\"Orders are near\",\"leftButton\":\"Keep listening\",\"rightButton\":\"Stop anyway\"}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The intervention dialog is up, and the driver is still online until it is answered.
        assertTrue(dialog.isShowing());
        assertTrue(DriverStateService.getInstance().isOnline());

        // The offline reply is queued before the press, because pressing confirm sends the
        // request.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"SUCCESS\"}"));
        dialog.findViewById(com.didi.sdk.business.view.R.id.kf_dialog_confirm).performClick();
        // The dialog closes on the press itself, before the offline request is answered.
        assertFalse(dialog.isShowing());
        assertEquals("0", answered("/dSetOnlineStatus/index").getRequestUrl().queryParameter("online_status"));
        assertFalse(DriverStateService.getInstance().isOnline());
    }

    @Test
    public void signingOutTakesTheDriverOffline() throws Exception {
        goOnline();

        // No reply is queued, yet idling after logout is enough for the driver to be offline.
        PassportManager.logout(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(DriverStateService.getInstance().isOnline());
    }

    @Test
    public void aPushedForcedOfflineTakesTheDriverOfflineThroughTheServer() throws Exception {
        goOnline();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"SUCCESS\"}"));

        // The msg_body's extendValue is JSON held as a string, so its quotes are escaped twice;
        // inside, it reads {"driver_force_offline":1}.
        byte[] unify = new UnifyReq.Builder().id(90000).msg_id("block-1").msg_body("{\"msg_id\":\"block-1\",\"msg_type\":1,"
                + "\"extendValue\":\"{\\\"driver_force_offline\\\":1}\"}").build().toByteArray();
        byte[] msg = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeUnifyReq.getValue())
                .payload(ByteString.of(unify)).build().toByteArray();
        RecordedRequest endOff = null;
        // Tries at most 50 times: re-sends the push, starts any queued service intents by hand as
        // PushConnService, idles, then waits 100 ms for the offline request.
        for (int i = 0; i < 50 && endOff == null; i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            // Robolectric only records started services, so each queued intent is run through a
            // built PushConnService.
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService(PushConnService.class).create().withIntent(start).startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            endOff = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("0", endOff.getRequestUrl().queryParameter("online_status"));
        // The offline state lands after the reply is handled, so this polls up to 100 × 20 ms for
        // it.
        for (int i = 0; i < 100 && DriverStateService.getInstance().isOnline(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HomeMsgDb.getInstance().close();

        assertFalse(DriverStateService.getInstance().isOnline());
    }
}
