/*
 * Runs the location upload from start to finish. The setup is a signed-in driver with a recent fix
 * and an open push connection. A tick is started through the LocationReportCallback service, and
 * the result is the push manager's record of sent messages of the collect no-response type. Each
 * new message is decoded twice with Wire: first as the push envelope, then its payload as the
 * coordinate request. Stored tracks are inserted straight into the database on a separate thread,
 * and the tests poll with short sleeps because the upload and its cleanup finish on other threads.
 * tearDown switches the validity toggle back off so that one test's stale-fix rule does not reach
 * the others.
 */
package com.didi.sdk.business.location_report.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.didi.business.location_report.LocationReportFlavor;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationReportCallback;
import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.business.location_report.db.DriverDatabase;
import com.didi.sdk.business.location_report.db.Track;
import com.didi.sdk.business.location_report.db.TrackManager;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.CollectSvrCoordinateReq;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.tpush.manager.TPushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.peltelin.driver.TestApp;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Each tick of the location stream sends the driver's last fix, with the stored track points
 * of the order as billing data, over the push connection; the sent points leave the store.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectInfoUploadTest {

    /**
     * Robolectric's application, used here for permission grants, sign-in and the location
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startInForeground();
        // the home page, from which a driver's uploads begin, has made the broadcast-order manager
        // on the main thread (the upload's filters read it on their own thread)
        com.didi.sdk.business.broadorder.BroadOrderManager.getInstance();
        // The fix and the upload run for a driver who holds the fine-location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Uploads go over the push connection, so it is opened before any tick and closed in
        // tearDown.
        TPushManager.getInstance().connect();
    }

    @After
    public void tearDown() {
        // Only the validity test turns this toggle on. Resetting it here keeps its window out of
        // the other tests.
        ApolloSdk.setToggle(LocationReportFlavor.Apollo.hhdriverLocationReportValidate, false, null);
        TPushManager.getInstance().disconnect();
        TestApp.tearDown();
    }

    private List<byte[]> sent() {
        // Only messages of the collect no-response type are counted, so other push traffic cannot
        // change the counts the tests compare.
        return TPushManager.getInstance().getSentMessages(MsgType.kMsgTypeCollectSvrNoRspReq.getValue());
    }

    private void signInAndLocate(long fixTime) {
        LoginStateManager.getInstance().setLoggedIn("driver-13800000000");
        PassportManager.signIn(app, "13800000000");
        // Idling the main looper runs whatever the sign-in posted there before location starts.
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager.getInstance().startLocation();
        // The fix time is the only value the tests vary. The validity test dates it 120 000 ms,
        // two minutes, before now.
        DIDILocationManager.getInstance(app).setLocation(new DIDILocation(39.9, 116.4, DIDILocation.GPS_PROVIDER, 5f,
                fixTime, 8f, 90f, 40));
    }

    /**
     * Records the sent count, starts one upload, and advances the main looper by three seconds. It
     * then sleeps in 50 ms steps until a new message appears or the polls run out, and returns the
     * earlier count. With 100 polls the wait is about five seconds at most; with 20 it is about
     * one second.
     */
    private int tickAndWait(int polls) throws Exception {
        int before = sent().size();
        ServiceLoader.load(LocationReportCallback.class).get().startUpload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < polls && sent().size() == before; i++) {
            Thread.sleep(50);
        }
        return before;
    }

    private CollectSvrCoordinateReq tick() throws Exception {
        int before = tickAndWait(100);
        List<byte[]> sent = sent();
        // Exactly one new message must come from the tick; none, or two, fails here before
        // anything is decoded.
        assertEquals(before + 1, sent.size());
        // The first message after the earlier count is this tick's. Its envelope is parsed first,
        // and the envelope's payload bytes hold the coordinate request.
        BinaryMsg msg = new Wire().parseFrom(sent.get(before), BinaryMsg.class);
        return new Wire().parseFrom(msg.payload.toByteArray(), CollectSvrCoordinateReq.class);
    }

    @Test
    public void aTickSendsTheLastFixWithTheOrdersStoredPointsAndDropsThem() throws Exception {
        signInAndLocate(System.currentTimeMillis());
        // a sign-in clears the store; that has run once a later task of the store has
        TrackManager.loadUnreportedTracks().get();
        // The stored point belongs to order-1 and carries sensor data. Its longitude, 116.3,
        // differs from the live fix's 116.4, so the report's top-level position and its billing
        // points can be told apart.
        Track stored = new Track();
        stored.phone = TrackManager.getEncryptedPhone();
        stored.orderInfo = new Track.OrderInfo(4, "order-1", 0);
        stored.location = new Track.LocationSnapshot();
        stored.location.latitude = 39.8;
        stored.location.longitude = 116.3;
        stored.location.provider = "gps";
        stored.sensor = new Track.SensorData();
        // get() waits for the insert on a fresh executor, so the row is in the database before the
        // tick reads the store.
        Executors.newSingleThreadExecutor().submit(() -> DriverDatabase.getInstance().insert(stored)).get();

        CollectSvrCoordinateReq report = tick();

        // The top-level position and speed come from the live fix, not from the stored point.
        assertEquals(39.9, report.lat, 0);
        assertEquals(116.4, report.lng, 0);
        assertEquals(8.0, report.speed, 0);
        // The report is marked billing and carries order-1's single stored point under
        // plutus_data.
        assertTrue(report.is_billing);
        assertEquals("order-1", report.plutus_data.id);
        assertEquals(1, report.plutus_data.info.size());
        assertEquals(116.3, report.plutus_data.info.get(0).x, 0);
        // the sent points leave the store once the server has them (points of no order stay)
        boolean left = true;
        // Up to 100 polls of 50 ms each. left stays true while any stored track still has an
        // order; tracks with no order are ignored.
        for (int i = 0; i < 100 && left; i++) {
            Thread.sleep(50);
            left = false;
            for (Track track : TrackManager.loadUnreportedTracks().get()) {
                left |= track.orderInfo != null;
            }
        }
        assertTrue(!left);
    }

    @Test
    public void aStoredPointOfNoOrderAheadOfAnOrdersPointsDoesNotHoldThemBack() throws Exception {
        signInAndLocate(System.currentTimeMillis());
        TrackManager.loadUnreportedTracks().get();
        // The point with no order is inserted first and order-1's point second, so the no-order
        // point sits ahead of the order's point in the store.
        for (String order : new String[] {null, "order-1"}) {
            Track stored = new Track();
            stored.phone = TrackManager.getEncryptedPhone();
            stored.orderInfo = order == null ? null : new Track.OrderInfo(4, order, 0);
            stored.location = new Track.LocationSnapshot();
            stored.location.provider = "gps";
            stored.sensor = new Track.SensorData();
            Executors.newSingleThreadExecutor().submit(() -> DriverDatabase.getInstance().insert(stored)).get();
        }

        // Only the second tick's report is checked: it must still carry order-1's one point
        // despite the point ahead of it.
        tick();
        CollectSvrCoordinateReq report = tick();

        assertEquals("order-1", report.plutus_data.id);
        assertEquals(1, report.plutus_data.info.size());
    }

    @Test
    public void aFixOlderThanTheValidityWindowIsNotSent() throws Exception {
        // The toggle turns the validity rule on with loc_age_v2 set to 60, and the fix below is
        // stamped two minutes in the past.
        ApolloSdk.setToggle(LocationReportFlavor.Apollo.hhdriverLocationReportValidate, true, Map.of("loc_age_v2", 60));
        signInAndLocate(System.currentTimeMillis() - 120_000);

        // Only 20 polls here, because no message is expected to arrive and a shorter wait is
        // enough to show that.
        int before = tickAndWait(20);

        assertEquals(before, sent().size());
    }
}
