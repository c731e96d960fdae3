/*
 * Robolectric tests of trip recording: server pushes and direct calls start and stop the recorder
 * through the record provider's operations. setUp replaces the recorder singleton, starts a mock
 * server that answers only the online-status request, signs the driver in, grants the microphone
 * permission, waits until the driver is online and turns on the recording toggle; tearDown signs
 * out and stops the server. A push is built by wrapping a JSON body in a UnifyReq and that in a
 * PushMsg, then fed to the push manager again and again until the awaited state holds. Every wait
 * polls with short sleeps while idling the app, and it ends when its condition holds or after a
 * fixed number of tries, so the assertions that follow report a timeout.
 */
package com.didi.sdk.business.audiorecorder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.serving.OrderServingActivity;
import com.didi.sdk.business.api.serving.OrderServingService;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.protobuf.UnifyReq;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.Dispatcher;
import okio.ByteString;

/**
 * The recording permission comes with the online state the server holds; the push server's
 * record command (DMC 16000, cut command 1006) starts the trip recording
 * through the registry's record provider (with the recorder's default config when the server
 * has none), and the stop command ends it; the recorder writes under audio_record.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Names of the listener callbacks, in the order they arrived.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        newRecorder();
        TestApp.startServer(server, "/");
        // Only the online-status path succeeds, and its body marks the driver online and allowed
        // to be recorded; every other request gets a 500.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // no config for the recorder: it records with its defaults
                return path.equals("/dGetOnlineStatus/index")
                        ? new MockResponse().setBody("{\"errno\":0,\"data\":{\"is_online\":1,\"is_record_permission\":1}}")
                        : new MockResponse().setResponseCode(500);
            }
        });
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(app, "13800000000");
        TestApp.idle();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the driver is online and may be recorded, as the server holds (the home page asks it)
        DriverStateService.getInstance().refreshState();
        // Polls for about two seconds at most; it does not fail by itself if the driver never
        // comes online.
        await(() -> DriverStateService.getInstance().isOnline());
        // Set after the driver is online; the map passes is_recordCycle 1 with the toggle.
        ApolloSdk.setToggle("DiDriver_RecordingCutImmediately_Toggle", true, Map.of("is_recordCycle", 1));
    }

    @After
    public void tearDown() throws Exception {
        PassportManager.logout(app);
        TestApp.idle();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * The recorder is one final instance for the whole run; this test's app gets a new one, made
     * (as a new process makes it at its start) before the driver signs in.
     */
    private static void newRecorder() throws Exception {
        // The singleton lives in a static final field, which plain reflection cannot reassign, so
        // Unsafe writes the new instance straight into the field's static storage.
        java.lang.reflect.Field instance = AudioRecordHelper.class.getDeclaredField("INSTANCE");
        java.lang.reflect.Constructor<AudioRecordHelper> make = AudioRecordHelper.class.getDeclaredConstructor();
        // The constructor is private; made accessible so that the fresh instance can be built
        // here.
        make.setAccessible(true);
        java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
        unsafe.putObject(unsafe.staticFieldBase(instance), unsafe.staticFieldOffset(instance), make.newInstance());
    }

    /**
     * Up to 100 checks, each after a 20 ms sleep followed by TestApp.idle, which is about two
     * seconds of sleep; it returns quietly on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
    }

    private static void pushRecordEvent(int event, BooleanSupplier done) throws InterruptedException {
        // One command, 1006, whose data is itself a JSON string holding the event number, which is
        // why its quotes are escaped; event 1 gives data {"event":1}.
        String body = "{\"commands\":[{\"command\":1006,\"data\":\"{\\\"event\\\":" + event + "}\"}]}";
        // Each event gets its own message id, for example r1 for start and r2 for stop.
        byte[] unify = new UnifyReq.Builder().id(16000).msg_id("r" + event).msg_body(body).build().toByteArray();
        byte[] msg = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeUnifyReq.getValue())
                .payload(ByteString.of(unify)).build().toByteArray();
        // Resends up to 50 times, each send followed by up to about two seconds of polling, so a
        // push that arrives before the recorder is ready does not end the test.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            await(done);
        }
    }

    @Test
    public void aRecordCommandStartsAndStopsTheTripRecording() throws Exception {
        RecordServiceProvider.RecordOperations operations = RecordServiceImpl.getInstance().getRecordOperations();
        // Registered before the first push, so both the start and the stop are caught.
        operations.addEventListener(new RecordServiceProvider.RecordEventListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }

            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void onResume() {
                events.add("resume");
            }
        });

        pushRecordEvent(1, operations::isActive);

        assertTrue(operations.isActive());
        // The config request gets a 500, so this segment length of 5 comes from the config the
        // recorder uses without one.
        assertEquals(5, RecordServiceImpl.getInstance().getAudioRecordConfig().getAudioSegmentLen());
        // The recorder has created its folder under the app's files directory.
        assertTrue(new File(app.getFilesDir(), "audio_record").isDirectory());

        pushRecordEvent(2, () -> !operations.isActive());

        assertFalse(operations.isActive());
        // Exactly one start and one stop, with no pause or resume, even though the pushes may have
        // been sent several times.
        assertEquals(List.of("start", "stop"), events);
    }

    @Test
    public void startOnTheRecordOperationsRecordsAndTheProviderSaysItIsRecording() throws Exception {
        RecordServiceProvider.RecordOperations operations = RecordServiceImpl.getInstance().getRecordOperations();
        // Starts without any push; onServingStopped then ends the recording synchronously, since
        // the assertion after it does not wait.
        operations.start();
        await(operations::isActive);
        assertTrue(operations.isActive());
        assertTrue(RecordServiceImpl.getInstance().isRecording());
        AudioRecordHelper.getInstance().onServingStopped();
        assertFalse(RecordServiceImpl.getInstance().isRecording());
    }

    /**
     * On the first trip after sign-in the page of the order in service shows the shield and
     * records, and the order's record command (DMC 90001) records.
     */
    @Test
    public void theFirstTripRecordsAndShowsTheShieldAndTheServedOrdersRecordCommandRecords() throws Exception {
        // Opens the serving page of order o1; the intent that the navigator started is taken from
        // the app's shadow and built into a real activity.
        OrderServingService.getInstance().getNavigator().open("o1", false, null);
        ActivityController<OrderServingActivity> opened = Robolectric.buildActivity(OrderServingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        OrderServingActivity page = opened.get();
        await(() -> page.getWindow().getDecorView().findViewById(R.id.safety_center_view) != null);
        assertNotNull(page.getWindow().getDecorView().findViewById(R.id.safety_center_view));
        RecordServiceProvider.RecordOperations operations = RecordServiceImpl.getInstance().getRecordOperations();
        await(operations::isActive);
        assertTrue(operations.isActive());

        // The recording is ended first, so that only the 90001 push below can make it active
        // again.
        AudioRecordHelper.getInstance().onServingStopped();
        assertFalse(operations.isActive());
        // The body names the same order the page shows, with driver_audio_status 1.
        byte[] unify = new UnifyReq.Builder().id(90001).msg_id("r9")
                .msg_body("{\"orderId\":\"o1\",\"driver_audio_status\":1}").build().toByteArray();
        byte[] msg = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeUnifyReq.getValue())
                .payload(ByteString.of(unify)).build().toByteArray();
        // Resends and polls like pushRecordEvent until the recording is active.
        for (int i = 0; i < 50 && !operations.isActive(); i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            await(operations::isActive);
        }
        assertTrue(operations.isActive());
        AudioRecordHelper.getInstance().onServingStopped();
        // Stops the recording and destroys the page so neither outlives this test.
        opened.pause().stop().destroy();
    }
}
